/*
 * Builds and reads back the argument bundle for an in-app browser screen. Two companion builders
 * each store four strings in a Bundle: a URL-encoded form body, a user agent, a title and the
 * target URL. of() turns such a bundle back into a view data object, running the same check
 * functions on each value, so blank strings become null and a non-network URL throws. The
 * redirector builder sends app and device fields to an environment-specific redirect endpoint. The
 * web-page builder targets the given URL and picks its form body from the option and the URL
 * prefix.
 */
package custom.feature.web

import android.net.Uri
import android.os.Bundle
import android.webkit.URLUtil
import androidx.core.os.bundleOf
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.core.DevelopmentEnvironment
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusAppInfo
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.view.in_app_browser.NautilusInAppBrowserOption
import com.seldedex.ma2.view.in_app_browser.NautilusInAppBrowserSetting
import custom.util.RaffineInfoManager
import java.net.URLEncoder
import kotlin.text.Charsets

abstract class CustomInAppBrowserViewData {

    /**
     * For objects made by of(), the three nullable values are either null or non-blank, and webUrl
     * has passed URLUtil.isNetworkUrl.
     */
    internal abstract val formEncoded: String?
    internal abstract val userAgent: String?
    internal abstract val viewTitle: String?
    internal abstract val webUrl: String

    companion object {

        /**
         * The builders write these bundle keys and of() reads them, so both sides must use the
         * same constant.
         */
        private const val ARGS_FORM_DATA = "ARGS_FORM_DATA"
        private const val ARGS_USER_AGENT = "ARGS_USER_AGENT"
        private const val ARGS_VIEW_TITLE = "ARGS_VIEW_TITLE"
        private const val ARGS_WEB_URL = "ARGS_WEB_URL"

        private const val KEY_API_KEY = "a_api_key"
        private const val KEY_APP_LOCALE = "a_app_locale"
        private const val KEY_APP_VERSION = "a_app_version"
        private const val KEY_CID = "a_cid"
        private const val KEY_DEVICE_TYPE = "n_device_type"
        private const val KEY_OS_VERSION = "a_os_version"
        private const val KEY_PID = "a_pid"
        private const val KEY_SHOP_ACCOUNT_APP_ID = "n_shop_account_app_id"
        private const val KEY_URL = "a_url"

        internal fun createBundleForRedirector(
            redirectKey: String,
            inAppBrowserSetting: NautilusInAppBrowserSetting,
            inAppBrowserOption: NautilusInAppBrowserOption
        ): Bundle {
            val app = inAppBrowserSetting.app
            val appInfo = app.nautilusAppInfo
            val environment = app.nautilusConfig.environment

            // mutableMapOf and toMap keep insertion order, so the encoded body lists fields in the
            // order they are put here.
            val formData = mutableMapOf<String, String>().apply {
                put(KEY_APP_VERSION, appInfo.appVersion)
                put(KEY_DEVICE_TYPE, "2")
                put(KEY_APP_LOCALE, appInfo.appLocale)
                put(KEY_OS_VERSION, appInfo.osVersion)
                put(KEY_SHOP_ACCOUNT_APP_ID, app.shopAccountAppId.toString())
                put(KEY_URL, redirectKey)

                // The ids are only required when isSendId is set; if either is null here, the !!
                // throws a NullPointerException.
                if (inAppBrowserOption.isSendId) {
                    put(KEY_CID, inAppBrowserSetting.cId!!)
                    put(KEY_PID, inAppBrowserSetting.pId!!)
                }

                // A null API key throws here, before any bundle is built.
                put(KEY_API_KEY, NautilusApp.getApiKey()!!)
            }.toMap()

            // The staging and production variants of each family share one host and differ only by
            // the stage path segment, giving host/api/<stage>/1/redirecter.
            val urlSchemeAndHost = Uri.parse(
                when (environment) {
                    DevelopmentEnvironment.SANDBOX_STAGING,
                    DevelopmentEnvironment.SANDBOX_PRODUCTION -> "https://as5.sandbox-host.example"
                    DevelopmentEnvironment.PUBLIC_STAGING,
                    DevelopmentEnvironment.PUBLIC_PRODUCTION -> "https://as.public-host.example"
                }
            )
            val stage = environment.baasStage
            val webUrl = urlSchemeAndHost.buildUpon()
                .appendPath("api")
                .appendPath(stage)
                .appendPath("1")
                .appendPath("redirecter")
                .build()

            // Each value goes through its check before it is stored, so the bundle already has the
            // shape of() expects; checkWebUrl throws IllegalArgumentException if the built URL is
            // rejected.
            return bundleOf(
                ARGS_FORM_DATA to convertFormData(formData).checkFormData(),
                ARGS_USER_AGENT to convertUserAgent(appInfo).checkUserAgent(),
                ARGS_VIEW_TITLE to inAppBrowserOption.title.checkViewTitle(),
                ARGS_WEB_URL to webUrl.toString().checkWebUrl()
            )
        }

        internal fun createBundleForWebPage(
            url: Uri,
            inAppBrowserSetting: NautilusInAppBrowserSetting,
            inAppBrowserOption: NautilusInAppBrowserOption
        ): Bundle = bundleOf(
            ARGS_FORM_DATA to when {
                // The when branches are tried in order, so isSendId takes precedence over the
                // my-page prefix match even for my-page URLs.
                inAppBrowserOption.isSendId -> {
                    convertFormData(
                        mapOf(
                            KEY_CID to inAppBrowserSetting.cId!!,
                            KEY_PID to inAppBrowserSetting.pId!!
                        )
                    )
                }
                // Values here may be null, for example Anchor when the URL has no fragment;
                // convertFormData drops null or blank entries, so that field is simply left out.
                url.toString().startsWith(AppSettings.customMyPageUrl) -> {
                    convertFormData(
                        mapOf(
                            "Key" to AppSettings.customApiKey,
                            "CId" to NautilusIdentify.getCId(),
                            "AccessToken" to RaffineInfoManager.getAccessToken(),
                            "Anchor" to url.fragment,
                        )
                    )
                }
                else -> null
            }.checkFormData(),
            ARGS_USER_AGENT to convertUserAgent(inAppBrowserSetting.app.nautilusAppInfo).checkUserAgent(),
            ARGS_VIEW_TITLE to inAppBrowserOption.title.checkViewTitle(),
            ARGS_WEB_URL to url.toString().checkWebUrl()
        )

        // View data read back from a bundle built by one of the createBundle functions
        internal fun of(value: Bundle): CustomInAppBrowserViewData = object : CustomInAppBrowserViewData() {
            // The checks run again on read, so the same rules apply to bundles that did not come
            // from the builders.
            override val formEncoded: String? = value.getString(ARGS_FORM_DATA).checkFormData()
            override val userAgent: String? = value.getString(ARGS_USER_AGENT).checkUserAgent()
            override val viewTitle: String? = value.getString(ARGS_VIEW_TITLE).checkViewTitle()
            override val webUrl: String = value.getString(ARGS_WEB_URL).checkWebUrl()
        }

        /**
         * Null, empty and whitespace-only strings all map to null; the user agent and title checks
         * below apply the same rule.
         */
        internal fun String?.checkFormData(): String? = if (this == null || isBlank()) {
            null
        } else {
            this
        }

        internal fun String?.checkUserAgent(): String? = if (this == null || isBlank()) {
            null
        } else {
            this
        }

        internal fun String?.checkViewTitle(): String? = if (this == null || isBlank()) {
            null
        } else {
            this
        }

        /**
         * The !! is reached only for a value isNetworkUrl accepted; anything else, null included,
         * ends in IllegalArgumentException.
         */
        internal fun String?.checkWebUrl(): String = if (URLUtil.isNetworkUrl(this)) {
            this!!
        } else {
            throw IllegalArgumentException()
        }

        /**
         * A null or empty map gives null. Otherwise entries with null or blank values are dropped,
         * and each key and value is UTF-8 URL-encoded and joined with "&". Example: {a_cid="x y",
         * a_pid=""} becomes "a_cid=x+y". If every entry is dropped, the result is "", which
         * checkFormData then turns into null.
         */
        private fun convertFormData(value: Map<String, String?>?): String? {
            return if (value.isNullOrEmpty()) {
                null
            } else {
                value.filterNot { it.value.isNullOrBlank() }
                    .map { entry ->
                        URLEncoder.encode(entry.key, Charsets.UTF_8.name()) + "=" +
                            URLEncoder.encode(entry.value, Charsets.UTF_8.name())
                    }
                    .joinToString("&")
            }
        }

        /**
         * Joins the package name and version with a slash, for example "com.example.app/1.2".
         */
        private fun convertUserAgent(info: NautilusAppInfo): String =
            info.appPackageName + "/" + info.appVersion
    }
}
