// Stand-in for the Nautilus SDK (vendor SDK, not available): facts about the running app (version, locale, OS, package) read from the device.
package com.seldedex.ma2.core

import android.content.Context
import android.os.Build
import java.util.Locale

data class NautilusAppInfo(
    val appVersion: String,
    val appLocale: String,
    val osVersion: String,
    val appPackageName: String
) {
    internal companion object {
        fun of(context: Context): NautilusAppInfo {
            val packageName = runCatching { context.getString(R.string.ma2_app_package_name) }
                .getOrNull()?.takeIf { it.isNotBlank() } ?: context.packageName
            val version = runCatching {
                context.packageManager.getPackageInfo(context.packageName, 0).versionName
            }.getOrNull()
            return NautilusAppInfo(
                appVersion = version ?: "",
                appLocale = Locale.getDefault().toLanguageTag(),
                osVersion = Build.VERSION.RELEASE ?: "",
                appPackageName = packageName
            )
        }
    }
}
