/*
 * Robolectric tests that run MainActivity's top screen against the in-process HTTP Backend that
 * setUp starts and tearDown stops, checking what the screen shows and which screens it starts.
 * Each test arranges its state first (a session in RaffineInfoManager, a simulated GPS fix or a
 * rewritten seed file) and only then calls launchTop, since the page loads when the activity
 * starts. reloadTop puts the same activity through stop and restart to load the page again. The
 * top property finds the RaffineTopFragment's view anew on every read, and shown relies on
 * View.isShown, which is false when the view or any ancestor is hidden.
 */
package custom.feature.top

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.provider.Settings
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.FrameLayout
import android.widget.ListView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import backend.Backend
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonParser
import com.seldedex.ma2.AppHost
import com.seldedex.ma2.SlowImages
import com.seldedex.ma2.AppTestRunner
import com.seldedex.ma2.R
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.content.Content
import com.seldedex.ma2.content.ContentCategory
import com.seldedex.ma2.content.ContentImage
import com.seldedex.ma2.content.view.ContentDetailActivity
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.coupon.Coupon
import com.seldedex.ma2.coupon.CouponImage
import com.seldedex.ma2.coupon.view.CouponDetailActivity
import custom.feature.login.RaffineLoginActivity
import custom.feature.reservation.BookingDetailFragment
import custom.feature.reservation.BookingHistoryDetailFragment
import custom.feature.settings.SettingActivity
import custom.ui.adapter.CouponAdapter
import custom.ui.adapter.NoticeContentAdapter
import custom.util.BadgeUtil
import custom.util.RaffineInfoManager
import java.io.File
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Collections
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(AppTestRunner::class)
class RaffineTopFragmentTest {

    /**
     * Reassigned when a test restarts the server with another seed, so tearDown always stops the
     * instance that is running.
     */
    private lateinit var backend: Backend
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set only in launchTop; main, top, started and reloadTop all read it, so they work only after
     * launchTop has run.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private val main get() = controller.get()
    /**
     * Walks from MainActivity's content container to its NavHostFragment and then to that host's
     * primary fragment. The casts throw if either is another fragment type, and requireView throws
     * before the fragment has a view.
     */
    private val top: View
        get() = ((main.supportFragmentManager.findFragmentById(R.id.home_main_content_view) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment as RaffineTopFragment).requireView()

    /**
     * Both permissions are granted before any launch, so a test without locateAt differs only in
     * having no fix, not in being refused.
     */
    @Before
    fun setUp() {
        backend = AppHost.startBackend()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    @After
    fun tearDown() {
        backend.stop()
        // Backend reads salon.backend.seed in its constructor, so clearing it keeps a seed written
        // by one test from reaching the next test's server.
        System.clearProperty("salon.backend.seed")
    }

    /** Near Shinjuku: 7 shops of the SDK data lie within 10 km, the nearest is the Shinjuku shop. */
    private fun locateAt(latitude: Double = 35.6896, longitude: Double = 139.7006) {
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            // A Location built this way has time 0, so the current time is set on it.
            this.latitude = latitude; this.longitude = longitude; time = System.currentTimeMillis()
        })
    }

    /**
     * Stores a session the way the app keeps it. Backend takes characters 4..11 of 2100102548313
     * as the login id, giving 10254831, so the id and the card match one member. Passing another
     * password makes the re-login that follows a refused token fail.
     */
    private fun signedIn(token: String, password: String = "raffine01") {
        RaffineInfoManager.setAccessToken(token)
        RaffineInfoManager.setCardCode("2100102548313")
        RaffineInfoManager.setLoginId("10254831")
        RaffineInfoManager.setLoginPassword(password)
    }

    /**
     * Tests wait until top_load_progress is hidden before asserting; checking earlier would race
     * the screen's first requests to the backend.
     */
    private fun launchTop() {
        controller = AppHost.launch()
        AppHost.waitUntil { !top.find<View>(R.id.top_load_progress).isShown }
    }

    /** The app goes to the background and comes back: the page reloads on start. */
    private fun reloadTop() {
        // Restarting rather than recreating keeps the same fragment and dialogs, so top finds the
        // same views and earlier dialogs can be compared by identity.
        controller.pause().stop().restart().resume()
        AppHost.waitUntil { !top.find<View>(R.id.top_load_progress).isShown }
    }

    private fun <T : View> View.find(id: Int): T = findViewById(id)
    private fun View.shown(id: Int) = find<View>(id).isShown
    private fun texts() = AppHost.visibleTexts(top)
    /**
     * nextStartedActivity removes the intent it returns, so each tap needs exactly one check, made
     * in the same order as the taps.
     */
    private fun started() = shadowOf(main).nextStartedActivity
    /**
     * The !! fails the test when no holder is bound at that position.
     */
    private fun RecyclerView.clickItem(position: Int) = findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    /**
     * ViewPager2 holds its pages in a RecyclerView that is its first child; reaching it lets
     * clickItem tap a page.
     */
    private fun ViewPager2.recycler() = getChildAt(0) as RecyclerView
    /**
     * Today plus the offset as yyyy/MM/dd: day(1) is tomorrow and day(-6) is six days ago,
     * matching the dates Backend gives seeded bookings from daysFromNow when it starts.
     */
    private fun day(days: Long) = LocalDate.now().plusDays(days).format(DateTimeFormatter.ofPattern("yyyy/MM/dd"))

    /**
     * Starts logged out near the default point, logs in through the real login screen, and checks
     * that the page reloads with the next booking and the other sections.
     */
    @Test
    fun loggedOutTopLogsInAndReloadsWithTheNextBookingBesideShopsCouponsNewsAndBanners() {
        locateAt()
        launchTop()
        assertTrue(top.shown(R.id.register_member_view))
        assertTrue("会員ログイン" in texts())
        assertFalse(top.shown(R.id.bookingView))

        top.find<View>(R.id.members_login).performClick()
        // The login screen is started for a result, so it is built by hand from that intent and
        // its result is handed back with receiveResult; without that step the top screen never
        // hears of the login.
        val intent = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(RaffineLoginActivity::class.java.name, intent.component?.className)
        val login = Robolectric.buildActivity(RaffineLoginActivity::class.java, intent).setup().get()
        login.findViewById<EditText>(R.id.login_id).setText("10254831")
        login.findViewById<EditText>(R.id.login_password).setText("raffine01")
        login.findViewById<View>(R.id.login).performClick()
        // Finishing follows the backend's answer, so the test waits for it rather than idling
        // once.
        AppHost.waitUntil { login.isFinishing }
        shadowOf(main).receiveResult(intent, shadowOf(login).resultCode, shadowOf(login).resultIntent)
        AppHost.waitUntil { top.shown(R.id.bookingView) }

        assertFalse(top.shown(R.id.register_member_view))
        // Backend lists only bookings that are not cancelled and that start after now, sorted by
        // start, so the first one shown is the earliest upcoming booking, tomorrow at 11:00.
        assertTrue(texts().containsAll(listOf("次回のご予約", "${day(1)} 11:00", "REFLE　池袋サンシャイン店", "佐藤　美咲")))
        assertEquals(R.drawable.refle_top, shadowOf(top.find<ImageView>(R.id.bookingShopImage).drawable).createdFromResId)
        assertTrue(top.shown(R.id.shopView))
        assertTrue("ラフィネ　新宿店" in texts())
        // Coupons, news and banners load on their own, so all three are awaited before items are
        // counted.
        AppHost.waitUntil { top.shown(R.id.couponView) && top.shown(R.id.notice_content_layout) && top.shown(R.id.bannerListView) }
        assertEquals(3, top.find<RecyclerView>(R.id.notice_content_recyclerview).adapter!!.itemCount)
        assertEquals(listOf("冬のボディケアキャンペーン", "新店舗オープンのお知らせ", "公式サイトで予約"), AppHost.visibleTexts(top.find(R.id.container_campaign)))
        assertEquals(listOf("近くの店舗を探す", "フットケアの効果"), AppHost.visibleTexts(top.find(R.id.container_campaign_list)))
    }

    /**
     * Launches with a token Backend never issued. Token calls then answer 401, and the screen has
     * to log in again with the stored id and password.
     */
    @Test
    fun aRefusedTokenLogsInAgainWithTheStoredIdAndTheBookingOpensItsDetail() {
        signedIn("stale-token")
        locateAt()
        launchTop()
        assertTrue(top.shown(R.id.bookingView))
        // A non-empty token that differs from the stale one shows that the re-login's token was
        // saved.
        assertTrue(RaffineInfoManager.getAccessToken().let { it.isNotEmpty() && it != "stale-token" })

        top.find<View>(R.id.booking_area).performClick()
        AppHost.idle()
        // The detail opens in MainActivity's own fragment manager, in the container that held the
        // NavHostFragment.
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.home_main_content_view) is BookingDetailFragment)
    }

    /**
     * Same refused token, but the stored password is wrong, so Backend answers the re-login with
     * 401-1. Token and card code end up as empty strings, not null.
     */
    @Test
    fun aFailedReLoginClearsTheCardAndTokenAndShowsTheRegistrationPrompt() {
        signedIn("stale-token", password = "wrong")
        locateAt()
        launchTop()
        assertEquals("", RaffineInfoManager.getAccessToken())
        assertEquals("", RaffineInfoManager.getCardCode())
        assertTrue(top.shown(R.id.register_member_view))
        assertFalse(top.shown(R.id.bookingView))
    }

    @Test
    fun withoutAnUpcomingBookingTheLatestVisitShowsItsDateAndOpensTheHistoryDetail() {
        // The server from setUp is stopped first, because a new one has to read the changed seed.
        backend.stop()
        val seed = JsonParser.parseString(File("stubs/backend/seed.json").readText()).asJsonObject
        // asList is backed by the JsonArray, so removeIf drops from the parsed seed every booking
        // more than zero days ahead; past bookings and today's stay.
        seed.getAsJsonArray("members")[0].asJsonObject.getAsJsonArray("bookings").asList()
            .removeIf { it.asJsonObject["daysFromNow"].asInt > 0 }
        val file = File.createTempFile("seed", ".json").apply { deleteOnExit(); writeText(seed.toString()) }
        // Must be set before startBackend, which builds a Backend that reads it in its
        // constructor; the temp file goes when the JVM exits.
        System.setProperty("salon.backend.seed", file.path)
        backend = AppHost.startBackend()
        signedIn("stale-token")
        locateAt()
        launchTop()
        // History is sorted by start descending, so the newest past visit comes first; the test
        // expects it to be six days back.
        assertTrue(texts().containsAll(listOf("前回のご来店", day(-6), "グランラフィネ　銀座店")))
        assertFalse("次回のご予約" in texts())

        top.find<View>(R.id.booking_area).performClick()
        AppHost.idle()
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.home_main_content_view) is BookingHistoryDetailFragment)
    }

    /**
     * Checks the shop pager's indicator and arrows, and the favourite prompt that appears on the
     * first visit only.
     */
    @Test
    fun nearbyShopsPageWithUntappableDotsAndTheFirstVisitAsksOnceForAFavourite() {
        locateAt()
        launchTop()
        val pager = top.find<ViewPager2>(R.id.viewpagerShop)
        assertEquals(3, pager.adapter!!.itemCount)
        val dots = top.find<TabLayout>(R.id.indicatorShop)
        // None of the three dots is clickable, so paging goes through the arrow buttons alone.
        assertTrue(dots.tabCount == 3 && (0 until 3).none { dots.getTabAt(it)!!.view.isClickable })
        // The back arrow is hidden on the first page and appears once the next arrow has moved to
        // page 1.
        assertFalse(top.shown(R.id.prevPageBtnShop))
        top.find<View>(R.id.nextPageBtnShop).performClick()
        assertEquals(1, pager.currentItem)
        assertTrue(top.shown(R.id.prevPageBtnShop))

        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // The prompt's list is the first child of the dialog's custom view area.
        val list = dialog.findViewById<ViewGroup>(android.R.id.custom).getChildAt(0) as ListView
        assertEquals(6, list.adapter.count)
        // Picking the first entry closes the dialog and stores its shop id, "1", as the only
        // member of favorite_shop_ids.
        shadowOf(list).performItemClick(0)
        AppHost.idle()
        assertFalse(dialog.isShowing)
        assertEquals(setOf("1"), app.getSharedPreferences("nautilus_data", Context.MODE_PRIVATE).getStringSet("favorite_shop_ids", null))

        reloadTop()
        // After a reload the latest dialog is still the same object, so the prompt was not shown
        // again.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() === dialog)
    }

    @Test
    fun withoutALocationOrANearbyShopTheShopSectionSaysSo() {
        // No locateAt here: permission exists but there is no fix, so the no-location view shows.
        launchTop()
        assertTrue(top.shown(R.id.shopNoLocationView) && !top.shown(R.id.shopView))
        top.find<View>(R.id.locationSetting).performClick()
        val settings = started()
        // The button opens this app's page in system settings, addressed by a package: URI.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:" + app.packageName, settings.dataString)

        // A fix far from every seeded shop. A location now exists, so the section switches to the
        // view for no nearby shop.
        locateAt(43.0621, 141.3544)
        reloadTop()
        assertTrue(top.shown(R.id.shopNoListView) && !top.shown(R.id.shopNoLocationView))
    }

    @Test
    fun couponsNewsMoreAndOtherOpenTheirScreens() {
        launchTop()
        AppHost.waitUntil { top.shown(R.id.couponView) && top.shown(R.id.notice_content_layout) }
        top.find<ViewPager2>(R.id.viewpagerCoupon).recycler().clickItem(0)
        assertEquals(CouponDetailActivity::class.java.name, started().component?.className)

        top.find<RecyclerView>(R.id.notice_content_recyclerview).clickItem(0)
        assertEquals(ContentDetailActivity::class.java.name, started().component?.className)
        top.find<View>(R.id.content_button_more).performClick()
        assertEquals("content:list", started().getStringExtra("nautilus_path"))

        top.find<View>(R.id.other).performClick()
        assertEquals(SettingActivity::class.java.name, started().component?.className)
    }

    /**
     * Checks the toolbar icons for notification history and contents, and the badge on the bottom
     * tab, before and after each list is opened.
     */
    @Test
    fun newContentsAndNotificationsChooseTheMenuAndNewCouponsBadgeTheCouponTab() {
        launchTop()
        val toolbar = top.find<MaterialToolbar>(R.id.tool_bar)
        // Waits until both icons match, then sleeps 300 ms, idles and checks again. An icon that
        // flips back after a late update therefore fails the test instead of passing on a brief
        // match.
        fun menuSettlesTo(push: Int, contents: Int) {
            fun icons() = listOf(R.id.menu_push_history, R.id.menu_contents)
                .map { toolbar.menu.findItem(it)?.icon?.let { icon -> shadowOf(icon).createdFromResId } }
            // A missing item or icon gives null, which matches no resource id, so waitUntil keeps
            // waiting.
            AppHost.waitUntil { icons() == listOf(push, contents) }
            Thread.sleep(300)
            AppHost.idle()
            assertEquals(listOf(push, contents), icons())
        }
        menuSettlesTo(R.drawable.custom_menu_push_history_badge, R.drawable.custom_menu_contents_badge)
        val tabs = main.findViewById<BottomNavigationView>(R.id.home_navigation)
        assertTrue(tabs.getBadge(tabs.menu.getItem(4).itemId)!!.isVisible)

        assertTrue(toolbar.menu.performIdentifierAction(R.id.menu_push_history, 0))
        assertEquals("notification:list", started().getStringExtra("nautilus_path"))
        // Opening the notification list records when it was shown; the test expects a time within
        // the last minute.
        assertTrue(BadgeUtil.getLastDateShowNotification().toEpochMilli() > System.currentTimeMillis() - 60_000)
        reloadTop()
        // After the reload only the notification badge is gone; the contents badge stays until
        // that list is opened.
        menuSettlesTo(R.drawable.custom_menu_push_history, R.drawable.custom_menu_contents_badge)

        assertTrue(toolbar.menu.performIdentifierAction(R.id.menu_contents, 0))
        assertEquals("content:list", started().getStringExtra("nautilus_path"))
        reloadTop()
        menuSettlesTo(R.drawable.custom_menu_push_history, R.drawable.custom_menu_contents)
    }

    @Test
    fun couponsAndPickupContentsAreAnsweredOnTheMainThread() {
        launchTop()
        val threads = Collections.synchronizedList(ArrayList<Thread>())
        // RaffineTopInfo is a singleton the screen also uses; replacing its listener routes the
        // callbacks here.
        RaffineTopInfo.getInstance().listener = object : RaffineTopInfo.UpdatedListener {
            override fun onUpdatedCoupon(coupons: List<Coupon>) { threads += Thread.currentThread() }
            override fun onUpdatedProgress() { threads += Thread.currentThread() }
            override fun onUpdatedContent(content: ArrayList<Content>, contentCategoryList: ArrayList<ContentCategory>) { threads += Thread.currentThread() }
            override fun onUpdatedContentProgress() { threads += Thread.currentThread() }
        }
        RaffineTopInfo.getInstance().fetchRecommendCoupons(true)
        RaffineTopInfo.getInstance().fetchPickupContents(true)
        // Waits for six callbacks from the two fetches. The set then shows they all ran on one
        // thread, the test's own, which Robolectric runs as the main thread.
        AppHost.waitUntil { threads.size == 6 }
        assertEquals(setOf(Thread.currentThread()), threads.toSet())
    }

    /**
     * A cell bound to one item and then another must show only the image of the item bound last,
     * whatever order the loads finish in.
     */
    @Test
    fun aRecycledCouponOrNewsCellShowsOnlyItsOwnImage() {
        val date = NautilusZonedDateTime("2025-11-20T10:00:00+09:00")
        // The test releases loads by URL itself and gets back the drawable delivered, so it
        // decides the order in which they finish.
        val coupons = SlowImages()
        val couponAdapter = CouponAdapter(coupons.loader)
        couponAdapter.update(listOf("a", "b", null).mapIndexed { i, url -> Coupon(i, "normal", url?.let { listOf(CouponImage(it)) }, date, null) })
        val news = SlowImages()
        val newsAdapter = NoticeContentAdapter(news.loader)
        newsAdapter.update(arrayListOf("a", "b", null).mapIndexedTo(ArrayList()) { i, url -> Content(i, "article", "news $i", url?.let { listOf(ContentImage(it)) }, date, null) })
        for ((adapter, images) in listOf(couponAdapter to coupons, newsAdapter to news)) {
            @Suppress("UNCHECKED_CAST")
            val cells = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
            // The parent carries the app theme, so the cell inflates as it would on screen;
            // viewType 0 is used for both adapters.
            val cell = cells.onCreateViewHolder(FrameLayout(ContextThemeWrapper(app, app.applicationInfo.theme)), 0)
            val image = cell.itemView.find<ImageView>(if (adapter is CouponAdapter) R.id.coupon_image else R.id.content_image)
            // Binding item 0 and then item 1 to one holder acts as recycling before either image
            // has arrived.
            cells.onBindViewHolder(cell, 0)
            cells.onBindViewHolder(cell, 1)
            // b finishes first and shows. a finishing later must not replace it, since the cell no
            // longer shows a's item.
            val second = images.release("b")
            assertSame(second, image.drawable)
            images.release("a")
            assertSame(second, image.drawable)
            // Rebinding to the item without an image has to clear the drawable rather than keep
            // b's.
            cells.onBindViewHolder(cell, 2)
            AppHost.idle()
            assertNull(image.drawable)
        }
    }
}
