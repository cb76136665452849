// Stand-in for the Nautilus SDK (vendor SDK, not available): a content as the SDK's content screens hand it to the app.
package com.seldedex.ma2.content.view

import android.content.Context
import android.content.Intent

data class ContentForView(val contentId: Int, val contentType: String)

/** Implemented by the app's activity to say which screen opens a content of the SDK's lists. */
interface ContentDetailActivityIntentCreator {
    fun createContentDetailActivityIntent(context: Context, content: ContentForView): Intent
}
