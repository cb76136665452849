package custom.feature.employee.item

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import coil.ImageLoader

import com.seldedex.ma2.R
import com.seldedex.ma2.content.Content
import com.seldedex.ma2.databinding.CustomLayoutContentBinding
import com.xwray.groupie.viewbinding.BindableItem
import com.xwray.groupie.viewbinding.GroupieViewHolder

import java.util.ArrayList

/**
 * This class is used to create an item in a Groupie RecyclerView.
 * It binds the provided `CustomLayoutContentBinding` to the views defined in the corresponding XML layout file.
 * The layout is used to create an item in a Groupie RecyclerView, which is typically used to display a list of items.
 * The item is created using the layout returned by `getLayout`, which is `R.layout.custom_layout_content`.
 * This layout is defined in an XML file and contains a horizontal Recycler view of content items.
 *
 * @param contentList The list of content data to be displayed in the horizontal scroll view.
 * @param onClickItem Callback function to be called when an item is clicked.
 */
class ContentHorizontalScrollItem(
    private val context: Context,
    private val imageLoader: ImageLoader,
    private val contentList: ArrayList<Content>,
    private val onClickItem: (content: Content) -> Unit
) : BindableItem<CustomLayoutContentBinding>() {

    /**
     * Returns the resource ID of the layout to be used for this item.
     *
     * @return The resource ID of the layout to be used for this item.
     */
    override fun getLayout() = R.layout.custom_layout_content

    /**
     * Initializes the view binding for this item.
     *
     * @param view The view associated with the item.
     * @return The view binding for the item.
     */
    override fun initializeViewBinding(view: View): CustomLayoutContentBinding {
        return CustomLayoutContentBinding.bind(view)
    }

    /**
     * Binds the view binding to the item.
     *
     * @param viewBinding The view binding for the item.
     * @param position The position of the item in the list.
     */
    override fun bind(viewBinding: CustomLayoutContentBinding, position: Int) {
        // Builds a new inner adapter on every bind. ContentItemAdapter.init only appends, so a
        // reused adapter would duplicate the contents on each rebind.
        viewBinding.recyclerContent.adapter = ContentItemAdapter(
            context = viewBinding.recyclerContent.context,
            imageLoader = imageLoader,
            onClickItem = onClickItem
        )
        // The layout manager is also replaced on each bind: horizontal and not reversed. Content
        // is filled after both are set. The as? cast below always succeeds because the adapter was
        // just assigned.
        viewBinding.recyclerContent.layoutManager = LinearLayoutManager(
            viewBinding.recyclerContent.context,
            RecyclerView.HORIZONTAL,
            false
        )
        (viewBinding.recyclerContent.adapter as? ContentItemAdapter)
            ?.init(contentList = contentList)
    }

    /**
     * Unbinds the item.
     *
     * @param viewHolder The group view holder for the `CustomLayoutContentBinding` item.
     */
    override fun unbind(viewHolder: GroupieViewHolder<CustomLayoutContentBinding>) {
        // Only delegates. The inner adapter stays attached until the next bind replaces it.
        super.unbind(viewHolder)
    }
}
