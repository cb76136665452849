// Stand-in for the Nautilus SDK (vendor SDK, not available): the device side of pushes: notification permission, the push notification channel, and the app's provider of the intent a tapped push opens.
package com.seldedex.ma2.notification

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build

object NautilusNotificationHandler {

    const val CHANNEL_ID = "nautilus_push"

    /** Builds the intent that a tapped push opens. */
    interface NotificationIntentProvider {
        fun provideIntent(command: String, pushId: String?, pushIdType: String?, pushTitle: String?): Intent
    }

    internal var intentProvider: NotificationIntentProvider? = null
        private set

    fun setNotificationIntentProvider(provider: NotificationIntentProvider) {
        intentProvider = provider
    }

    /** Below Android 13 no permission is needed. */
    fun hasNotificationPermission(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED

    fun createNotificationChannel(context: Context) {
        context.getSystemService(NotificationManager::class.java)
            .createNotificationChannel(NotificationChannel(CHANNEL_ID, "Push notifications", NotificationManager.IMPORTANCE_DEFAULT))
    }
}
