// Stand-in for the Nautilus SDK (vendor SDK, not available): how an in-app browser page is shown (fixed title, whether the user's ids are sent).
package com.seldedex.ma2.view.in_app_browser

class NautilusInAppBrowserOption(
    val title: String? = null,
    val isSendId: Boolean = false
)
