// Stand-in for the Nautilus SDK (vendor SDK, not available): a push message as the notification data gives it ([sendDate] ISO-8601, "2025-11-20T10:00:00+09:00").
package com.seldedex.ma2.notification

class NautilusRemoteMessage(
    val messageId: Int,
    val messageType: Int,
    val title: String?,
    val message: String?,
    val imageUrl: String?,
    val sendDate: String,
    val transitionParameter: String?
)

typealias RemoteMessage = NautilusRemoteMessage

data class NotificationApiError(val message: String)

/** How a push message was opened. */
enum class PushOpenType { NOTIFICATION }
