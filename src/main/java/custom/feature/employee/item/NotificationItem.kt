/*
 * Renders one remote notification as a Groupie list row. bind sets the title, message and a
 * year-month-day date taken from the send timestamp, and wires the click callback. It also starts
 * an image load, and unbind cancels that load's job.
 */
package custom.feature.employee.item

import android.content.Context
import android.view.View
import coil.ImageLoader
import coil.request.ImageRequest
import com.seldedex.ma2.R
import com.seldedex.ma2.databinding.CustomLayoutNotificationBinding
import com.seldedex.ma2.notification.NautilusRemoteMessage
import com.xwray.groupie.viewbinding.BindableItem
import com.xwray.groupie.viewbinding.GroupieViewHolder
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NotificationItem(
    val context: Context,
    private val imageLoader: ImageLoader,
    val remoteMessage: NautilusRemoteMessage,
    private val onClickItem: (NautilusRemoteMessage) -> Unit
) : BindableItem<CustomLayoutNotificationBinding>() {

    /**
     * The scope itself is never cancelled, only single jobs, so the item can launch again on a
     * later bind.
     */
    private val loadImageScope: CoroutineScope = CoroutineScope(Job() + Dispatchers.Main)
    /**
     * Holds only the latest load, because each bind overwrites it, so unbind cancels just that
     * one.
     */
    private var loadImageJob: Job? = null

    override fun getLayout(): Int {
        return R.layout.custom_layout_notification
    }

    override fun initializeViewBinding(view: View): CustomLayoutNotificationBinding {
        return CustomLayoutNotificationBinding.bind(view)
    }

    override fun bind(viewBinding: CustomLayoutNotificationBinding, position: Int) {
        // Runs on Main but suspends, so the text fields below are filled before the image arrives.
        loadImageJob = loadImageScope.launch {
            val drawable = async {
                ImageRequest.Builder(context)
                    .data(remoteMessage.imageUrl)
                    .build()
            }.let {
                // execute suspends until the request ends, and a null drawable selects the
                // placeholder image below.
                imageLoader.execute(it.await()).drawable
            }
            withContext(Dispatchers.Main) {
                if (drawable != null) {
                    viewBinding.imgThumbnail.setImageDrawable(drawable)
                } else {
                    viewBinding.imgThumbnail.setImageResource(R.drawable.ma_coupon_list_cell_no_image)
                }
            }
        }

        //set title
        viewBinding.txtTitle.text = remoteMessage.title

        //set message
        viewBinding.txtMessage.text = remoteMessage.message

        //set date
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        // Parsed in the device's default time zone. Text not matching the pattern throws
        // ParseException out of bind.
        val date = sdf.parse(remoteMessage.sendDate)
        val cal = Calendar.getInstance()
        cal.time = date
        val year = cal.get(Calendar.YEAR)
        // Calendar.MONTH counts from zero, so an April date gives 3 here and 4 after adding one.
        val month = cal.get(Calendar.MONTH) + 1
        val day = cal.get(Calendar.DAY_OF_MONTH)
        viewBinding.txtDate.text = "${year}年${month}月${day}日"

        //click item
        viewBinding.itemView.setOnClickListener { onClickItem.invoke(remoteMessage) }
    }

    override fun unbind(viewHolder: GroupieViewHolder<CustomLayoutNotificationBinding>) {
        super.unbind(viewHolder)
        // A load still running for this item must not reach the view's next item.
        loadImageJob?.cancel()
    }
}
