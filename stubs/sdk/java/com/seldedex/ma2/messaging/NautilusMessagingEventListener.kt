// Stand-in for the Nautilus SDK (vendor SDK, not available): callbacks around showing and closing in-app messages.
package com.seldedex.ma2.messaging

interface NautilusMessagingEventListener {
    fun undisplayedInAppMessage(eventId: String)
    fun beforeDisplayInAppMessage(messageId: Int?)
    fun afterDisplayInAppMessage(messageId: Int?)
    fun beforeCloseInAppMessage(messageId: Int?)
    fun afterCloseInAppMessage(messageId: Int?)
    fun onClickActionButtonInAppMessage(messageId: Int?, buttonId: Int)
    fun onClickCloseButtonInAppMessage(messageId: Int?)
}
