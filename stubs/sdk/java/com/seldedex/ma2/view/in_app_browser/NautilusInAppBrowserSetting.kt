// Stand-in for the Nautilus SDK (vendor SDK, not available): who an in-app browser page is opened for (pId, CId) and the SDK core it reads app facts from.
package com.seldedex.ma2.view.in_app_browser

import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusCore

class NautilusInAppBrowserSetting(
    val pId: String? = null,
    val cId: String? = null,
    val app: NautilusCore = NautilusApp
)
