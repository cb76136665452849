// Stand-in for the Nautilus SDK (vendor SDK, not available): the banner list; its banners one under another.
package com.seldedex.ma2.banner.view

import android.content.Context
import android.widget.LinearLayout

class NautilusBannerListView(context: Context) : NautilusBannerView(context, LinearLayout.VERTICAL)
