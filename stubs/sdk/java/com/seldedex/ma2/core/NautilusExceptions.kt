// Stand-in for the Nautilus SDK (vendor SDK, not available): the errors NautilusApp.initialize reports.
package com.seldedex.ma2.core

/** The SDK's stored values cannot be read or written; the app cannot be used. */
class NautilusCryptoException(message: String) : Exception(message)

/** The SDK refuses service in its current state (e.g. the app is restricted). */
class NautilusIllegalStateException(message: String) : IllegalStateException(message)
