/*
 * Shows a list of content items in a RecyclerView, each row with its title, publish date, first
 * category's name and first image. The caller supplies the items through update and the category
 * names through updateCategoryList. These calls only swap the stored references and do not notify
 * the RecyclerView themselves. Each holder owns a main-thread coroutine scope, and bind cancels
 * any earlier image load before starting a new one through the shared Coil ImageLoader. Row clicks
 * go to the listener set through setOnNoticeContentItemClickListener.
 */
package custom.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import coil.ImageLoader
import coil.request.ImageRequest
import com.seldedex.ma2.R
import com.seldedex.ma2.content.Content
import com.seldedex.ma2.content.ContentCategory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NoticeContentAdapter(
    private val imageLoader: ImageLoader
) : RecyclerView.Adapter<NoticeContentAdapter.NoticeContentViewHolder>() {

    /**
     * Replaced as a whole by update; getItemCount and every bind read it by position.
     */
    private var contentList: ArrayList<Content> = arrayListOf()
    /**
     * Searched by id during binding to name an item's first category; it stays empty until
     * updateCategoryList is called.
     */
    private var contentCategoryList: ArrayList<ContentCategory> = arrayListOf()
    /**
     * Must be set through setOnNoticeContentItemClickListener before any row is clicked, since
     * reading an unset lateinit property throws UninitializedPropertyAccessException.
     */
    private lateinit var listener: OnNoticeContentItemClickListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NoticeContentViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return NoticeContentViewHolder(
            layoutInflater.inflate(R.layout.custom_adapter_content_list, parent, false)
        )
    }

    /**
     * Starts the image load through bind, then fills the title, date and category views straight
     * from the item at this position.
     */
    override fun onBindViewHolder(holder: NoticeContentViewHolder, position: Int) {
        holder.bind(contentList[position])
        holder.cellLayout.setOnClickListener {
            listener.onNoticeContentItemClick(contentList[position])
        }
        holder.contentTitle.text = contentList[position].contentTitle

        // Shown as yyyy/MM/dd, taken from fixed positions of the date-time string
        val contentDate = contentList[position].publishStartDateTime.dateTimeString
        if (contentDate.isNotEmpty()) {
            // A string shaped like ABCD-EF-GH... becomes ABCD/EF/GH: characters 0 to 3, 5 to 6 and
            // 8 to 9 are kept, the separators at 4 and 7 are dropped, and anything past index 9 is
            // ignored.
            holder.contentDate.text = contentDate.substring(0, 4) + "/" + contentDate.substring(5, 7) + "/" + contentDate.substring(8, 10)
        } else {
            holder.contentDate.text = ""
        }
        // Only the first id counts; a null or empty list gives null, which hides the category
        // name.
        val contentCategoryId = contentList[position].categoryIds?.takeIf { it.isNotEmpty() }?.first()
        if (contentCategoryId != null) {
            // There is no break, so if several categories share the id, the last one's name is
            // shown. With no match, the name stays hidden.
            holder.contentCategoryName.visibility = View.GONE
            contentCategoryList.forEach {
                if (it.categoryId == contentCategoryId) {
                    holder.contentCategoryName.visibility = View.VISIBLE
                    holder.contentCategoryName.text = it.categoryName
                }
            }
        } else {
            holder.contentCategoryName.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return contentList.size
    }

    fun update(contentList: ArrayList<Content>) {
        this.contentList = contentList
    }

    fun updateCategoryList(contentCategoryList: ArrayList<ContentCategory>) {
        this.contentCategoryList = contentCategoryList
    }

    inner class NoticeContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val context: Context = itemView.context
        /**
         * Lives as long as the holder and runs on the main thread; loadImageJob keeps the one load
         * that bind may need to cancel.
         */
        private val loadImageScope = CoroutineScope(Job() + Dispatchers.Main)
        private var loadImageJob: Job? = null
        private val contentImageView: ImageView = itemView.findViewById(R.id.content_image)
        val cellLayout: ConstraintLayout = itemView.findViewById(R.id.content_cell_layout)
        val contentTitle: TextView = itemView.findViewById(R.id.content_title)
        val contentDate: TextView = itemView.findViewById(R.id.content_date)
        val contentCategoryName: TextView = itemView.findViewById(R.id.content_category_name)

        fun bind(content: Content) {
            // The previous content's load is cancelled and its image cleared, so a late load
            // cannot overwrite this one.
            loadImageJob?.cancel()
            contentImageView.setImageDrawable(null)
            loadImageJob = loadImageScope.launch {
                // With no images, nothing is loaded and the view stays empty.
                val firstImage = content.contentImages?.firstOrNull() ?: return@launch
                // The request is built in a child coroutine and awaited right away, so the load
                // below always starts after the build.
                val request = async {
                    ImageRequest.Builder(context)
                        .data(firstImage.imageUrl)
                        .build()
                }
                // execute suspends until Coil finishes; drawable is nullable, and a null result
                // leaves the view cleared.
                val drawableImage = imageLoader.execute(request.await()).drawable
                // Keeps the view update on the main thread even though the scope already uses that
                // dispatcher.
                withContext(Dispatchers.Main) {
                    contentImageView.setImageDrawable(drawableImage)
                }
            }
        }
    }

    fun setOnNoticeContentItemClickListener(listener: OnNoticeContentItemClickListener) {
        this.listener = listener
    }

    interface OnNoticeContentItemClickListener {
        fun onNoticeContentItemClick(content: Content)
    }
}
