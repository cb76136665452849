// Stand-in for the Nautilus SDK (vendor SDK, not available): receives the outcome of NautilusApp.initialize.
package com.seldedex.ma2.core

interface NautilusGlobalEventListener {
    fun onNautilusInitialized()
    fun onNautilusInitializeFailed(throwable: Throwable)
}
