/*
 * Shows an employee page whose list of banners, content items and notification messages is fed by
 * EmployeeViewModel. onCreate builds the adapter, wires pull-to-refresh and scroll-based paging to
 * fetchData, and attaches the observers before starting the first load. When isRefreshing turns
 * false, the adapter is rebuilt from the view model's banner, content and last message data, while
 * later message pages are appended. Item and banner clicks lead to NautilusNavigation or to the
 * content detail screen.
 */
package custom.feature.employee

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.apputil.getCustomEmployeeViewUrl
import com.seldedex.ma2.banner.Banner
import com.seldedex.ma2.banner.NautilusBannerAppLink
import com.seldedex.ma2.banner.NautilusBannerViewActionListener
import com.seldedex.ma2.banner.NautilusBannerWebLink
import com.seldedex.ma2.content.Content
import com.seldedex.ma2.content.view.ContentDetailActivity
import com.seldedex.ma2.databinding.CustomActivityEmployeeBinding
import com.seldedex.ma2.navigation.CoreAppNavigation
import com.seldedex.ma2.notification.NautilusRemoteMessage
import com.seldedex.ma2.util.imaging.ImagingUtil

import custom.feature.employee.adapters.EmployeeAdapter

/**
 * Employee Activity.
 */
class  EmployeeActivity : AppCompatActivity(),
    NautilusBannerViewActionListener {

    /**
     * Obtained through viewModels(), so the same view model and its loaded data survive
     * configuration changes.
     */
    private val viewModel: EmployeeViewModel by viewModels()
    /**
     * Nullable so onDestroy can release it, which is why every use goes through a safe call.
     */
    private var employeeAdapter: EmployeeAdapter? = null
    private lateinit var binding: CustomActivityEmployeeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        employeeAdapter = EmployeeAdapter(
            context = this,
            imageLoader = ImagingUtil.getImageLoader(this),
            contentCallback = ::onClickContentItem,
            notificationMessageCallback = ::onClickNotificationMessageItem
        )
        binding = CustomActivityEmployeeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolBar)
        binding.toolBar.setNavigationOnClickListener { finish() }
        // A pull always asks for a full reload.
        binding.refresh.setOnRefreshListener { viewModel.fetchData(isReload = true) }
        binding.recyclerView.apply {
            adapter = employeeAdapter
            layoutManager = LinearLayoutManager(context)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Skips all paging work while the view model reports that no next page can be
                    // loaded.
                    if (!viewModel.canLoadNextPage()) return
                    // Triggers once less than 0.3 of a screen remains below the viewport: offset
                    // 1000 and extent 800 give 2040, so a range of 2000 fetches the next page but
                    // 2100 does not.
                    val position = computeVerticalScrollOffset() + computeVerticalScrollExtent() * 1.3
                    if (computeVerticalScrollRange() < position) viewModel.fetchData(
                        isReload = false
                    )
                }
            })
        }
        binding.buttonEmployee.setOnClickListener(View.OnClickListener {
            NautilusNavigation.navigate(getCustomEmployeeViewUrl())
        })
        // Observers are attached before the first fetch so that the first refresh state and its
        // results reach the adapter.
        bindViewModel()
        viewModel.fetchData(isReload = true)
    }

    override fun onDestroy() {
        super.onDestroy()
        employeeAdapter = null
    }

    private fun bindViewModel() {
        viewModel.isRefreshing.observe(this, Observer { refreshing ->
            binding.refresh.isRefreshing = refreshing
            // The end of a load clears the list and rebuilds it, so earlier pages of messages are
            // replaced by the view model's last message list.
            if (!refreshing) {
                employeeAdapter?.clear()
                employeeAdapter?.setup(
                    viewModel.getBannerCarouselViewData(),
                    viewModel.getContentDataList()
                )
                employeeAdapter?.addNotificationItems(
                    viewModel.getLastRemoteMessageDataList()
                )
            }
        })
        // Each later page of messages is appended to what the list already shows instead of
        // rebuilding it.
        viewModel.remoteMessageDataList.observe(this, Observer {
                dataList -> employeeAdapter?.addNotificationItems(dataList)
                // A pull made while this page loaded was dropped by fetchData, so its spinner ends here.
                binding.refresh.isRefreshing = false
        })
        // Routes the banner's link clicks back to this activity's listener methods below.
        viewModel.bannerCarouselView.observe(this, Observer {
                bannerCarouselView -> bannerCarouselView.setBannerActionListener(this)
        })
    }

    private fun onClickContentItem(content: Content) {
        // A content item without a contentType opens nothing.
        content.contentType?.let {
            ContentDetailActivity.createIntent(this, content.contentId, it)
        }?.let {
            startActivity(it)
        }
    }

    private fun onClickNotificationMessageItem(remoteMessage: NautilusRemoteMessage) {
        remoteMessage.transitionParameter?.let { NautilusNavigation.navigate(it) }
    }

    override fun onClickBannerExternalLink(
        banner: Banner,
        link: NautilusBannerWebLink
    ): Boolean {
        link.linkUrl?.let { NautilusNavigation.navigate(it) }
        // Returns true whether or not the link carried a URL.
        return true
    }

    override fun onClickBannerInAppLink(banner: Banner, link: NautilusBannerAppLink) {
        link.transParam?.let {
            when {
                // A parameter that begins with the coupon list path, such as that path followed by
                // extra text, navigates to the bare path and drops the rest.
                it.startsWith(CoreAppNavigation.COUPON_LIST.path) -> {
                    // Switch to the coupon list tab
                    NautilusNavigation.navigate(CoreAppNavigation.COUPON_LIST.path)
                }
                else -> {
                    NautilusNavigation.navigate(it)
                }
            }
        }
    }

    override fun onClickBannerInternalLink(
        banner: Banner,
        link: NautilusBannerWebLink
    ): Boolean {
        link.linkUrl?.let { NautilusNavigation.navigate(it) }
        return true
    }

}
