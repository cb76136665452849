// Stand-in for the Nautilus SDK (vendor SDK, not available): the SDK's value store, kept in the app's SharedPreferences (not encrypted in the stand-in).
package com.seldedex.ma2.core

import android.content.Context
import android.content.SharedPreferences

class NautilusCryptographyUtil {

    private lateinit var preferences: SharedPreferences

    fun initialize(context: Context) {
        preferences = context.applicationContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
    }

    fun load(key: String): String? = preferences.getString(key, null)

    fun save(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }

    fun getRawBoolean(key: String, defaultValue: Boolean): Boolean = preferences.getBoolean(key, defaultValue)

    fun putRawBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    private companion object {
        const val PREFERENCES_NAME = "nautilus_core"
    }
}
