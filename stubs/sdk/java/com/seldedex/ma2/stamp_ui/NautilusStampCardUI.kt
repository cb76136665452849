// Stand-in for the Nautilus SDK (vendor SDK, not available): the stamp card screens; keeps which app activity shows each of them.
package com.seldedex.ma2.stamp_ui

import android.app.Activity

enum class NautilusStampCardScreenType { QR_CODE_READER, STAMP_CARD_LIST, STAMP_CARD_DETAIL }

class NautilusStampCardRouter internal constructor() {
    internal val screens = mutableMapOf<NautilusStampCardScreenType, Class<out Activity>>()

    fun register(screenType: NautilusStampCardScreenType, activityClass: Class<out Activity>) {
        screens[screenType] = activityClass
    }
}

object NautilusStampCardUI {
    private val router = NautilusStampCardRouter()

    fun getRouter(): NautilusStampCardRouter = router
}
