// Stand-in for the Nautilus SDK (vendor SDK, not available): keeps the app's live and resumed activities for the SDK's screens and callbacks.
package com.seldedex.ma2.core

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference

object NautilusActivityTracker : Application.ActivityLifecycleCallbacks {

    private var application: Application? = null
    private val live = mutableListOf<WeakReference<Activity>>()
    private var resumed: WeakReference<Activity>? = null
    private val pending = mutableListOf<(Activity) -> Unit>()

    /** Starts tracking the activities of [app]; a new application replaces the old one. */
    fun register(app: Application) {
        if (application === app) return
        application?.unregisterActivityLifecycleCallbacks(this)
        application = app
        live.clear()
        resumed = null
        pending.clear()
        app.registerActivityLifecycleCallbacks(this)
    }

    val currentActivity: Activity? get() = resumed?.get()

    /** Created and not yet destroyed activities, oldest first. */
    val activities: List<Activity> get() = live.mapNotNull { it.get() }

    /** Runs [action] on the main thread with the resumed activity, now or once one resumes. */
    fun whenResumed(action: (Activity) -> Unit) {
        val activity = currentActivity
        if (activity != null) {
            Handler(Looper.getMainLooper()).post { action(activity) }
        } else {
            pending.add(action)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        live.add(WeakReference(activity))
    }

    override fun onActivityResumed(activity: Activity) {
        resumed = WeakReference(activity)
        if (pending.isNotEmpty()) {
            val actions = pending.toList()
            pending.clear()
            // Posted, so the app's own resume callbacks have run first.
            Handler(Looper.getMainLooper()).post { actions.forEach { it(activity) } }
        }
    }

    override fun onActivityPaused(activity: Activity) {
        if (resumed?.get() === activity) resumed = null
    }

    override fun onActivityDestroyed(activity: Activity) {
        live.removeAll { it.get() == null || it.get() === activity }
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
