package com.linkedin.audiencenetwork.core.internal.exceptionhandler

import android.content.Context
import com.linkedin.audiencenetwork.core.ModuleType
import com.linkedin.audiencenetwork.core.SdkProperty
import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler
import com.linkedin.audiencenetwork.core.logging.Logger
import javax.inject.Inject
import javax.inject.Singleton

private const val TAG = "LiUncaughtExceptionHandlerImpl"

/**
 * Handles crashes at the thread level in the SDK
 */
@Singleton
internal class LiUncaughtExceptionHandlerImpl @Inject constructor(
    private val appContext: Context,
    @ModuleType("CORE_MODULE") private val logger: Logger,
    @SdkProperty("HANDLE_SDK_CRASHES_GRACEFULLY") private val handleSdkCrashesGracefully: Boolean
) : LiUncaughtExceptionHandler {

    init {
        if (handleSdkCrashesGracefully) {
            // Chains to the handler that was installed before, so crashes not attributed to the
            // SDK still reach it. It is installed once per instance, and only when the flag is
            // set.
            Thread.setDefaultUncaughtExceptionHandler(
                UncaughtExceptionHandler(Thread.getDefaultUncaughtExceptionHandler(), this)
            )
        }
    }

    override fun shouldHandle(thread: Thread, exception: Throwable): Boolean {
        // Check if the crash was from our library
        exception.stackTrace.forEach {
            val className = it.className
            // A single frame from the SDK package is enough to treat the crash as the SDK's, even
            // if it was thrown from app code further up the stack.
            if (className.startsWith("com.linkedin.audiencenetwork")) {
                return true
            }
        }

        return false
    }

    override fun reportNonFatalAndThrowInDebug(
        classTag: String,
        msg: (() -> String)?,
        throwable: Throwable?
    ) {
        // This is a common usage pattern throughout the SDK for "assert" style log statements, so
        // here we build an AssertionError for each combination of message and cause
        val exception = if (msg != null && throwable != null) {
            // msg is invoked here even when the logger later filters out ERROR.
            AssertionError(msg.invoke(), throwable)
        } else if (msg != null) {
            AssertionError(msg.invoke())
        } else if (throwable != null) {
            AssertionError(throwable)
        } else {
            AssertionError()
        }

        // Log the non fatal exception as an error
        logger.error(classTag, { "Throwing non fatal exception" }, exception)
    }

    /**
     * An UncaughtExceptionHandler that uses an [LiUncaughtExceptionHandler] to check an execution stack trace to
     * decide whether to handle it.
     *
     * If handled, this handler returns immediately, otherwise the previously installed
     * uncaught exception handler (if any) is called.
     */
    private class UncaughtExceptionHandler(
        private val encapsulatedUncaughtExceptionHandler: Thread.UncaughtExceptionHandler?,
        private val liUncaughtExceptionHandler: LiUncaughtExceptionHandler
    ) : Thread.UncaughtExceptionHandler {

        override fun uncaughtException(thread: Thread, exception: Throwable) {
            if (liUncaughtExceptionHandler.shouldHandle(thread, exception)) {
                // A handled crash is only logged, and the earlier handler is never called for it.
                liUncaughtExceptionHandler.reportNonFatalAndThrowInDebug(TAG, null, exception)
            } else {
                // With no earlier handler, the exception goes nowhere.
                encapsulatedUncaughtExceptionHandler?.uncaughtException(thread, exception)
            }
        }
    }
}
