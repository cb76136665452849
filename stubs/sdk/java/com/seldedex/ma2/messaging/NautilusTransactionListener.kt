// Stand-in for the Nautilus SDK (vendor SDK, not available): how the app handles a transition or URL tapped in an in-app message.
package com.seldedex.ma2.messaging

import java.net.URL

interface NautilusTransactionListener {
    fun invokeInAppTransition(transitionParams: String)
    fun transactUrl(url: URL)
    fun isAppHandlingTransactUrl(url: URL): Boolean
}
