package custom.feature.employee.item

import android.content.Context
import android.view.View

import coil.ImageLoader
import coil.request.ImageRequest

import com.seldedex.ma2.R
import com.seldedex.ma2.content.Content
import com.seldedex.ma2.databinding.CustomLayoutContentItemBinding
import com.xwray.groupie.viewbinding.BindableItem
import com.xwray.groupie.viewbinding.GroupieViewHolder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A class representing a single item in a Groupie RecyclerView.
 * This class is used to create an item in a Groupie RecyclerView,
 * which is typically used to display a list of items.
 * The item is created by binding the provided `CustomLayoutContentItemBinding` to the views defined in the corresponding XML layout.
 *
 * @property context The context of the current layout.
 * @property content The content object that contains data for the current item.
 * @property onClickItem A function that is called when the item is clicked.
 */
internal class ContentItem(
    val context: Context,
    private val imageLoader: ImageLoader,
    val content: Content,
    private val onClickItem: (content: Content) -> Unit
) : BindableItem<CustomLayoutContentItemBinding>() {
    
    /**
     * Each item owns its own main-dispatcher scope. Image loads launched here keep running after
     * bind returns.
     */
    private val loadImageScope = CoroutineScope(Job() + Dispatchers.Main)
    private var loadImageJob: Job? = null
    
    /**
     * Returns the layout resource ID of the item.
     *
     * @return The layout resource ID.
     */
    override fun getLayout() = R.layout.custom_layout_content_item

    /**
     * Initializes the view binding for the item.
     *
     * @param view The view of the item.
     * @return The view binding of the item.
     */
    override fun initializeViewBinding(view: View): CustomLayoutContentItemBinding {
        return CustomLayoutContentItemBinding.bind(view)
    }

    /**
     * Binds the item data to the views in the holder.
     *
     * @param viewBinding The view binding of the item.
     * @param position The position of the item in the adapter.
     */
    override fun bind(viewBinding: CustomLayoutContentItemBinding, position: Int) {

        // The image arrives asynchronously, so imgView is set some time after the title and click
        // listener below.
        loadImageJob = loadImageScope.launch {
            val deferredImage = async {
                // Uses the first image's URL. With no image list, no entry or a null URL, the
                // request data is "".
                ImageRequest.Builder(context = context)
                    .data(content.contentImages?.firstOrNull()?.imageUrl ?: "")
                    .build()
            }
            // execute suspends until the request finishes. Its drawable is null when no image was
            // produced, which triggers the placeholder below.
            val result = imageLoader.execute(request = deferredImage.await()).drawable
            val default = R.drawable.ma_coupon_list_cell_no_image
            // The view updates run on the main thread, which imgView requires.
            withContext(Dispatchers.Main) {
                if (result == null) {
                    viewBinding.imgView.setImageResource(default)
                } else {
                    viewBinding.imgView.setImageDrawable(result)
                }
            }
        }

        // A null title shows as empty text rather than "null".
        viewBinding.txtView?.text = content.contentTitle ?: ""
        // The listener is replaced on every bind and always passes this item's content.
        viewBinding.itemView.setOnClickListener {
            onClickItem(content)
        }
    }

    /**
     * Unbinds the item and its associated view from the holder.
     *
     * @param viewHolder The view holder associated with the item.
     */
    override fun unbind(viewHolder: GroupieViewHolder<CustomLayoutContentItemBinding>) {
        super.unbind(viewHolder)
        // A load still running for this item must not reach the view's next item.
        loadImageJob?.cancel()
    }
}
