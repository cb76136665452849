/*
 * Robolectric tests of the in-app browser screen as the app reaches it. open sends a path through
 * NautilusNavigation, builds the activity from the intent that starts, and returns it visible.
 * PostRecordingWebView, installed for WebView by @Config, records postUrl beside ShadowWebView's
 * load and history counters. This lets the tests tell a URL that was loaded from one posted with a
 * form body. setUp launches the app and clears what the launch started, so open reads the
 * browser's intent.
 */
package custom.feature.web

import android.content.Intent
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import backend.Backend
import com.seldedex.ma2.AppHost
import com.seldedex.ma2.AppTestRunner
import com.seldedex.ma2.R
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.identify.NautilusIdentify
import custom.util.RaffineInfoManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWebView

@RunWith(AppTestRunner::class)
@Config(shadows = [CustomInAppBrowserTest.PostRecordingWebView::class])
class CustomInAppBrowserTest {

    /** ShadowWebView records loadUrl but not postUrl. */
    @Implements(WebView::class)
    class PostRecordingWebView : ShadowWebView() {
        /**
         * Null until postUrl runs; then it holds the URL and the body read as UTF-8 text.
         */
        var posted: Pair<String, String>? = null

        @Implementation
        protected fun postUrl(url: String, postData: ByteArray) {
            posted = url to String(postData)
        }
    }

    private lateinit var backend: Backend

    @Before
    fun setUp() {
        backend = AppHost.startBackend()
        AppHost.launch()
        AppHost.idle()
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
    }

    @After
    fun tearDown() = backend.stop()

    /** Opens [path] as the app does and shows the browser screen it starts. */
    private fun open(path: String): CustomInAppBrowserActivity {
        // The path must be accepted, and the browser must be the next started activity; visible
        // attaches the window so the WebView is laid out.
        assertTrue(NautilusNavigation.navigate(path))
        val intent: Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(CustomInAppBrowserActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(CustomInAppBrowserActivity::class.java, intent).setup().visible().get()
    }

    private fun CustomInAppBrowserActivity.web(): WebView = findViewById(R.id.fniab_browser)

    private fun CustomInAppBrowserActivity.shadowWeb(): PostRecordingWebView = Shadow.extract(web())

    @Test
    fun urlRouteShowsThePageWithItsTitleWalksBackThroughHistoryAndReloadsOnPull() {
        val browser = open("https://example.com/news")
        val web = browser.web()
        val shadow = browser.shadowWeb()
        assertEquals("https://example.com/news", shadow.lastLoadedUrl)
        assertNull(shadow.posted)
        // The user agent ends with a space, com.seldedex.ma2/ and the versionName, or with nothing
        // after the slash when that is null.
        assertTrue(web.settings.userAgentString.endsWith(" com.seldedex.ma2/" +
            browser.packageManager.getPackageInfo(browser.packageName, 0).versionName.orEmpty()))
        // The shadow fetches nothing, so page-finished is fired by hand; the toolbar then takes
        // the WebView's title.
        shadow.webViewClient.onPageFinished(web, shadow.lastLoadedUrl)
        assertEquals(web.title, browser.findViewById<Toolbar>(R.id.fniab_header).title.toString())

        AppHost.idle()
        browser.findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.fniab_refresher).let { refresher ->
            val listener = refresher.javaClass.getDeclaredField("mListener").apply { isAccessible = true }
                .get(refresher) as androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
            // SwipeRefreshLayout has no getter for its listener, so the private mListener field is
            // read by reflection and fired as a pull would fire it.
            listener.onRefresh()
        }
        assertEquals(1, shadow.reloadInvocations)

        // Two entries let the WebView go back once. The second back press finds no earlier page
        // and finishes the screen.
        shadow.pushEntryToHistory("https://example.com/news")
        shadow.pushEntryToHistory("https://example.com/news/1")
        browser.onBackPressedDispatcher.onBackPressed()
        assertEquals(1, shadow.goBackInvocations)
        assertFalse(browser.isFinishing)
        browser.onBackPressedDispatcher.onBackPressed()
        assertTrue(browser.isFinishing)
    }

    @Test
    fun backStillWalksThePageHistoryAfterTheScreenReturnsFromTheBackStack() {
        val browser = open("https://example.com/news")
        // A fragment covers the content on the back stack and is popped again; afterwards back
        // must still go back in the WebView rather than close the screen.
        browser.supportFragmentManager.beginTransaction().replace(android.R.id.content, Fragment())
            .addToBackStack(null).commit()
        AppHost.idle()
        browser.supportFragmentManager.popBackStack()
        AppHost.idle()
        browser.shadowWeb().pushEntryToHistory("https://example.com/news")
        browser.shadowWeb().pushEntryToHistory("https://example.com/news/1")
        browser.onBackPressedDispatcher.onBackPressed()
        assertEquals(1, browser.shadowWeb().goBackInvocations)
        assertFalse(browser.isFinishing)
    }

    @Test
    fun myPageUrlsArePostedWithTheMembersLoginAndOtherUrlsAreLoaded() {
        // The space shows that the body is URL-encoded: it arrives as +.
        RaffineInfoManager.setAccessToken("tok en")
        val cid = NautilusIdentify.getCId()
        // With an anchor, the post goes to the full URL, and the anchor without its # is added as
        // Anchor after the other fields. Without one, the body ends at AccessToken.
        val booking = open(AppSettings.customMyPageUrl + "#web_booking").shadowWeb()
        assertEquals(AppSettings.customMyPageUrl + "#web_booking" to
            "Key=${AppSettings.customApiKey}&CId=$cid&AccessToken=tok+en&Anchor=web_booking", booking.posted)
        assertEquals("Key=${AppSettings.customApiKey}&CId=$cid&AccessToken=tok+en",
            open(AppSettings.customMyPageUrl).shadowWeb().posted?.second)
        // Another host is loaded, not posted, even with a mypage path.
        assertNull(open("https://example.com/mypage/").shadowWeb().posted)
    }

    @Test
    fun redirectorKeysArePostedToTheRedirectorOfTheConfiguredEnvironment() {
        val posted = open("web:faq_bodywork").shadowWeb().posted!!
        assertEquals("https://as5.sandbox-host.example/api/staging/1/redirecter", posted.first)
        // Fields are split on & and at the first =; values are compared undecoded.
        val form = posted.second.split("&").associate { it.substringBefore("=") to it.substringAfter("=") }
        assertEquals("faq_bodywork", form["a_url"])
        assertEquals("2", form["n_device_type"])
        assertEquals(NautilusIdentify.getCurrentCId(), form["a_cid"])
        assertEquals(NautilusIdentify.getCurrentUser()?.pId, form["a_pid"])
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ma2_api_key), form["a_api_key"])
    }
}
