/*
 * Assembles data describing the SDK client: a session UUID taken from the authentication service,
 * the device's OS and model read from android.os.Build, and publisher fields from injected SDK
 * properties. getLanSdkClient combines the device and publisher parts, and
 * getLanSdkClientInJSONFormat serializes that result with kotlinx.serialization. Every call
 * rebuilds the objects from current values, and a single injected instance is shared as a
 * singleton.
 */
package com.linkedin.audiencenetwork.core.internal.auth

import android.os.Build

import com.linkedin.audiencenetwork.core.SdkProperty
import com.linkedin.audiencenetwork.core.auth.AuthenticationService
import com.linkedin.audiencenetwork.core.data.LanSdkClient
import com.linkedin.audiencenetwork.core.data.LanSdkDataProvider
import com.linkedin.audiencenetwork.core.data.LanSdkDevice
import com.linkedin.audiencenetwork.core.data.LanSdkPublisher
import com.linkedin.audiencenetwork.core.data.MobilePublisher

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.serialization.json.Json

private const val UNKNOWN = "UNKNOWN"

@Singleton
internal class LanSdkDataProviderImpl @Inject constructor(
    @SdkProperty("CLIENT_APPLICATION_ID") private val clientAppId: String,
    @SdkProperty("CLIENT_VERSION") private val clientVersion: String,
    @SdkProperty("LAN_SDK_VERSION") private val lanSdkVersion: String,
    private val authenticationService: AuthenticationService,
) : LanSdkDataProvider {

    override fun getLanSdkClient(): LanSdkClient {
        return LanSdkClient(
            clientSessionUuid = authenticationService.getClientSessionUUID(),
            device = getLanSdkDevice(),
            lanSdkPublisher = getLanSdkPublisher(),
        )
    }

    override fun getLanSdkClientInJSONFormat(): String {
        return Json.encodeToString(LanSdkClient.serializer(), getLanSdkClient())
    }

    override fun getLanSdkDevice(): LanSdkDevice {
        val brand: String = Build.BRAND
        val model: String = Build.MODEL
        // Picks a readable model name. For brand "google" and model "Pixel 7" the result is
        // "Google Pixel 7". A model of "Samsung SM-G991B" with brand "samsung" is kept as is,
        // because startsWith ignores case.
        val deviceModel = when {
            // If either value exactly equals the UNKNOWN constant, the model is reported as
            // lowercase "unknown".
            model == UNKNOWN || brand == UNKNOWN -> {
                "unknown"
            }

            model.startsWith(brand, ignoreCase = true) -> {
                model
            }

            else -> {
                // The guard is needed because first() throws on an empty string. With an empty
                // brand the result is " " followed by the model.
                val capitalizedBrand = if (brand.isNotEmpty()) {
                    buildString {
                        append(brand.first().titlecase())
                        append(brand.substring(1))
                    }
                } else {
                    brand
                }
                "$capitalizedBrand $model"
            }
        }
        return LanSdkDevice(
            osVersion = Build.VERSION.SDK_INT.toString(),
            osType = "ANDROID",
            osVariant = "Android OS",
            model = deviceModel,
        )
    }

    override fun getLanSdkPublisher(): LanSdkPublisher {
        return LanSdkPublisher(
            mobilePublisher = getMobilePublisher(),
        )
    }

    override fun getMobilePublisher(): MobilePublisher {
        return MobilePublisher(
            sourceApplication = clientVersion,
            lanSdkVersion = lanSdkVersion.split("-")[0], // keep only the part before the first '-'
            sourceApplicationId = clientAppId,
        )
    }
}
