package com.linkedin.audiencenetwork.core.internal.logging

import android.content.Context
import android.util.Log
import com.linkedin.audiencenetwork.core.CoroutineContextType
import com.linkedin.audiencenetwork.core.SdkProperty
import com.linkedin.audiencenetwork.core.logging.LogcatLoggingLevel
import com.linkedin.audiencenetwork.core.logging.Logger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Logger implementation that logs calls to the system Logcat.
 *
 * The provided input null-safe lambda invocation for the log-message is to ensure the (possible) string
 * concatenation for the log-message only happens if the log level for the [msg] will be logged.
 * NOTE
 *  What gets logged is decided by the configured logcatLoggingLevel
 */
class LogcatLogger constructor(
    private val appContext: Context,
    @CoroutineContextType("IO_COROUTINE_CONTEXT") private val ioCoroutineContext: CoroutineContext,
    @SdkProperty("LAN_SDK_PREFIX_TAG") private val prefixTag: String,
    private val moduleTag: String,
    override val logcatLoggingLevel: LogcatLoggingLevel
) : Logger {

    override fun debug(classTag: String, msg: (() -> String)?, throwable: Throwable?) {
        logMessage(LogcatLoggingLevel.DEBUG, classTag, msg, throwable)
    }

    override fun info(classTag: String, msg: (() -> String)?, throwable: Throwable?) {
        logMessage(LogcatLoggingLevel.INFO, classTag, msg, throwable)
    }

    override fun warn(classTag: String, msg: (() -> String)?, throwable: Throwable?) {
        logMessage(LogcatLoggingLevel.WARN, classTag, msg, throwable)
    }

    override fun error(classTag: String, msg: (() -> String)?, throwable: Throwable?) {
        logMessage(LogcatLoggingLevel.ERROR, classTag, msg, throwable)
    }

    /**
     * Main private method to compose the log-message as per given functional arguments and execute
     * the logging as per the given log level and the configured logcatLoggingLevel
     *
     * Note - the SDK logging-levels are mapped to the Android log priorities:
     * Debug - Log.DEBUG
     * Info - Log.INFO
     * Warn - Log.WARN
     * Error - Log.ERROR
     */
    private fun logMessage(
        logLevel: LogcatLoggingLevel,
        classTag: String,
        msg: (() -> String)?,
        throwable: Throwable?
    ) {
        // Check if message is required to be logged or not
        if (!isLoggable(logLevel)) {
            // Filtered levels return before msg is invoked or a coroutine is launched, so the
            // message is never built for them.
            return
        }
        // Map to system logging levels and return if no need to be logged
        val logLevelInt = when (logLevel) {
            LogcatLoggingLevel.DEBUG -> Log.DEBUG
            LogcatLoggingLevel.INFO -> Log.INFO
            LogcatLoggingLevel.WARN -> Log.WARN
            LogcatLoggingLevel.ERROR -> Log.ERROR
            else -> return
        }

        // For reducing the overhead of LAN SDK log-messages and the
        // possible string concatenation, executing log-message in another coroutine.
        CoroutineScope(ioCoroutineContext).launch {
            // String concatenation for compositing the final log-message
            var finalMsg = msg?.invoke() ?: ""

            // If exception is given, append stringify it to the log-message
            if (throwable != null) {
                // With both a message and a throwable the result is "message : stack trace". With
                // only a throwable it is just the stack trace.
                finalMsg = if (finalMsg.isNotEmpty()) {
                    "$finalMsg : ${Log.getStackTraceString(throwable)}"
                } else {
                    Log.getStackTraceString(throwable)
                }
            }

            // If final log message is empty, then make it express that user logged a null or empty string somehow
            if (finalMsg.isEmpty()) {
                // Reached when msg is null or returns an empty string and no throwable was given.
                finalMsg = "Empty/NULL log message"
            }

            // This runs inside the coroutine, so it names the thread from ioCoroutineContext, not
            // the thread that called the logger. For example, id 7 named worker gives
            // "[7-worker]".
            val threadTag = "[${Thread.currentThread().id}-${Thread.currentThread().name}]"

            // Final logging via android system calls
            Log.println(logLevelInt, "$prefixTag-$moduleTag", "$threadTag $classTag: $finalMsg")
        }
    }

    /**
     * Method to determine whether the message is required to be logged or not
     *  as per the configured logcatLoggingLevel
     */
    private fun isLoggable(logLevel: LogcatLoggingLevel): Boolean {
        // DISABLED is checked first, so it blocks every level whatever its ordinal. Otherwise a
        // level is logged only when it is declared no later in LogcatLoggingLevel than the
        // configured level. A level equal to the configured one is logged.
        return if (logcatLoggingLevel == LogcatLoggingLevel.DISABLED) {
            // Since "disabled" logcatLoggingLevel is present therefore logging is disabled
            false
        } else {
            // Calculate logging as per provide logging configuration and given logging-level
            logLevel.ordinal <= logcatLoggingLevel.ordinal
        }
    }
}
