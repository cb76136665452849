// Stand-in for Groupie (com.xwray.groupie; library not available): a RecyclerView adapter over a list of groups, whose items are its rows in order.
package com.xwray.groupie

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

open class GroupieAdapter : RecyclerView.Adapter<GroupieViewHolder>() {

    private val groups = mutableListOf<Group>()

    fun add(group: Group) = addAll(listOf(group))

    fun addAll(newGroups: Collection<Group>) {
        val start = itemCount
        groups.addAll(newGroups)
        notifyItemRangeInserted(start, itemCount - start)
    }

    /** Replaces all groups. */
    fun update(newGroups: Collection<Group>) {
        groups.clear()
        groups.addAll(newGroups)
        // Every row is refreshed; Groupie's update diffs the old and new items with DiffUtil and
        // notifies only the changes.
        notifyDataSetChanged()
    }

    fun clear() {
        groups.clear()
        notifyDataSetChanged()
    }

    private fun getItem(position: Int): Item<*> {
        var index = position
        for (group in groups) {
            if (index < group.itemCount) return group.getItem(index)
            index -= group.itemCount
        }
        throw IndexOutOfBoundsException("no item at $position of $itemCount")
    }

    /**
     * Groups are never observed here, so a group that changes its items notifies nothing, unlike
     * Groupie.
     */
    override fun getItemCount(): Int = groups.sumOf { it.itemCount }

    override fun getItemViewType(position: Int): Int = getItem(position).getLayout()

    override fun getItemId(position: Int): Long = getItem(position).id

    /** The view type is the layout; the first item with that layout makes the holder. */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupieViewHolder {
        val item = (0 until itemCount).map(::getItem).first { it.getLayout() == viewType }
        return item.createViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: GroupieViewHolder, position: Int) {
        val item = getItem(position) as Item<GroupieViewHolder>
        holder.item = item
        item.bind(holder, position)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onViewRecycled(holder: GroupieViewHolder) {
        (holder.item as Item<GroupieViewHolder>?)?.unbind(holder)
        holder.item = null
    }
}
