// Stand-in for Groupie (com.xwray.groupie; library not available): one adapter row, with its layout (also its view type), view holder and binding.
package com.xwray.groupie

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * An item given no id keeps NO_ID; Groupie gives each such item its own negative id.
 */
abstract class Item<VH : GroupieViewHolder>(val id: Long = RecyclerView.NO_ID) : Group {

    override val itemCount: Int
        get() = 1

    override fun getItem(position: Int): Item<*> = this

    abstract fun getLayout(): Int

    abstract fun createViewHolder(itemView: View): VH

    abstract fun bind(viewHolder: VH, position: Int)

    /** Called when the row's view is recycled. */
    open fun unbind(viewHolder: VH) {}
}
