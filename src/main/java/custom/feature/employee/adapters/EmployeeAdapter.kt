/*
 * Builds the employee screen's list as Groupie rows and appends notification rows to it later.
 * setup adds, in order, an optional banner, a content title, a horizontal row of content and a
 * notification title. addNotificationItems then appends one row per message after those rows.
 * Calling setup first therefore places the notifications under their title.
 */
package custom.feature.employee.adapters

import android.content.Context

import coil.ImageLoader

import com.seldedex.ma2.R
import com.seldedex.ma2.banner.view.NautilusBannerCarouselView
import com.seldedex.ma2.content.Content
import com.seldedex.ma2.notification.NautilusRemoteMessage
import com.xwray.groupie.Group
import com.xwray.groupie.GroupieAdapter

import custom.feature.employee.item.BannerItem
import custom.feature.employee.item.ContentHorizontalScrollItem
import custom.feature.employee.item.NotificationItem
import custom.feature.employee.item.TitleItem

import java.util.ArrayList

class EmployeeAdapter(
    private val context: Context,
    private val imageLoader: ImageLoader,
    private val contentCallback: (content: Content) -> Unit,
    private val notificationMessageCallback: (notification: NautilusRemoteMessage) -> Unit
) : GroupieAdapter() {

    fun setup(
        bannerCarouselViewData: NautilusBannerCarouselView? = null,
        contentDataList: ArrayList<Content>
    ) {

        val viewItems = ArrayList<Group>()

        // The banner row is added only when banner data is given; with null, the list starts at
        // the content title.
        bannerCarouselViewData?.let {
            viewItems.add(BannerItem(it))
        }

        val contentTitle = context.getString(R.string.employee_content_title)
        viewItems.add(TitleItem(contentTitle))

        // The whole content list goes to one row, which shows it in its own horizontal list and
        // passes item clicks to contentCallback.
        viewItems.add(
            ContentHorizontalScrollItem(
                context = context,
                contentList = contentDataList,
                imageLoader = imageLoader,
                onClickItem = contentCallback
            )
        )

        val notificationTitle = context.getString(R.string.employee_notification_title)
        viewItems.add(TitleItem(notificationTitle))

        // addAll appends to rows already present, so a second setup call adds every section again.
        addAll(viewItems)
    }

    fun addNotificationItems(lastRemoteMessageDataList: ArrayList<NautilusRemoteMessage>) {
        val viewItems = ArrayList<Group>()
        // Messages keep their list order, and an empty list appends nothing.
        lastRemoteMessageDataList.forEach { message ->
            viewItems.add(
                NotificationItem(
                    context = context,
                    imageLoader = imageLoader,
                    remoteMessage = message,
                    onClickItem = notificationMessageCallback
                )
            )
        }

        addAll(viewItems)
    }
}
