// Stand-in for the Nautilus SDK (vendor SDK, not available): what the SDK asks of the app's Application (restarting an activity).
package com.seldedex.ma2.core

import android.app.Activity

interface NautilusApplicationInterface {
    fun onActivityForceRestart(activity: Activity)
}
