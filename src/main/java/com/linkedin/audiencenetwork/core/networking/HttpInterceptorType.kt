package com.linkedin.audiencenetwork.core.networking

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented

/**
 * Qualifier annotation for [HttpInterceptor] type.
 *
 * @property value a string specifying the type of this interceptor
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
@MustBeDocumented
annotation class HttpInterceptorType(
    val value: String,
) {
    companion object {
        const val AUTHENTICATED = "AUTHENTICATED"
    }
}
