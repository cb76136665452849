// Stand-in for the Nautilus SDK (vendor SDK, not available): the SDK logger, writing to android.util.Log at or above the set level; static for Java callers.
package com.seldedex.ma2.tools.logging

import android.util.Log

object Plank {

    private const val TAG = "Nautilus"

    @JvmStatic
    var logLevel: LogLevel = LogLevel.Debug

    private fun enabled(level: LogLevel) = level.ordinal >= logLevel.ordinal

    @JvmStatic
    fun d(message: String?) {
        if (enabled(LogLevel.Debug)) Log.d(TAG, message.toString())
    }

    @JvmStatic
    fun d(tag: String, message: String) {
        if (enabled(LogLevel.Debug)) Log.d(tag, message)
    }

    @JvmStatic
    fun i(message: String?) {
        if (enabled(LogLevel.Info)) Log.i(TAG, message.toString())
    }

    @JvmStatic
    fun w(message: String?) {
        if (enabled(LogLevel.Warn)) Log.w(TAG, message.toString())
    }

    @JvmStatic
    fun e(message: String?) {
        if (enabled(LogLevel.Error)) Log.e(TAG, message.toString())
    }

    @JvmStatic
    fun e(throwable: Throwable) {
        if (enabled(LogLevel.Error)) Log.e(TAG, throwable.message, throwable)
    }
}
