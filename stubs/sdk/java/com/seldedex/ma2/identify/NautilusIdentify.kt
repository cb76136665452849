// Stand-in for the Nautilus SDK (vendor SDK, not available): the app user's identity (pId, CId, manage code), created at SDK start and kept in SharedPreferences.
package com.seldedex.ma2.identify

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import com.seldedex.ma2.core.NautilusApp
import java.util.UUID

object NautilusIdentify {

    private const val PREFERENCES_NAME = "nautilus_identify"
    private const val KEY_PID = "pid"
    private const val KEY_CID = "cid"
    private const val KEY_MANAGE_CODE = "manage_code"
    private const val KEY_EXTERNAL_ID = "external_id"

    private fun preferences(): SharedPreferences? =
        NautilusApp.context?.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /** Creates the user on first start; later starts keep the stored one. */
    internal fun prepareUser(context: Context) {
        val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
        if (preferences.getString(KEY_PID, null) == null) {
            preferences.edit()
                .putString(KEY_PID, UUID.randomUUID().toString())
                .putString(KEY_CID, UUID.randomUUID().toString())
                .apply()
        }
    }

    fun getCurrentUser(): NautilusUser? =
        preferences()?.getString(KEY_PID, null)?.let { NautilusUser(it) }

    fun getCurrentCId(): String? = preferences()?.getString(KEY_CID, null)

    fun getCId(): String? = getCurrentCId()

    /** Stores the manage code and external id for the current user; the listener is called on the main thread. */
    fun setManageCode(manageCode: String, externalId: String, listener: SetManageCodeAndExternalIdListener) {
        val preferences = preferences()
        Handler(Looper.getMainLooper()).post {
            when {
                preferences == null || getCurrentUser() == null ->
                    listener.onFailure(IllegalStateException("no current user"))
                manageCode.isBlank() ->
                    listener.onApiProcessFailure(IdentifyApiError("manage code is blank"))
                else -> {
                    preferences.edit()
                        .putString(KEY_MANAGE_CODE, manageCode)
                        .putString(KEY_EXTERNAL_ID, externalId)
                        .apply()
                    listener.onSuccess(true)
                }
            }
        }
    }

    interface SetManageCodeAndExternalIdListener {
        fun onSuccess(result: Boolean)
        fun onApiProcessFailure(error: IdentifyApiError)
        fun onFailure(exception: Exception)
    }
}

data class NautilusUser(val pId: String)

class IdentifyApiError(val message: String) {
    override fun toString(): String = "IdentifyApiError($message)"
}
