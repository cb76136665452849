// Stand-in for the Nautilus SDK (vendor SDK, not available): opens URLs outside the app (a VIEW intent stands in for Chrome Custom Tabs) and keeps the JavaScript bridges for the SDK's web views.
package com.seldedex.ma2.view.browser

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.seldedex.ma2.view.in_app_browser.NautilusAnalyticsJavaScriptInterface

object NautilusWebHelper {

    /** Bridges added to the SDK's in-app browser web views. */
    val javascriptInterfaces: MutableList<NautilusAnalyticsJavaScriptInterface> = mutableListOf()

    fun launchUrl(context: Context, uri: Uri, browseType: URLBrowseType) {
        val intent = Intent(Intent.ACTION_VIEW, uri)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun addJavascriptInterface(jsInterface: NautilusAnalyticsJavaScriptInterface) {
        javascriptInterfaces.add(jsInterface)
    }
}
