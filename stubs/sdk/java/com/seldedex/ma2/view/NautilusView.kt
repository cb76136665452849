// Stand-in for the Nautilus SDK (vendor SDK, not available): the app's theme colours, read from the config keys app_color_top_bar and app_color_on_top_bar.
package com.seldedex.ma2.view

import android.graphics.Color
import com.seldedex.ma2.config.NautilusConfig

object NautilusView {

    object color {
        val topBar: Int
            get() = parse("app_color_top_bar", "#FFFFFF")

        val onTopBar: Int
            get() = parse("app_color_on_top_bar", "#000000")

        private fun parse(key: String, default: String): Int =
            runCatching { Color.parseColor(NautilusConfig.getValueForKey(key, default).stringValue) }
                .getOrElse { Color.parseColor(default) }
    }
}
