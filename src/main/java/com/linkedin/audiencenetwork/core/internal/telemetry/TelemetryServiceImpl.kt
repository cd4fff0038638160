/*
 * Buffers telemetry events by severity and posts them in batches to a telemetry endpoint.
 * reportEvent serializes each event to JSON and appends it to the queue for its severity. That
 * queue is flushed when its size reaches the severity's threshold or when the caller forces a
 * send. forceSendEvents flushes all three queues, and it is registered as a callback with the core
 * service during construction. sendEvents drains a queue under that queue's lock, then launches a
 * coroutine that builds a POST request and hands it to the network service. shutdown clears every
 * queue asynchronously.
 */
package com.linkedin.audiencenetwork.core.internal.telemetry

import com.linkedin.audiencenetwork.core.CoreService
import com.linkedin.audiencenetwork.core.CoroutineContextType
import com.linkedin.audiencenetwork.core.ModuleType
import com.linkedin.audiencenetwork.core.data.LanSdkDataProvider
import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler
import com.linkedin.audiencenetwork.core.internal.networking.HttpRequestGenerator
import com.linkedin.audiencenetwork.core.logging.Logger
import com.linkedin.audiencenetwork.core.networking.HttpRequest
import com.linkedin.audiencenetwork.core.networking.HttpResponse
import com.linkedin.audiencenetwork.core.networking.HttpResponseListener
import com.linkedin.audiencenetwork.core.networking.NetworkService
import com.linkedin.audiencenetwork.core.telemetry.TelemetryEvent
import com.linkedin.audiencenetwork.core.telemetry.TelemetryEventSeverity
import com.linkedin.audiencenetwork.core.telemetry.TelemetryService

import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

import kotlin.collections.ArrayDeque
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

import org.json.JSONObject

/** The actual implementation of [TelemetryService]. */
@Singleton
internal class TelemetryServiceImpl
@Inject
constructor(
    @ModuleType("CORE_MODULE") private val logger: Logger,
    coreService: CoreService,
    private val networkService: NetworkService,
    private val liUncaughtExceptionHandler: LiUncaughtExceptionHandler,
    @CoroutineContextType("IO_COROUTINE_CONTEXT")
    private val ioCoroutineContext: CoroutineContext,
    private val lanSdkDataProvider: Provider<LanSdkDataProvider>
) : TelemetryService {

    // Each queue starts with a capacity equal to its severity's threshold, and every add, drain or
    // clear locks on the queue object itself.
    private val infoEventsBufferQueue = ArrayDeque<JsonObject>(INFO_EVENTS_THRESHOLD)
    private val warningEventsBufferQueue = ArrayDeque<JsonObject>(WARNING_EVENTS_THRESHOLD)
    private val criticalEventsBufferQueue = ArrayDeque<JsonObject>(CRITICAL_EVENTS_THRESHOLD)

    init {
        // Whenever the core service invokes this callback, every buffered event of all severities
        // is flushed.
        coreService.addAppComponentCallback { forceSendEvents() }
    }

    override fun reportEvent(event: TelemetryEvent, forceSend: Boolean) {
        logEvent(event, forceSend)

        // Serialization happens before buffering, so the queues hold JsonObject values rather than
        // TelemetryEvent instances.
        val jsonObject = Json.encodeToJsonElement(TelemetryEvent.serializer(), event).jsonObject

        // Events are buffered per severity and only dispatched once the threshold is reached
        when (event.severity) {
            TelemetryEventSeverity.INFO -> {
                synchronized(infoEventsBufferQueue) { infoEventsBufferQueue.add(jsonObject) }
                // With a threshold of 15, the first 14 INFO events only accumulate and the 15th
                // triggers a flush; with forceSend set, even a single buffered event is sent.
                if (infoEventsBufferQueue.size < INFO_EVENTS_THRESHOLD && !forceSend) return

                logger.debug(TAG) {
                    "Dispatching ${infoEventsBufferQueue.size} INFO events to the server"
                }
                sendEvents(infoEventsBufferQueue)
            }
            TelemetryEventSeverity.WARNING -> {
                synchronized(warningEventsBufferQueue) { warningEventsBufferQueue.add(jsonObject) }
                if (warningEventsBufferQueue.size < WARNING_EVENTS_THRESHOLD && !forceSend) return

                logger.debug(TAG) {
                    "Dispatching ${warningEventsBufferQueue.size} WARNING events to the server"
                }
                sendEvents(warningEventsBufferQueue)
            }
            TelemetryEventSeverity.CRITICAL -> {
                synchronized(criticalEventsBufferQueue) { criticalEventsBufferQueue.add(jsonObject) }
                // CRITICAL uses the smallest threshold, so a batch goes out after 5 events, versus
                // 10 for WARNING.
                if (criticalEventsBufferQueue.size < CRITICAL_EVENTS_THRESHOLD && !forceSend) return

                logger.debug(TAG) {
                    "Dispatching ${criticalEventsBufferQueue.size} CRITICAL events to the server"
                }
                sendEvents(criticalEventsBufferQueue)
            }
        }
    }

    // Queues are flushed in the order INFO, WARNING, CRITICAL, and any empty queue produces no
    // request because sendEvents returns early.
    override fun forceSendEvents() {
        logger.debug(TAG) { "forceSendEvents() called" }

        logger.debug(TAG) {
            "Dispatching ${infoEventsBufferQueue.size} INFO events to the server"
        }
        sendEvents(infoEventsBufferQueue)

        logger.debug(TAG) {
            "Dispatching ${warningEventsBufferQueue.size} WARNING events to the server"
        }
        sendEvents(warningEventsBufferQueue)

        logger.debug(TAG) {
            "Dispatching ${criticalEventsBufferQueue.size} CRITICAL events to the server"
        }
        sendEvents(criticalEventsBufferQueue)
    }

    private fun sendEvents(eventsBufferQueue: ArrayDeque<JsonObject>) {
        // The events leave the buffer as they are handed to a request, so each is sent once
        val events = synchronized(eventsBufferQueue) {
            // Copying and clearing under the same lock that reportEvent uses for add means a
            // concurrently reported event lands in either this batch or the next one, never both.
            eventsBufferQueue.toList().also { eventsBufferQueue.clear() }
        }
        // Skipping an empty batch avoids posting a request with no events.
        if (events.isEmpty()) return

        // A fresh scope on the IO context runs per batch, so building and sending the request
        // happen off the caller's thread, and the LanSdkDataProvider is only obtained at that
        // point.
        CoroutineScope(ioCoroutineContext).launch {
            val lanSdkClientInJSONFormat =
                lanSdkDataProvider.get().getLanSdkClientInJSONFormat()

            // events.toString() renders the list as its JsonObject texts inside square brackets
            // separated by commas, so the "events" field carries a JSON array as a string.
            val httpRequest =
                HttpRequestGenerator.generate(
                    method = HttpRequest.Method.POST,
                    path = "/lanSdkTelemetryEvents",
                    headers = mapOf("X-RestLi-Method" to "action"),
                    contentType = "application/json",
                    queryParameters = mapOf("action" to "submit"),
                    httpBody =
                    mapOf(
                        "lanSdkClient" to lanSdkClientInJSONFormat,
                        "events" to events.toString()
                    ),
                    liUncaughtExceptionHandler = liUncaughtExceptionHandler
                )

            networkService.execute(
                request = httpRequest,
                listener =
                object : HttpResponseListener<JSONObject> {
                    // Both callbacks only log; the batch was already removed from its queue, so a
                    // failed send is not re-queued.
                    override fun onSuccess(response: HttpResponse<JSONObject>) {
                        logger.debug(TAG) { "onSuccess(response: $response)" }
                    }

                    override fun onFailure(reason: String, httpStatusCode: Int) {
                        logger.warn(TAG) {
                            "Failed to send events to the server; reason: $reason, " +
                                "httpStatusCode: $httpStatusCode"
                        }
                    }
                },
                responseClass = JSONObject::class.java
            )
        }
    }

    override fun shutdown() {
        // The queues are cleared later on the IO context, so events reported or flushed before
        // this coroutine runs can still be dispatched.
        CoroutineScope(ioCoroutineContext).launch {
            logger.debug(TAG) { "shutdown() called" }

            synchronized(infoEventsBufferQueue) { infoEventsBufferQueue.clear() }
            synchronized(warningEventsBufferQueue) { warningEventsBufferQueue.clear() }
            synchronized(criticalEventsBufferQueue) { criticalEventsBufferQueue.clear() }
        }
    }

    private fun logEvent(event: TelemetryEvent, forceSend: Boolean) {
        // The same message lambda is passed to whichever log level matches the severity.
        val logStatement = {
            "reportEvent(forceSend: $forceSend) called for $event"
        }

        when (event.severity) {
            TelemetryEventSeverity.INFO -> logger.info(TAG, logStatement)
            TelemetryEventSeverity.WARNING -> logger.warn(TAG, logStatement)
            TelemetryEventSeverity.CRITICAL -> logger.error(TAG, logStatement)
        }
    }
}

/**
 * TAG labels every log call in this class.
 */
private const val TAG = "TelemetryServiceImpl"

/**
 * These thresholds set both the batch size that triggers a flush and each queue's initial
 * capacity.
 */
private const val INFO_EVENTS_THRESHOLD = 15

private const val WARNING_EVENTS_THRESHOLD = 10

private const val CRITICAL_EVENTS_THRESHOLD = 5
