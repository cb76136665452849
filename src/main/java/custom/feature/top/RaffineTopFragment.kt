/*
 * Runs the app's top screen: a member-login area, the next booking or latest visit, nearby shops,
 * recommended coupons, notice content, two banner groups and a toolbar whose menu carries badges.
 * Each refresh comes from onStart, a pull-to-refresh or a successful login result. It first hides
 * the data sections, then starts separate fetches whose results are applied on the main thread.
 * Booking and history are awaited one after the other on IO through suspend wrappers around
 * callback services, followed by the nearby-shop lookup; coupon and content data arrive through
 * the RaffineTopInfo singleton's listener. Shared state is the view binding (null outside
 * onCreateView–onDestroyView), the Rx subscriptions cancelled in onPause, and shopList, which
 * setupShop turns into a pager.
 */
package custom.feature.top

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.banner.Banner
import com.seldedex.ma2.banner.BannerApiError
import com.seldedex.ma2.banner.BannerCategory
import com.seldedex.ma2.banner.NautilusBanner
import com.seldedex.ma2.banner.NautilusBannerAppLink
import com.seldedex.ma2.banner.NautilusBannerViewActionListener
import com.seldedex.ma2.banner.NautilusBannerViewEventListener
import com.seldedex.ma2.banner.NautilusBannerWebLink
import com.seldedex.ma2.banner.view.NautilusBannerCarouselView
import com.seldedex.ma2.banner.view.NautilusBannerListView
import com.seldedex.ma2.content.Content
import com.seldedex.ma2.content.ContentCategory
import com.seldedex.ma2.content.NautilusContent
import com.seldedex.ma2.content.view.ContentDetailActivity
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.coupon.Coupon
import com.seldedex.ma2.coupon.CouponApiError
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.coupon.view.CouponDetailActivity
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent
import com.seldedex.ma2.databinding.CustomFragmentRaffineTopBinding
import com.seldedex.ma2.navigation.CoreAppNavigation
import com.seldedex.ma2.notification.NautilusNotification
import com.seldedex.ma2.shop.Shop
import com.seldedex.ma2.shop.view.ShopDetailActivity
import com.seldedex.ma2.util.imaging.ImagingUtil
import custom.api.Booking
import custom.api.BookingHistory
import custom.api.RaffineApiBookingHistoryResult
import custom.api.RaffineApiBookingResult
import custom.api.RaffineService
import custom.feature.login.RaffineLoginActivity
import custom.feature.reservation.BookingDetailFragment
import custom.feature.reservation.BookingHistoryDetailFragment
import custom.ui.adapter.CouponAdapter
import custom.ui.adapter.NoticeContentAdapter
import custom.ui.adapter.ShopAdapter
import custom.util.BadgeUtil
import custom.util.CustomAppNavigation
import custom.util.RaffineInfoManager
import custom.util.UserUtil
import custom.view.disableTabSelected
import java.util.concurrent.CountDownLatch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rx.Subscription

/**
 * Also acts as the banner action listener for both banner views it creates, so banner taps come
 * back to the onClickBanner methods below.
 */
class RaffineTopFragment : Fragment(), NautilusBannerViewActionListener {
    /**
     * Recreated from the hosting MainActivity on each refresh and dropped in onPause.
     * fetchNeighborhood reads it when the shop lookup runs, so it must exist before fetchTopInfo
     * starts.
     */
    private var neighborhood: Neighborhood? = null
    private var _binding: CustomFragmentRaffineTopBinding? = null
    internal val binding: CustomFragmentRaffineTopBinding?
        get() = _binding
    /**
     * Unsubscribed in onPause with the two below; nothing in this class assigns it.
     */
    internal var loginSubscription: Subscription? = null
    /**
     * Each holds the latest request of its kind. A new fetch unsubscribes the previous one before
     * storing its own, and onPause cancels whatever is still running.
     */
    internal var bookingHistorySubscription: Subscription? = null
    internal var bookingSubscription: Subscription? = null
    /**
     * Replaced, never changed in place: emptied when fetchTopInfo starts and set to the nearby
     * shops once they arrive. setupShop builds its adapter from whichever list is current.
     */
    internal var shopList = ArrayList<Shop>()
    /** The shop pager's mediator and page callback of the last setupShop, replaced on the next. */
    private var shopTabLayoutMediator: TabLayoutMediator? = null
    private var shopPageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    /**
     * registerForActivityResult must be called before the fragment is created, and a property
     * initializer meets that. Only RESULT_OK from the login screen triggers a refresh; a cancelled
     * login leaves the screen as it is.
     */
    private val startForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                CoroutineScope(Job() + Dispatchers.Main).launch {
                    refresh(false)
                }
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = CustomFragmentRaffineTopBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // RaffineTopInfo calls these on the main thread, and each one posts its view work to Main.
        // binding is null after onDestroyView, so each access through ?. is skipped then.
        RaffineTopInfo.getInstance().listener = object : RaffineTopInfo.UpdatedListener  {
            // Changes no coupon data; it only re-reads RaffineTopInfo's loading flag and the
            // coupon adapter's item count.
            override fun onUpdatedProgress() {
                CoroutineScope(Job() + Dispatchers.Main).launch {
                    setupRecommendCoupon()
                }
            }

            // The adapter is updated before setupRecommendCoupon because that method hides the
            // section when the adapter holds zero items. In the reverse order, emptiness would be
            // judged on the old list. With no CouponAdapter attached, the update is skipped but
            // visibility is still recomputed.
            override fun onUpdatedCoupon(coupons: List<Coupon>) {
                CoroutineScope(Job() + Dispatchers.Main).launch {
                    (binding?.viewpagerCoupon?.adapter as? CouponAdapter)?.apply { update(coupons); notifyDataSetChanged() }
                    setupRecommendCoupon()
                }
            }

            // Same pattern for notice content: only visibility is recomputed, from
            // isContentLoading and the recycler adapter's count.
            override fun onUpdatedContentProgress() {
                CoroutineScope(Job() + Dispatchers.Main).launch {
                    setupNoticeContent()
                }
            }

            // updateNoticeContent gets the fragment and both lists first, so setupNoticeContent
            // sees the new item count when deciding whether to hide the notice section.
            override fun onUpdatedContent(content: ArrayList<Content>, contentCategoryList: ArrayList<ContentCategory>) {
                CoroutineScope(Job() + Dispatchers.Main).launch {
                    updateNoticeContent(this@RaffineTopFragment, content, contentCategoryList)
                    setupNoticeContent()
                }
            }
        }

        binding?.apply {
            //メニュー項目
            toolBar.menu.clear()
            toolBar.navigationIcon = null
            // Items are matched by title text, not by id, so every menu inflated in updateMenu
            // must use exactly these two strings as titles. Each branch stores a last-shown date
            // through BadgeUtil, the same date the new-item counts in
            // checkNewContentAndNewNotification query from. Any other title returns false, leaving
            // the event unhandled.
            toolBar.setOnMenuItemClickListener {
                when (it.title) {
                    getString(R.string.menu_push_history) -> {
                        BadgeUtil.setLastDateShowNotification()
                        NautilusNavigation.navigate(CoreAppNavigation.NOTIFICATION_LIST.path)
                        true
                    }
                    getString(R.string.menu_contents) -> {
                        BadgeUtil.setLastDateShowContent()
                        NautilusNavigation.navigate(CoreAppNavigation.CONTENT_LIST.path)
                        true
                    }
                    else -> {
                        false
                    }
                }
            }

            other.setOnClickListener {
                NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapOther())
                NautilusNavigation.navigate(CustomAppNavigation.SETTING.path)
            }

            // Launched through startForResult rather than startActivity so that a successful login
            // returns RESULT_OK and refreshes this screen. With no activity, the click does
            // nothing.
            membersLogin.setOnClickListener {
                NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapMembershipLogin())
                val intent = activity?.run {
                    Intent(this, RaffineLoginActivity::class.java)
                } ?: return@setOnClickListener
                startForResult.launch(intent)
            }

            // Does the same as the content menu item: stores the content last-shown date and opens
            // the content list.
            contentButtonMore.setOnClickListener {
                BadgeUtil.setLastDateShowContent()
                NautilusNavigation.navigate(CoreAppNavigation.CONTENT_LIST.path)
            }

            // The banner category request starts here, once per view creation, not on every
            // refresh, so banners are not reloaded by swipe or onStart.
            bannerCarouselView.visibility = View.GONE
            bannerListView.visibility = View.GONE
            fetchBannerCategoryList()

            // requireContext throws when the fragment is detached; onViewCreated runs while it is
            // attached.
            val context = requireContext()
            val imageLoader = ImagingUtil.getImageLoader(context)
            val adapter = CouponAdapter(imageLoader)
            viewpagerCoupon.adapter = adapter
            // The empty configuration block means the tabs serve only as page-indicator dots. This
            // mediator is attached once per view, unlike the shop pager's, which setupShop
            // replaces.
            TabLayoutMediator(indicatorCoupon, viewpagerCoupon) { tab, pos ->
                //NOP
            }.attach()
            // ViewPager2 clamps currentItem to the adapter's range, so a tap at either end stays
            // on the current page.
            prevPageBtnCoupon.setOnClickListener {
                viewpagerCoupon.currentItem = viewpagerCoupon.currentItem - 1
            }
            nextPageBtnCoupon.setOnClickListener {
                viewpagerCoupon.currentItem = viewpagerCoupon.currentItem + 1
            }
            // Example with 3 coupons: page 0 hides prev and shows next, page 1 shows both, and
            // page 2 hides next because 2 < 3 - 1 fails. With a single coupon both buttons hide.
            // INVISIBLE keeps the buttons' space, so the layout does not shift.
            viewpagerCoupon.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    prevPageBtnCoupon.visibility = if (position > 0) View.VISIBLE else View.INVISIBLE
                    nextPageBtnCoupon.visibility =
                        if (position < adapter.itemCount - 1) View.VISIBLE else View.INVISIBLE
                }
            })
            // Coupons whose couponType is null open nothing, because the detail intent needs the
            // type along with the id. The fragment's context is re-read at click time and the
            // click is dropped without one.
            adapter.setOnCouponItemClickListener(object: CouponAdapter.OnCouponItemClickListener {
                override fun onCouponItemClick(coupon: Coupon) {
                    val context = this@RaffineTopFragment.context ?: return
                    var intent: Intent? = null
                    val type = coupon.couponType
                    if (type != null) {
                        //クーポン詳細
                        intent = CouponDetailActivity.createIntent(context, coupon.couponId, type)
                    }
                    intent?.let { startActivity(it) }
                }
            })

            // NewsContent
            val layoutManager = LinearLayoutManager(context)
            noticeContentRecyclerview.layoutManager = layoutManager

            val noticeImageLoader = ImagingUtil.getImageLoader(context)
            val noticeContentAdapter = NoticeContentAdapter(noticeImageLoader)
            noticeContentRecyclerview.adapter = noticeContentAdapter
            // As with coupons, a content item without a contentType opens nothing, and a click
            // with no fragment context is dropped.
            noticeContentAdapter.setOnNoticeContentItemClickListener(object : NoticeContentAdapter.OnNoticeContentItemClickListener {
                override fun onNoticeContentItemClick(content: Content) {
                     val context = this@RaffineTopFragment.context ?: return
                     var intent: Intent? = null
                     if (content.contentType != null) {
                        intent = ContentDetailActivity.createIntent(
                            context,
                            content.contentId,
                            content.contentType!!
                        )
                     }
                    intent?.let { startActivity(it) }
                }
            })

            // A pull passes isSwipe = true, which is forwarded to the RaffineTopInfo fetches.
            swipeRefresh.setOnRefreshListener {
                refresh(true)
            }
        }
    }

    /**
     * Order matters. topReset hides every data section first, so stale booking and shop views
     * never appear beside new ones. neighborhood is created before fetchTopInfo because
     * fetchNeighborhood reads it. If the host is not MainActivity, the method stops after the
     * reset: topLoadProgress stays visible and every fetch, the menu and the badges are skipped.
     */
    private fun refresh(isSwipe: Boolean) {
        binding?.apply {

            // The pull spinner is turned off at once rather than when data arrives;
            // topLoadProgress, shown by topReset, is the loading indicator from then on.
            swipeRefresh.isRefreshing = false

            UserUtil.updateManageCodeIfNeeded()

            topReset()
            val mainActivity = activity as? MainActivity ?: return
            neighborhood = Neighborhood(mainActivity)
            fetchTopInfo()

            updateMenu()

            checkNewContentAndNewNotification()
            checkNewCoupon()

            // Coupon and notice results arrive later through the UpdatedListener set in
            // onViewCreated.
            RaffineTopInfo.getInstance().fetchRecommendCoupons(isSwipe)
            RaffineTopInfo.getInstance().fetchPickupContents(isSwipe)
        }
    }

    /**
     * Everything dropped or cancelled here is rebuilt by the refresh in onStart.
     */
    override fun onPause() {
        neighborhood = null
        loginSubscription?.unsubscribe()
        bookingHistorySubscription?.unsubscribe()
        bookingSubscription?.unsubscribe()
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        refresh(false)
    }

    /**
     * Booking and history run in sequence, each awaited before the next. An AuthException from
     * either discards both results. The shop lookup and the analytics event follow whatever the
     * auth outcome. updateTopInfo is then posted to Main once, with all three results, after every
     * step has finished.
     */
    private fun fetchTopInfo() {
        // Cleared first, so a setupShop call during the fetch shows no shops from a previous
        // refresh.
        shopList = ArrayList()
        CoroutineScope(Job() + Dispatchers.IO).launch {
            var bookingResult: RaffineApiBookingResult? = null
            var bookingHistoryResult: RaffineApiBookingHistoryResult? = null
            try {
                bookingResult = fetchBooking()
                bookingHistoryResult = fetchBookingHistory()
            } catch (ignore: RaffineService.AuthException) {
                bookingResult = null
                bookingHistoryResult = null
                // On an auth failure the card data and access token are cleared. updateTopInfo
                // then finds an empty token and shows registerMemberView.
                RaffineInfoManager.clearCard()
                RaffineInfoManager.clearValuableCard()
                RaffineInfoManager.setAccessToken("")
            }
            // A null lookup result becomes an empty list, so the analytics event then reports a
            // shop count of 0.
            shopList = ArrayList(fetchNeighborhood() ?: emptyList())
            // The same location value goes to analytics and to updateTopInfo.
            val location = NautilusApp.getLatestLocation()
            NautilusAnalytics.sendEvent(CustomAnalyticsEvent.ShowTopPage(shopList.size, location))
            CoroutineScope(Job() + Dispatchers.Main).launch {
                updateTopInfo(this@RaffineTopFragment, bookingResult, bookingHistoryResult, location)
            }
        }
    }

    /**
     * Turns the callback-based Neighborhood lookup into a suspend call. NeighborhoodCallback
     * receives the continuation, and only its resume ends this suspension. The lookup itself is
     * started on Main while the caller stays suspended on IO.
     */
    private suspend fun fetchNeighborhood(): List<Shop>? = suspendCoroutine { cont ->
        neighborhood?.listener = NeighborhoodCallback(cont)
        CoroutineScope(Job() + Dispatchers.Main).launch {
            neighborhood?.shops()
        }
    }

    /**
     * Resumes with null at once when there is no access token or no context, which reaches
     * updateTopInfo as no booking. Otherwise the previous request is cancelled and the new
     * Subscription is stored so onPause can cancel it. The bookingSubscription argument is read
     * before the assignment, so the service receives the previous, already unsubscribed
     * subscription. FetchBookingListener holds the continuation.
     */
    private suspend fun fetchBooking(): RaffineApiBookingResult? = suspendCoroutine { cont ->
        val token = RaffineInfoManager.getAccessToken()
        val context = context
        if (token.isEmpty() || context == null) {
            cont.resume(null)
        } else {
            bookingSubscription?.unsubscribe()
            bookingSubscription = RaffineService.getInstance()
                .execBooking(
                    context,
                    bookingSubscription,
                    token,
                    1,
                    FetchBookingListener(cont, this@RaffineTopFragment, context)
                )
        }
    }

    /**
     * Same flow as fetchBooking for the visit history, with its own subscription field and
     * FetchBookingHistoryListener.
     */
    private suspend fun fetchBookingHistory(): RaffineApiBookingHistoryResult? =
        suspendCoroutine { cont ->
            val token = RaffineInfoManager.getAccessToken()
            val context = context
            if (token.isEmpty() || context == null) {
                cont.resume(null)
            } else {
                bookingHistorySubscription?.unsubscribe()
                bookingHistorySubscription = RaffineService.getInstance()
                    .execBookingHistory(
                        context,
                        bookingHistorySubscription,
                        token,
                        1,
                        FetchBookingHistoryListener(cont, this@RaffineTopFragment, context)
                    )
            }
        }

    /**
     * Can run on every refresh, so it rebuilds the pager adapter from the current shopList and
     * replaces the previous mediator and page callback instead of stacking them. Without the
     * detach and unregister, old callbacks would keep setting the buttons from a stale adapter's
     * item count. Returns with no change when there is no context.
     */
    internal fun setupShop() {
        binding?.apply {
            val context = context ?: return
            val adapter = ShopAdapter(shopList, ImagingUtil.getImageLoader(context))
            viewpagerShop.adapter = adapter
            shopTabLayoutMediator?.detach()
            shopTabLayoutMediator = TabLayoutMediator(indicatorShop, viewpagerShop) { _, _ ->
                //NOP
            }.apply { attach() }

            // setOnClickListener replaces the listener from the previous call, so these need no
            // cleanup.
            prevPageBtnShop.setOnClickListener {
                viewpagerShop.currentItem = viewpagerShop.currentItem - 1
            }
            nextPageBtnShop.setOnClickListener {
                viewpagerShop.currentItem = viewpagerShop.currentItem + 1
            }

            shopPageChangeCallback?.let { viewpagerShop.unregisterOnPageChangeCallback(it) }
            shopPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    prevPageBtnShop.visibility = if (position > 0) View.VISIBLE else View.INVISIBLE
                    nextPageBtnShop.visibility =
                        if (position < adapter.itemCount - 1) View.VISIBLE else View.INVISIBLE
                }
            }.also { viewpagerShop.registerOnPageChangeCallback(it) }
            // Uses the context captured when setupShop ran to open the detail screen for the
            // tapped shopId.
            adapter.setOnShopItemClickListener(object : ShopAdapter.OnShopItemClickListener {
                override fun onShopItemClick(shop: Shop) {
                    startActivity(ShopDetailActivity.createIntent(context, shop.shopId))
                }
            })

            indicatorShop.disableTabSelected()

            // 表示する
            shopTitle.visibility = View.VISIBLE
            shopView.visibility = View.VISIBLE
        }
    }

    /**
     * The loading-based visibility set first is then overridden: the coupon section shows only
     * when loading has finished and the adapter holds at least one item. Example: not loading with
     * 0 coupons hides both the spinner and the section. A missing adapter counts as not empty.
     */
    private fun setupRecommendCoupon() {
        binding?.apply {
            val info = RaffineTopInfo.getInstance()
            // ProgressLayoutの表示
            couponLoadProgress.visibility = if (info.isCouponLoading) View.VISIBLE else View.GONE
            couponView.visibility = if (!info.isCouponLoading) View.VISIBLE else View.GONE

            // データが0件の場合は表示しない
            val isEmpty = viewpagerCoupon?.adapter?.let { it.itemCount == 0 } ?: false
            if (info.isCouponLoading || isEmpty) {
                couponView.visibility = View.GONE
            } else {
                couponView.visibility = View.VISIBLE
            }
            indicatorCoupon.disableTabSelected()
        }
    }

    /**
     * Same rule as setupRecommendCoupon: while isContentLoading the spinner shows and the layout
     * hides; afterwards the layout shows only if the recycler's adapter has items.
     */
    internal fun setupNoticeContent() {
        binding?.apply {
            val info = RaffineTopInfo.getInstance()
            // ProgressLayoutの表示
            noticeContentLoadProgress.visibility =
                if (info.isContentLoading) View.VISIBLE else View.GONE
            noticeContentLayout.visibility = if (!info.isContentLoading) View.VISIBLE else View.GONE

            // データが0件の場合は表示しない
            val isEmpty = noticeContentRecyclerview?.adapter?.let { it.itemCount == 0 } ?: false
            if (info.isContentLoading || isEmpty) {
                noticeContentLayout.visibility = View.GONE
            } else {
                noticeContentLayout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Both failure callbacks do nothing, so both banner areas stay hidden. Each category is sent
     * by alias to one of two loaders and other aliases are skipped. A repeated alias loads again
     * and replaces the earlier view in its container.
     */
    private fun fetchBannerCategoryList() {
        NautilusBanner.getBannerCategoryList(object :
            NautilusBanner.CategoryListResponseListener {
            override fun onFailure(exception: Exception) {
                // APIエラーハンドリング
            }

            override fun onApiProcessFailure(error: BannerApiError) {
                // ビジネスロジックエラーハンドリング
            }

            override fun onSuccess(result: MutableList<BannerCategory>) {
                for (category: BannerCategory in result) {
                    when (category.alias) {
                        "banner_group1" -> loadCarouselBanner(category)
                        "banner_group2" -> loadListBanner(category)
                    }
                }
            }
        })
    }

    /**
     * BannerCarouselCountListener receives both the one-count latch and bannerCarouselCount.
     * waitForCarouselBanners runs on IO so waiting on that latch never blocks Main. The carousel
     * view and its event listener are built only afterwards, with the shared count. categoryId!!
     * throws if the category has no id.
     */
    private fun loadCarouselBanner(category: BannerCategory) {
        val latch = CountDownLatch(1)
        val bannerCarouselCount = Ref.IntRef()
        NautilusBanner.getBannerList(category.categoryId!!, BannerCarouselCountListener(latch, bannerCarouselCount))
        CoroutineScope(Job() + Dispatchers.Main).launch {
           withContext(Dispatchers.IO) {
               waitForCarouselBanners(latch)
           }
            // バナー表示
            val bannerEvent = CarouselBannerViewEventListener(this@RaffineTopFragment, bannerCarouselCount)

            // Skips the banner when the fragment has lost its activity during the wait.
            val context = activity ?: return@launch

            // Cleared before adding, so repeated loads leave only one carousel in the container.
            binding?.containerCampaign?.removeAllViews()

            val bannerView: NautilusBannerCarouselView? = NautilusBanner.getBannerCarouselView(context)

            bannerView?.apply {
                setCurrentBannerCategory(category)
                setBannerActionListener(this@RaffineTopFragment)
                setBannerEventListener(bannerEvent)
            }

            if (bannerView != null) {
                binding?.containerCampaign?.addView(bannerView)
            }
        }
    }

    /**
     * Same wait-then-build flow as loadCarouselBanner, but the event listener is defined here. The
     * list shows on load start; on finish it stays visible only if the count filled by
     * getBannerList is above 0, so 0 banners hides it and 3 keep it. A failed load hides both the
     * progress and the list.
     */
    private fun loadListBanner(category: BannerCategory) {
        val latch = CountDownLatch(1)
        val bannerListCount = Ref.IntRef()
        NautilusBanner.getBannerList(category.categoryId!!, BannerListCountListener(latch, bannerListCount))
        val bannerEvent = object: NautilusBannerViewEventListener  {
            override fun onStartBannerLoad() {
                binding?.bannerListLoadProgress?.visibility = View.VISIBLE
                binding?.bannerListView?.visibility = View.VISIBLE
            }

            override fun onFinishBannerLoad() {
                binding?.bannerListLoadProgress?.visibility = View.GONE
                if (bannerListCount.element > 0) {
                    binding?.bannerListView?.visibility = View.VISIBLE
                } else {
                    binding?.bannerListView?.visibility = View.GONE
                }
            }

            override fun onFailBannerLoad() {
                binding?.bannerListLoadProgress?.visibility = View.GONE
                binding?.bannerListView?.visibility = View.GONE
            }
        }
        CoroutineScope(Job() + Dispatchers.Main).launch {
            withContext(Dispatchers.IO) {
                waitForListBanners(latch)
            }
            // バナー表示

            val context = activity ?: return@launch

            binding?.containerCampaignList?.removeAllViews()

            val bannerView: NautilusBannerListView? = NautilusBanner.getBannerListView(context)

            bannerView?.apply {
                setCurrentBannerCategory(category)
                setBannerActionListener(this@RaffineTopFragment)
                setBannerEventListener(bannerEvent)
            }

            if (bannerView != null) {
                binding?.containerCampaignList?.addView(bannerView)
            }
        }
    }

    /**
     * Shows only the first booking; a null or empty list leaves the section hidden as topReset
     * left it. date is read by fixed position as yyyyMMdd and timeFrom as HHmm, so shorter strings
     * throw StringIndexOutOfBoundsException. The hour goes through toInt, which drops a leading
     * zero: timeFrom "0930" shows as 9:30, while minutes keep two digits.
     */
    internal fun showBooking(result: RaffineApiBookingResult?) {
        binding?.also {
            val booking: Booking? = result?.bookings?.firstOrNull()
            if (booking != null) {
                // The fragment manager is looked up on each click, and with no activity at that
                // moment the click does nothing. The detail fragment replaces
                // home_main_content_view and is added to the back stack so Back returns here.
                it.bookingArea.setOnClickListener {
                    NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapReservationDetails())
                    activity?.supportFragmentManager
                        ?.beginTransaction()
                        ?.replace(
                            R.id.home_main_content_view,
                            BookingDetailFragment.newInstance(booking)
                        )
                        ?.addToBackStack(null)
                        ?.commit()
                }
                val year = booking.date.substring(0, 4)
                val mon = booking.date.substring(4, 6)
                val day = booking.date.substring(6, 8)
                val hour = booking.timeFrom.substring(0, 2).toInt()
                val min = booking.timeFrom.substring(2, 4)
                it.bookingDate.text = "$year/$mon/$day $hour:$min"
                it.bookingShopImage.setImageResource(selectShopImageId(booking.shopName))
                it.bookingShopName.text = booking.shopName
                it.bookingUserName.text = result?.myPageName
                // 表示する
                it.bookingTitle.visibility = View.VISIBLE
                it.bookingView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Mirrors showBooking for the latest past visit, but shows only the date and uses
     * bookingHistoryTitle instead of bookingTitle. Both methods write the same bookingArea,
     * bookingDate and bookingView, so when both have data, the later call's values and click
     * target remain.
     */
    internal fun showBookingHistory(result: RaffineApiBookingHistoryResult?) {
        binding?.also {
            val history: BookingHistory? = result?.bookings?.firstOrNull()
            if (history != null) {
                // The activity is captured here, at bind time. showBooking instead looks it up
                // when the area is clicked.
                val mainActivity = activity ?: return
                it.bookingArea.setOnClickListener {
                    NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapHistoryDetails())
                    mainActivity.supportFragmentManager
                        .beginTransaction()
                        .replace(
                            R.id.home_main_content_view,
                            BookingHistoryDetailFragment.newInstance(history)
                        )
                        .addToBackStack(null)
                        .commit()
                }
                val year = history.date.substring(0, 4)
                val mon = history.date.substring(4, 6)
                val day = history.date.substring(6, 8)
                it.bookingDate.text = "$year/$mon/$day"
                it.bookingShopImage.setImageResource(selectShopImageId(history.shopName))
                it.bookingShopName.text = history.shopName
                it.bookingUserName.text = result?.myPageName
                // 表示する
                it.bookingHistoryTitle.visibility = View.VISIBLE
                it.bookingView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * split always returns at least one element, so a name without an ideographic space (U+3000)
     * is compared whole. Only the first token is matched, and any unlisted prefix gets
     * raffine_top.
     */
    private fun selectShopImageId(shopName: String): Int {
        val names = shopName.split("\u3000")
        return when (names.firstOrNull()) {
            "フットデザイン" -> R.drawable.foot_top
            "グランラフィネ" -> R.drawable.grand_top
            "ラフィネプリュス" -> R.drawable.plus_top
            "プチラフィネ" -> R.drawable.petit_top
            "REFLE" -> R.drawable.refle_top
            "ナチュラルボディ" -> R.drawable.natural_top
            "バダンバルー" -> R.drawable.badan_top
            "トータルセラピー" -> R.drawable.therapy_top
            else -> R.drawable.raffine_top
        }
    }

    /**
     * Runs at the start of each refresh. It sets registerMemberView from the stored token, hides
     * the booking and shop sections and both empty-shop views, and shows topLoadProgress; the
     * fetch results decide what appears next.
     */
    private fun topReset() {
        binding?.also {
            val token = RaffineInfoManager.getAccessToken()
            if (token.isEmpty()) {
                it.registerMemberView.visibility = View.VISIBLE
            } else {
                it.registerMemberView.visibility = View.GONE
            }
            it.bookingView.visibility = View.GONE
            it.bookingTitle.visibility = View.GONE
            it.bookingHistoryTitle.visibility = View.GONE
            it.shopTitle.visibility = View.GONE
            it.shopView.visibility = View.GONE
            it.shopNoLocationView.visibility = View.GONE
            it.shopNoListView.visibility = View.GONE
            it.topLoadProgress.visibility = View.VISIBLE
        }
    }

    /**
     * A transParam under the coupon-list path switches MainActivity to tab5 instead of navigating;
     * any other transParam is passed to NautilusNavigation as a path. A link without a transParam
     * does nothing.
     */
    override fun onClickBannerInAppLink(banner: Banner, link: NautilusBannerAppLink) {
        // 指定アプリ内のURLがクリックされた際の処理を記述する
        // ※ エラー処理など各プロジェクト毎に画面遷移処理を行う
        link?.also {
            it.transParam?.also { transParam ->
                //クーポンリストの場合はタブを選択するだけ
                if (transParam.startsWith(CoreAppNavigation.COUPON_LIST.path)) {
                    (activity as? MainActivity)?.changeTab(MainActivity.nav_graph.dest.tab5)
                } else {
                    NautilusNavigation.navigate(transParam)
                }
            }

        }
    }

    /**
     * Takes no action for external links and returns false.
     */
    override fun onClickBannerExternalLink(banner: Banner, link: NautilusBannerWebLink): Boolean {
        return false
    }

    /**
     * Navigates to linkUrl when present, and returns true even when linkUrl is null.
     */
    override fun onClickBannerInternalLink(
        banner: Banner,
        link: NautilusBannerWebLink
    ): Boolean {
        // 内部ブラウザ(WebView)でURLを開くための処理
        // ※ エラー処理など各プロジェクト毎に画面遷移処理を行う
        link?.also {
            it.linkUrl?.also { linkUrl ->
                NautilusNavigation.navigate(linkUrl)
            }
        }
        return true
    }

    /**
     * The latch count of 4 matches the four requests below: three content-count queries sharing
     * unWatchContentCount, plus one notification query, each given the latch.
     * checkNewContentAndNewNotificationCoroutine runs on Default so waiting for all four never
     * blocks Main.
     */
    private fun checkNewContentAndNewNotification() {
        val countDown = CountDownLatch(4)
        val unWatchContentCount = Ref.IntRef()
        NautilusContent.getCommonContentCount(
            BadgeUtil.getLastDateShowContent(),
            CheckNewContentCountListener(unWatchContentCount, countDown)
        )
        NautilusContent.getPrivateContentCount(
            BadgeUtil.getLastDateShowContent(),
            CheckNewContentCountListener(unWatchContentCount, countDown)
        )
        NautilusContent.getFavoriteShopContentCount(
            BadgeUtil.getLastDateShowContent(),
            CheckNewContentCountListener(unWatchContentCount, countDown)
        )
        NautilusNotification.getRemoteNotifications(
            0,
            1,
            BadgeUtil.getLastDateShowNotification(),
            null,
            null,
            CheckNewNotificationListener(countDown)
        )

        // 全件数の取得を待ってからメニューを更新する
        CoroutineScope(Job() + Dispatchers.Default).launch {
            checkNewContentAndNewNotificationCoroutine(countDown, unWatchContentCount, this@RaffineTopFragment)
        }
    }

    /**
     * Checks only the common coupon count since the last coupon-view date. Failures do nothing,
     * leaving the badge as it was; a success hands the count to showCouponTabBadge on Main.
     */
    private fun checkNewCoupon() {
        NautilusCoupon.getCommonCouponCount(BadgeUtil.getLastDateShowCoupon(), object: NautilusCoupon.CouponCountResponseListener {
            override fun onFailure(exception: Exception) {
            }

            override fun onApiProcessFailure(error: CouponApiError) {
            }

            override fun onSuccess(result: Int) {
                CoroutineScope(Job() + Dispatchers.Main).launch {
                    showCouponTabBadge(this@RaffineTopFragment, result)
                }
            }
        })
    }

    /**
     * The menu is cleared first because inflateMenu appends items. Four menus cover the
     * combinations of the two flags, checked in order: both, contents only, notifications only,
     * neither. The click handler in onViewCreated matches items by title, so each of these menus
     * must keep those titles.
     */
    internal fun updateMenu() {
        binding?.also {
            it.toolBar.menu.clear()
            it.toolBar.navigationIcon = null
            if (RaffineInfoManager.hasNewContents() && RaffineInfoManager.hasNewNotification()) {
                it.toolBar.inflateMenu(R.menu.custom_menu_top_contents_notification_badge)
            } else if (RaffineInfoManager.hasNewContents()) {
                it.toolBar.inflateMenu(R.menu.custom_menu_top_contents_badge)
            } else if (RaffineInfoManager.hasNewNotification()) {
                it.toolBar.inflateMenu(R.menu.custom_menu_top_notification_badge)
            } else {
                it.toolBar.inflateMenu(R.menu.custom_menu_top)
            }
        }
    }

    /**
     * Drops the binding so the destroyed view hierarchy is not kept alive while the fragment
     * instance lives on.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * newInstance takes no parameters, so the fragment carries no arguments Bundle.
     */
    companion object {
        @JvmStatic
        fun newInstance(): RaffineTopFragment =
            RaffineTopFragment()
    }

}
