/*
 * Holds a no-op initialize hook; calling it has no effect.
 */
package com.seldedex.ma2.app

/**
 * Set up at process start (MAApplication.onCreate), before the SDK starts. Nothing in the app reads
 * from it, so it holds no state.
 */
object ShowTopPageUtil {
    fun initialize() {
    }
}
