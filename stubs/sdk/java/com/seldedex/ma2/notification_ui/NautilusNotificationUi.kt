// Stand-in for the Nautilus SDK (vendor SDK, not available): settings of the SDK's notification list screen; keeps the app's handler of taps on its items.
package com.seldedex.ma2.notification_ui

import com.seldedex.ma2.notification_ui.view.NautilusNotificationListItemOnClickListener

object NautilusNotificationUi {

    internal var listItemOnClickListener: NautilusNotificationListItemOnClickListener? = null
        private set

    fun setNotificationListItemOnClickListener(listener: NautilusNotificationListItemOnClickListener) {
        listItemOnClickListener = listener
    }
}
