// Stand-in for the Nautilus SDK (vendor SDK, not available): the search bar of the shop search layout (fragment_nautilus_shop_search); a plain container.
package com.seldedex.ma2.shop.view.shop_search_bar

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class NautilusShopSearchBar(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)
