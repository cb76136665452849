// Stand-in for the Nautilus SDK (vendor SDK, not available): the banner carousel; its banners side by side in one row.
package com.seldedex.ma2.banner.view

import android.content.Context
import android.widget.LinearLayout

class NautilusBannerCarouselView(context: Context) : NautilusBannerView(context, LinearLayout.HORIZONTAL)
