/*
 * Shows CustomInAppBrowserFragment as the activity's only content. The companion factories address
 * an Intent to this activity and fill its extras through CustomInAppBrowserViewData, with either a
 * page URL or a redirect key plus the browser setting and option. onCreate passes those extras
 * unchanged to CustomInAppBrowserFragment.newInstance, so the activity must be started with
 * extras, such as the ones these factories build.
 */
package custom.feature.web

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.seldedex.ma2.view.in_app_browser.NautilusInAppBrowserOption
import com.seldedex.ma2.view.in_app_browser.NautilusInAppBrowserSetting

/**
 * 独自仕様アプリの In-App Browser 表示画面 Activity（CustomInAppBrowserFragment を表示する）
 */
class CustomInAppBrowserActivity : AppCompatActivity() {

    companion object {

        fun createIntentForWebPage(
            context: Context,
            url: Uri,
            inAppBrowserSetting: NautilusInAppBrowserSetting,
            inAppBrowserOption: NautilusInAppBrowserOption
        ): Intent =
            Intent(context, CustomInAppBrowserActivity::class.java).putExtras(
                CustomInAppBrowserViewData.createBundleForWebPage(url, inAppBrowserSetting, inAppBrowserOption)
            )

        fun createIntentForRedirector(
            context: Context,
            redirectKey: String,
            inAppBrowserSetting: NautilusInAppBrowserSetting,
            inAppBrowserOption: NautilusInAppBrowserOption
        ): Intent =
            Intent(context, CustomInAppBrowserActivity::class.java).putExtras(
                CustomInAppBrowserViewData.createBundleForRedirector(redirectKey, inAppBrowserSetting, inAppBrowserOption)
            )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            // android.R.id.content is the activity's root content view, so no layout file is
            // inflated.
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, CustomInAppBrowserFragment.newInstance(intent.extras!!))
                .commit()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up closes this screen instead of navigating to a parent activity.
        finish()
        return true
    }
}
