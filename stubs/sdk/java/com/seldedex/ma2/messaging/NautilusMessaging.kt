// Stand-in for the Nautilus SDK (vendor SDK, not available): in-app messaging; keeps the app's listeners (no messages arrive without the vendor service).
package com.seldedex.ma2.messaging

object NautilusMessaging {

    var transactionListener: NautilusTransactionListener? = null
        private set

    var eventListener: NautilusMessagingEventListener? = null
        private set

    fun setTransactionListener(listener: NautilusTransactionListener) {
        transactionListener = listener
    }

    fun setEventListener(listener: NautilusMessagingEventListener) {
        eventListener = listener
    }
}
