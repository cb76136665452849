package custom.feature.employee.item

import android.content.Context

import coil.ImageLoader

import com.seldedex.ma2.content.Content
import com.xwray.groupie.GroupieAdapter

import java.util.ArrayList

/**
 * It provides the view for each item in the list, binding the content data
 *
 * @param context The context of the application.
 */
internal class ContentItemAdapter(
    private val context: Context,
    private val imageLoader: ImageLoader,
    private val onClickItem: (content: Content) -> Unit
) : GroupieAdapter() {

    /**
     * Appends one ContentItem per entry without clearing existing items, so it should run once per
     * adapter. An empty list leaves the adapter empty.
     */
    fun init(contentList: ArrayList<Content>) {
        contentList.forEach {
            add(
                ContentItem(
                    context = context,
                    imageLoader = imageLoader,
                    content = it,
                    onClickItem = onClickItem
                )
            )
        }
    }
}
