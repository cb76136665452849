/*
 * Checks the inquiry dialog on the settings screen. The app is launched, its started activities
 * are cleared, settings is opened through NautilusNavigation, and SettingActivity is built from
 * the intent that starts. tapInquiry taps the row labelled お問い合わせ and presses one button of the
 * dialog that opens. nextBrowserPage then reads the browser intent back as
 * CustomInAppBrowserViewData, consuming one started activity per check.
 */
package custom.util

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import backend.Backend
import com.seldedex.ma2.AppHost
import com.seldedex.ma2.AppTestRunner
import com.seldedex.ma2.appnavigation.NautilusNavigation
import custom.feature.settings.SettingActivity
import custom.feature.web.CustomInAppBrowserActivity
import custom.feature.web.CustomInAppBrowserViewData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(AppTestRunner::class)
class DialogUtilTest {

    private lateinit var backend: Backend

    @Before
    fun setUp() {
        backend = AppHost.startBackend()
    }

    @After
    fun tearDown() = backend.stop()

    private fun nextBrowserPage(): CustomInAppBrowserViewData {
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(CustomInAppBrowserActivity::class.java.name, intent.component?.className)
        return CustomInAppBrowserViewData.of(intent.extras!!)
    }

    @Test
    fun inquiryDialogButtonsOpenTheInquiryFormAndTheFaq() {
        AppHost.launch()
        AppHost.idle()
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        NautilusNavigation.navigate("settings")
        val settings = Robolectric.buildActivity(SettingActivity::class.java,
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup().visible().get()
        AppHost.idle()
        fun tapInquiry(button: Int) {
            val items = ArrayList<View>()
            settings.window.decorView.findViewsWithText(items, "お問い合わせ", View.FIND_VIEWS_WITH_TEXT)
            // The label may sit inside a clickable row, so the walk up the parents taps the first
            // view with a click listener; single fails if the label appears twice.
            generateSequence(items.single()) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
            AppHost.idle()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
            AppHost.idle()
        }
        tapInquiry(DialogInterface.BUTTON_POSITIVE)
        // The positive button loads the inquiry form by URL.
        assertEquals("https://inquiry.example/InquiryForm", nextBrowserPage().webUrl)
        tapInquiry(DialogInterface.BUTTON_NEUTRAL)
        // The neutral button opens the FAQ as a form post carrying the faq_bodywork key.
        assertTrue(nextBrowserPage().formEncoded!!.contains("a_url=faq_bodywork"))
    }
}
