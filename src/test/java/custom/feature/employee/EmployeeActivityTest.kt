/*
 * Exercises the staff screen under Robolectric against a local backend that setUp starts and
 * tearDown stops for each test. A test may first rewrite the bundled SDK data JSON with data(),
 * which saves the edited copy to a temp file and puts its path in the nautilus.data system
 * property. It then builds EmployeeActivity and waits until its view model stops loading. Checks
 * cover row counts, taps on visible texts and the intents that the taps start. data() must run
 * before the activity is built, because the screen loads on creation, and tearDown clears the
 * property so later tests read the bundled data again.
 */
package custom.feature.employee

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import backend.Backend
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.seldedex.ma2.AppHost
import com.seldedex.ma2.SlowImages
import com.seldedex.ma2.AppTestRunner
import com.seldedex.ma2.R
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.apputil.getCustomEmployeeViewUrl
import com.seldedex.ma2.banner.view.NautilusBannerCarouselView
import com.seldedex.ma2.content.Content
import com.seldedex.ma2.content.ContentImage
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.databinding.CustomLayoutBannerBinding
import com.seldedex.ma2.databinding.CustomLayoutContentItemBinding
import com.seldedex.ma2.databinding.CustomLayoutNotificationBinding
import com.seldedex.ma2.notification.NautilusRemoteMessage
import com.xwray.groupie.viewbinding.GroupieViewHolder
import custom.feature.employee.item.BannerItem
import custom.feature.employee.item.ContentItem
import custom.feature.employee.item.NotificationItem
import custom.feature.settings.SettingActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.io.File

@RunWith(AppTestRunner::class)
class EmployeeActivityTest {

    private lateinit var backend: Backend

    @Before
    fun setUp() {
        backend = AppHost.startBackend()
    }

    @After
    fun tearDown() {
        backend.stop()
        // Without this, one test's edited data would stay in effect for every later test in the
        // same JVM.
        System.clearProperty("nautilus.data")
    }

    /**
     * Pops the oldest recorded activity start, so each call uses up one intent and reads must
     * follow the order of the taps that caused them.
     */
    private fun nextStarted(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** Serves the SDK data with [change] made to it. */
    private fun data(change: JSONObject.() -> Unit) {
        // Parses the bundled asset afresh on every call, so edits never pile up across calls or
        // tests.
        val json = RuntimeEnvironment.getApplication().assets.open("nautilus_data.json").bufferedReader().use { JSONObject(it.readText()) }
        // deleteOnExit keeps the file until the JVM ends, so it is still there while the screen
        // reads it.
        val file = File.createTempFile("nautilus_data", ".json").apply { deleteOnExit() }
        file.writeText(json.apply(change).toString())
        // Points the data source at the edited copy; tearDown removes this property again.
        System.setProperty("nautilus.data", file.path)
    }

    /**
     * With the activity as owner, the provider returns the view model instance already stored for
     * the activity rather than building a separate one, so isLoading reflects the screen's own
     * loading.
     */
    private fun EmployeeActivity.model() = ViewModelProvider(this)[EmployeeViewModel::class.java]
    private fun EmployeeActivity.list() = findViewById<RecyclerView>(R.id.recycler_view)
    private fun EmployeeActivity.refresh() = findViewById<SwipeRefreshLayout>(R.id.refresh)
    /**
     * Counts adapter items rather than laid-out views, so rows scrolled off screen still count.
     */
    private fun EmployeeActivity.rows() = list().adapter!!.itemCount

    private fun open(intent: Intent): EmployeeActivity {
        // setup() drives create through resume, and visible() attaches the window so views are
        // measured and findViewsWithText can reach them.
        val staff = Robolectric.buildActivity(EmployeeActivity::class.java, intent).setup().visible().get()
        // Waits for the first load, then idles the main looper so the UI updates it posted are
        // applied before any assert.
        AppHost.waitUntil { !staff.model().isLoading }
        AppHost.idle()
        return staff
    }

    /** A pull: the widget shows its spinner and calls its listener (its drag animation does not run here). */
    private fun EmployeeActivity.pull() {
        // Shows the spinner first, as a real drag would, so callers can wait for the screen's own
        // code to clear it.
        refresh().isRefreshing = true
        // The listener has no public getter, so it is read from the widget's private field by
        // reflection and called directly.
        ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(refresh(), "mListener").onRefresh()
    }

    private fun tap(root: View, text: String) {
        // For a TextView this matches case-insensitive substrings, so when a text occurs in
        // several rows the first match found wins.
        val found = ArrayList<View>().also { root.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }
        var view = found.first()
        // Climbs from the matched text view to the nearest ancestor with a click listener, since
        // rows usually handle the click rather than their text view.
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
        AppHost.idle()
    }

    @Test
    fun staffScreenFromTheSettingsShowsBannersContentsAndPagedNotificationsAndOpensThem() {
        // Adds 17 notifications with ids 9101 to 9117, dated January 1 to 17, plus one banner
        // whose in-app link leads to the coupon list.
        data {
            // The %02d pattern zero-pads the day, so i = 3 gives "2025-01-03T10:00:00+09:00".
            for (i in 1..17) getJSONArray("notifications").put(JSONObject().put("messageId", 9100 + i).put("title", "staff $i")
                .put("message", "m").put("sendDate", "2025-01-%02dT10:00:00+09:00".format(i)))
            getJSONArray("banners").put(JSONObject().put("bannerId", 303).put("categoryId", 3).put("title", "スタッフクーポン")
                .put("linkType", "inApp").put("link", "coupon:list"))
        }
        val main = AppHost.launch().get()
        // Uses the same account that the login test shows ends up with a staff code.
        AppHost.logIn(main, "20093375", "raffine04")
        // The other-tab button starts SettingActivity, which the next line builds from the popped
        // intent.
        main.findViewById<View>(R.id.other).performClick()
        AppHost.idle()
        val settings = Robolectric.buildActivity(SettingActivity::class.java, nextStarted()).setup().visible().get()
        AppHost.idle()
        // Scrolls to position 10 first so its view holder is bound; without that,
        // findViewHolderForAdapterPosition returns null and the !! throws.
        settings.findViewById<RecyclerView>(R.id.recycler).apply { scrollToPosition(10); AppHost.idle() }
            .findViewHolderForAdapterPosition(10)!!.itemView.performClick()
        AppHost.idle()
        val staff = open(nextStarted())

        assertTrue(AppHost.visibleTexts(staff.list()).containsAll(listOf("セラピスト研修のご案内", "スタッフクーポン",
            "スタッフ向けコンテンツ", "技術コンテスト結果", "新人セラピスト紹介", "スタッフ向けお知らせ", "年末年始の営業について")))
        // Four leading rows plus a first page of 10 notifications.
        assertEquals(4 + 10, staff.rows())
        tap(staff.list(), "新人セラピスト紹介")
        // A content row passes its id as the contentId extra.
        assertEquals(1101, nextStarted().getIntExtra("contentId", 0))
        tap(staff.list(), "年末年始の営業について")
        assertEquals("content:list", nextStarted().getStringExtra("nautilus_path"))
        tap(staff.list(), "セラピスト研修のご案内")
        // A link row opens the web screen with its URL in ARGS_WEB_URL.
        assertEquals("http://127.0.0.1:8089/staff/training", nextStarted().getStringExtra("ARGS_WEB_URL"))
        staff.findViewById<View>(R.id.button_employee).performClick()
        AppHost.idle()
        assertEquals(getCustomEmployeeViewUrl(), nextStarted().getStringExtra("ARGS_WEB_URL"))

        // A pull reloads from the first page, so the count returns to 4 + 10 rather than keeping
        // later pages.
        staff.pull()
        AppHost.waitUntil { !staff.refresh().isRefreshing }
        assertEquals(4 + 10, staff.rows())
        // Each scroll to the end loads the next page: 10 grows to 20 and then to 25, and a further
        // scroll leaves 25, showing that paging stops once the data runs out.
        for (shown in listOf(20, 25, 25)) {
            staff.list().scrollBy(0, 100_000)
            AppHost.waitUntil { !staff.model().isLoading }
            AppHost.idle()
            assertEquals(4 + shown, staff.rows())
        }

        // Scrolls back so the banner row is laid out again and tap can find its text.
        staff.list().scrollToPosition(0)
        AppHost.idle()
        tap(staff.list(), "スタッフクーポン")
        // The banner's in-app coupon link switches MainActivity's bottom tab instead of starting a
        // new activity.
        assertEquals(MainActivity.nav_graph.dest.tab5, main.findViewById<BottomNavigationView>(R.id.home_navigation).selectedItemId)
    }

    @Test
    fun pullToRefreshEndsItsSpinnerOnEveryPath() {
        // Four data variants: every section removed, banners and contents removed, empty banner
        // categories, and the data left unchanged.
        val answers = listOf<JSONObject.() -> Unit>(
            { listOf("bannerCategories", "banners", "contentCategories", "contents", "notifications").forEach { remove(it) } },
            { remove("banners"); remove("contents") },
            { put("bannerCategories", JSONArray()) },
            { },
        )
        for (answer in answers) {
            // Must run before open, since the activity loads its data when it is created.
            data(answer)
            val staff = open(Intent(RuntimeEnvironment.getApplication(), EmployeeActivity::class.java))
            // The first load must not show the pull spinner.
            assertFalse(staff.refresh().isRefreshing)
            staff.pull()
            // Passes only once the screen's refresh path clears the spinner for this data variant.
            AppHost.waitUntil { !staff.refresh().isRefreshing }
        }
        // a pull while the next page is loading
        val staff = open(Intent(RuntimeEnvironment.getApplication(), EmployeeActivity::class.java))
        // Scrolling far past the end starts a next-page load, which is still running at the assert
        // below.
        staff.list().scrollBy(0, 100_000)
        assertTrue(staff.model().isLoading)
        staff.pull()
        AppHost.waitUntil { !staff.model().isLoading }
        AppHost.idle()
        // After the overlapping pull and page load both end, the spinner must be off.
        assertFalse(staff.refresh().isRefreshing)
    }

    @Test
    fun aRowRecycledToAnotherItemShowsOnlyThatItemsBannerAndImage() {
        val staff = open(Intent(RuntimeEnvironment.getApplication(), EmployeeActivity::class.java))
        val inflater = LayoutInflater.from(staff)
        val carousel = NautilusBannerCarouselView(staff)
        // A single carousel view is shared by the item and bound to two rows in turn.
        val banner = BannerItem(carousel)
        val bannerRows = List(2) { CustomLayoutBannerBinding.inflate(inflater) }
        bannerRows.forEach { banner.bind(it, 0) }
        // A view has only one parent, so binding must move the carousel into the container of the
        // row bound last.
        assertSame(bannerRows[1].containerCampaign, carousel.parent)

        // release(url) completes the held load for url and returns what it delivered, so the test
        // controls the order in which loads finish.
        val images = SlowImages()
        val date = NautilusZonedDateTime("2025-11-20T10:00:00+09:00")
        val contentRow = CustomLayoutContentItemBinding.inflate(inflater)
        val contents = listOf("a", "b").mapIndexed { i, url ->
            ContentItem(staff, images.loader, Content(i, "article", "content $i", listOf(ContentImage(url)), date, null)) {}
        }
        val notificationRow = CustomLayoutNotificationBinding.inflate(inflater)
        val notifications = listOf("c", "d").mapIndexed { i, url ->
            NotificationItem(staff, images.loader, NautilusRemoteMessage(i, 1, "title $i", "m", url, "2025-11-20T10:00:00+09:00", null)) {}
        }
        // Each row is bound, unbound and rebound to another item while the first item's image load
        // is still held, as when a recycled row is reused.
        contents[0].bind(contentRow, 0)
        contents[0].unbind(GroupieViewHolder(contentRow))
        contents[1].bind(contentRow, 0)
        notifications[0].bind(notificationRow, 0)
        notifications[0].unbind(GroupieViewHolder(notificationRow))
        notifications[1].bind(notificationRow, 0)
        // Releasing the current images before the stale ones checks that a late result for an
        // unbound item does not overwrite the row's image.
        val content = images.release("b")
        val notification = images.release("d")
        images.release("a")
        images.release("c")
        assertSame(content, contentRow.imgView.drawable)
        assertSame(notification, notificationRow.imgThumbnail.drawable)
    }
}
