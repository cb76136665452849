// Stand-in for the Nautilus SDK (vendor SDK, not available): implemented by the app's activity to say which screen opens a lottery.
package com.seldedex.ma2.lottery_ui.view

import android.content.Context
import android.content.Intent

interface NautilusLotteryDetailActivityIntentCreator {
    fun createLotteryDetailActivityIntent(context: Context, lotteryId: Int): Intent
}
