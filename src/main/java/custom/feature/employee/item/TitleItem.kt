/*
 * Shows a plain section heading in a Groupie list, with its text both displayed and hashed into
 * the item's id.
 */
package custom.feature.employee.item

import android.view.View
import com.seldedex.ma2.R
import com.seldedex.ma2.databinding.CustomLayoutTitleBinding
import com.xwray.groupie.viewbinding.BindableItem
import com.xwray.groupie.viewbinding.GroupieViewHolder

/**
 * Equal titles give equal ids, so the adapter treats same-text headings as one item.
 */
class TitleItem(
    private val titleText: String,
) : BindableItem<CustomLayoutTitleBinding>(titleText.hashCode().toLong()) {

    override fun getLayout(): Int {
        return R.layout.custom_layout_title
    }

    override fun initializeViewBinding(view: View): CustomLayoutTitleBinding {
        return CustomLayoutTitleBinding.bind(view)
    }

    override fun bind(viewBinding: CustomLayoutTitleBinding, position: Int) {
        // The view is nullable in the binding, so a layout without it is skipped.
        viewBinding.txtTitleView?.visibility = View.VISIBLE
        viewBinding.txtTitleView?.text = titleText
    }

    override fun unbind(viewHolder: GroupieViewHolder<CustomLayoutTitleBinding>) {
        super.unbind(viewHolder)
    }

}
