// Stand-in for Groupie's viewbinding module (com.xwray.groupie.viewbinding; library not available): a row bound through a view binding of its layout.
package com.xwray.groupie.viewbinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.xwray.groupie.Item

abstract class BindableItem<T : ViewBinding>(id: Long = RecyclerView.NO_ID) : Item<GroupieViewHolder<T>>(id) {

    abstract fun initializeViewBinding(view: View): T

    abstract fun bind(viewBinding: T, position: Int)

    override fun createViewHolder(itemView: View): GroupieViewHolder<T> = GroupieViewHolder(initializeViewBinding(itemView))

    override fun bind(viewHolder: GroupieViewHolder<T>, position: Int) = bind(viewHolder.binding, position)
}
