// Stand-in for the Nautilus SDK (vendor SDK, not available): push device registration and push target (kept in the SDK's preferences), record of opened pushes, and the user's push messages from the Nautilus data (newest first, paged).
package com.seldedex.ma2.notification

import android.location.Location
import com.seldedex.ma2.core.RegistrationTarget
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.standin.NautilusData
import com.seldedex.ma2.standin.NautilusData.page
import com.seldedex.ma2.standin.NautilusData.text
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

object NautilusNotification {

    private const val KEY_DEVICE_ID = "notification_device_id"
    private const val KEY_PUSH_TARGET = "notification_push_target"
    private const val KEY_OPENED = "notification_opened_messages"

    interface NotificationDeviceRegistrationResponseListener : DeviceRegistrationCallbacks

    interface RemoteMessageListListener : RemoteMessageListCallbacks

    interface RegisterPushTargetResponseListener {
        fun onSuccess(result: Unit)
        fun onFailure(exception: Exception)
        fun onApiProcessFailure(error: NotificationApiError)
    }

    fun getNotificationDeviceId(): String? = NautilusData.preferences().getString(KEY_DEVICE_ID, null)

    /** Registers this device for pushes, under a new device id unless it has one. */
    fun registerNotificationDevice(listener: NotificationDeviceRegistrationResponseListener) =
        register({ getNotificationDeviceId() ?: UUID.randomUUID().toString() }, listener)

    /** Registers this device under the install id an earlier app version used. */
    fun registerInstallId(installId: String, listener: NotificationDeviceRegistrationResponseListener) = register({ installId }, listener)

    private fun register(deviceId: () -> String, listener: NotificationDeviceRegistrationResponseListener) = NautilusData.answer(
        {
            deviceId().also {
                if (it.isBlank()) throw NautilusData.ApiFailure("blank device id")
                NautilusData.preferences().edit().putString(KEY_DEVICE_ID, it).apply()
            }
        },
        { listener.onSuccess(it) }, { listener.onApiProcessFailure(NotificationApiError(it)) }, { listener.onFailure(it) }
    )

    /** Pushes to this device go to [target] (the user's pId). */
    fun registerPushTarget(target: RegistrationTarget, listener: RegisterPushTargetResponseListener) = NautilusData.answer(
        {
            val pId = when (target) {
                is RegistrationTarget.PId -> target.pId
            }
            NautilusData.preferences().edit().putString(KEY_PUSH_TARGET, pId).apply()
        },
        listener::onSuccess, { listener.onApiProcessFailure(NotificationApiError(it)) }, listener::onFailure
    )

    /** Records that a push message was opened, and where. */
    fun registerOpenPushMessage(messageId: Int, messageType: Int, pushOpenType: PushOpenType, latestLocation: Location?) {
        val preferences = NautilusData.preferences()
        val opened = JSONArray(preferences.getString(KEY_OPENED, "[]"))
            .put(
                JSONObject().put("messageId", messageId).put("messageType", messageType).put("pushOpenType", pushOpenType.name)
                    .put("latitude", latestLocation?.latitude).put("longitude", latestLocation?.longitude)
            )
        preferences.edit().putString(KEY_OPENED, opened.toString()).apply()
    }

    /** The push messages sent after [since] and up to [until], of [messageType] if given; newest first, paged. */
    fun getRemoteNotifications(
        offset: Int, limit: Int, since: NautilusZonedDateTime? = null, until: NautilusZonedDateTime? = null, messageType: Int? = null,
        remoteMessageListResponseListener: RemoteMessageListListener
    ) = NautilusData.answer(
        {
            NautilusData.list("notifications")
                .filter {
                    val sent = NautilusData.millis(it.getString("sendDate"))
                    (since == null || sent > since.toEpochMilli()) && (until == null || sent <= until.toEpochMilli()) &&
                        (messageType == null || it.optInt("messageType") == messageType)
                }
                .sortedByDescending { NautilusData.millis(it.getString("sendDate")) }
                .page(offset, limit)
                .map {
                    NautilusRemoteMessage(
                        it.getInt("messageId"), it.optInt("messageType"), it.text("title"), it.text("message"), it.text("imageUrl"),
                        it.getString("sendDate"), it.text("transitionParameter")
                    )
                }
        },
        { remoteMessageListResponseListener.onSuccess(it) },
        { remoteMessageListResponseListener.onApiProcessFailure(NotificationApiError(it)) },
        { remoteMessageListResponseListener.onFailure(it) }
    )
}
