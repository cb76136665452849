// Stand-in for Groupie's viewbinding module (com.xwray.groupie.viewbinding; library not available): a row's view holder holding its view binding.
package com.xwray.groupie.viewbinding

import androidx.viewbinding.ViewBinding

open class GroupieViewHolder<T : ViewBinding>(val binding: T) : com.xwray.groupie.GroupieViewHolder(binding.root)
