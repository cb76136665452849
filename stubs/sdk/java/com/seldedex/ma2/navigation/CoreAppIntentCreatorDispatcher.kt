// Stand-in for the Nautilus SDK (vendor SDK, not available): builds the intents of the SDK's detail screens (content, lottery) for the app's intent-creator interfaces.
package com.seldedex.ma2.navigation

import android.content.Context
import android.content.Intent
import com.seldedex.ma2.content.view.ContentDetailActivity
import com.seldedex.ma2.content.view.ContentForView

object CoreAppIntentCreatorDispatcher {

    fun createContentDetailActivityIntent(context: Context, content: ContentForView): Intent =
        ContentDetailActivity.createIntent(context, content.contentId, content.contentType)

    fun createLotteryDetailActivityIntent(context: Context, lotteryId: Int): Intent =
        NautilusScreenActivity.createIntent(context, "lottery:detail", mapOf("lotteryId" to lotteryId.toString()))
}
