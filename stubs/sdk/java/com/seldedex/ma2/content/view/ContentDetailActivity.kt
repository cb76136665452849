// Stand-in for the Nautilus SDK (vendor SDK, not available): the content detail screen; a plain screen naming the content it was opened for.
package com.seldedex.ma2.content.view

import android.content.Context
import android.content.Intent
import com.seldedex.ma2.standin.NautilusDetailActivity

class ContentDetailActivity : NautilusDetailActivity("content:detail") {

    companion object {
        fun createIntent(context: Context, contentId: Int, contentType: String): Intent =
            Intent(context, ContentDetailActivity::class.java)
                .putExtra("contentId", contentId)
                .putExtra("contentType", contentType)
    }
}
