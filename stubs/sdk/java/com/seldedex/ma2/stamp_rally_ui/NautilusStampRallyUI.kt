// Stand-in for the Nautilus SDK (vendor SDK, not available): the stamp rally screens; keeps which app activity shows each of them.
package com.seldedex.ma2.stamp_rally_ui

import android.app.Activity

enum class NautilusStampRallyScreenType { STAMP_RALLY_LIST, STAMP_RALLY_DETAIL, QR_CODE_READER, STAMP_RALLY_SPOT_LIST }

class NautilusStampRallyRouter internal constructor() {
    internal val screens = mutableMapOf<NautilusStampRallyScreenType, Class<out Activity>>()

    fun register(screenType: NautilusStampRallyScreenType, activityClass: Class<out Activity>) {
        screens[screenType] = activityClass
    }
}

object NautilusStampRallyUI {
    private val router = NautilusStampRallyRouter()

    fun getRouter(): NautilusStampRallyRouter = router
}
