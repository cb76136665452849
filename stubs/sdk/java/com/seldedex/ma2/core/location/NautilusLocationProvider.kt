// Stand-in for the Nautilus SDK (vendor SDK, not available): what an activity offers to hand the SDK the user's location.
package com.seldedex.ma2.core.location

import android.location.Location

interface NautilusLocationProvider {

    fun requestUpdateUserLocation(callback: Callback)

    interface Callback {
        fun onSuccessUpdateLocation(location: Location)
        fun onFailureUpdateLocation(cause: Exception = Exception("location could not be updated"))
    }
}
