/*
 * Carries launch parameters between activities as a Bundle. The two createBundle overloads write
 * either the push keys or the URL-scheme key, and parse reads all five back. A push bundle
 * therefore parses with appLaunchUrlScheme null, and a scheme bundle parses with every push field
 * null. The keys are private, so writing and reading must both go through this class.
 */
package com.seldedex.ma2.apputil

import android.net.Uri
import android.os.Bundle
import androidx.core.os.bundleOf

/**
 * Launch parameters handed from SplashActivity (or a push's notification intent) to MainActivity
 * as intent extras.
 */
class LaunchedParams private constructor(
    val appLaunchPushCommand: String?,
    val appLaunchPushId: String?,
    val appLaunchPushIdType: String?,
    val appLaunchPushTitle: String?,
    val appLaunchUrlScheme: String?,
) {
    companion object {
        /**
         * These key strings form the extras contract between the notification intent,
         * SplashActivity and MainActivity.
         */
        private const val KEY_PUSH_COMMAND = "app_launch_push_command"
        private const val KEY_PUSH_ID = "app_launch_push_id"
        private const val KEY_PUSH_ID_TYPE = "app_launch_push_id_type"
        private const val KEY_PUSH_TITLE = "app_launch_push_title"
        private const val KEY_URL_SCHEME = "app_launch_url_scheme"

        /**
         * Reads the extras written by createBundle; null when there are no extras at all.
         */
        fun parse(bundle: Bundle?): LaunchedParams? = bundle?.let {
            // Each missing key reads as null, so an empty bundle still gives an object whose
            // fields are all null.
            LaunchedParams(
                it.getString(KEY_PUSH_COMMAND),
                it.getString(KEY_PUSH_ID),
                it.getString(KEY_PUSH_ID_TYPE),
                it.getString(KEY_PUSH_TITLE),
                it.getString(KEY_URL_SCHEME),
            )
        }

        /** Extras for a launch from a tapped push notification. */
        fun createBundle(command: String, pushId: String?, pushIdType: String?, pushTitle: String?): Bundle =
            bundleOf(
                KEY_PUSH_COMMAND to command,
                KEY_PUSH_ID to pushId,
                KEY_PUSH_ID_TYPE to pushIdType,
                KEY_PUSH_TITLE to pushTitle,
            )

        /** Extras for a launch from a URL scheme. */
        fun createBundle(urlScheme: Uri): Bundle = bundleOf(KEY_URL_SCHEME to urlScheme.toString())
    }
}
