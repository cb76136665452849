// Stand-in for the Nautilus SDK (vendor SDK, not available): a push message as the notification list screen shows it, and the app's handler of a tap on one.
package com.seldedex.ma2.notification_ui.view

class RemoteMessageForView(private val pushId: Int?, private val transitionParameter: String?) {
    fun getPushId(): Int? = pushId
    fun getTransitionParameter(): String? = transitionParameter
}

interface NautilusNotificationListItemOnClickListener {
    /** True when the app has handled the tap. */
    fun onClickNotification(remoteMessage: RemoteMessageForView): Boolean
}
