// Stand-in for play-services-location's LocationServices (the jar is on the class path, but its fused location provider needs Google Play services, which neither Robolectric nor a device without them has). This class SHADOWS the jar's com.google.android.gms.location.LocationServices (target/classes comes first on the class path); it hands on to the device's LocationManager.
package com.google.android.gms.location

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object LocationServices {

    fun getFusedLocationProviderClient(activity: Activity): FusedLocationProviderClient = FusedLocationProviderClient(activity)

    class FusedLocationProviderClient internal constructor(private val context: Context) {

        /** The newest last known location of the device's enabled providers (null when there is none), as a completed task. */
        val lastLocation: Task<Location?>
            @SuppressLint("MissingPermission")
            get() = try {
                val manager = context.getSystemService(LocationManager::class.java)
                // The task returned is already complete and holds the newest last known fix among
                // the enabled LocationManager providers; the library's fused provider gets its fix
                // from Google Play services instead.
                Tasks.forResult(manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time })
            } catch (e: SecurityException) {
                Tasks.forException(e)
            }
    }
}
