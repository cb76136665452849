// Stand-in for the Nautilus SDK (vendor SDK, not available): view helpers; the theme's accent colour and tying a WebView to a lifecycle.
package com.seldedex.ma2.view.ktx

import android.content.Context
import android.util.TypedValue
import android.webkit.WebView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/** The theme's colorAccent, or null when the theme has none. */
fun Context.getColorAccent(): TypedValue? {
    val value = TypedValue()
    return if (theme.resolveAttribute(androidx.appcompat.R.attr.colorAccent, value, true)) value else null
}

/** Pauses, resumes and destroys the WebView with [owner]. */
fun WebView.handleLifecycleEvents(owner: LifecycleOwner) {
    owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) = this@handleLifecycleEvents.onResume()
        override fun onPause(owner: LifecycleOwner) = this@handleLifecycleEvents.onPause()
        override fun onDestroy(owner: LifecycleOwner) = this@handleLifecycleEvents.destroy()
    })
}
