// Stand-in for Groupie (com.xwray.groupie; library not available): the view holder of a row; knows the item bound to it.
package com.xwray.groupie

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class GroupieViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
    internal var item: Item<*>? = null
}
