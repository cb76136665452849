/*
 * Shows a web page inside a fragment that holds a toolbar, a pull-to-refresh container and a
 * WebView. The factory methods put a URL or redirect key, plus settings and options, into the
 * arguments bundle. onViewCreated reads that bundle back through CustomInAppBrowserViewData.of. It
 * then wires up back handling, the toolbar, refresh, the user agent and the WebViewClient, and
 * finally loads the page by GET or POST. The binding and the back callback exist only between
 * onViewCreated and onDestroyView, so every access to them is null-safe.
 */
package custom.feature.web

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import com.seldedex.ma2.view.R
import com.seldedex.ma2.view.databinding.FragmentNautilusInAppBrowserBinding
import com.seldedex.ma2.view.in_app_browser.NautilusInAppBrowserOption
import com.seldedex.ma2.view.in_app_browser.NautilusInAppBrowserSetting
import com.seldedex.ma2.view.in_app_browser.NautilusWebViewClient
import com.seldedex.ma2.view.ktx.getColorAccent
import com.seldedex.ma2.view.ktx.handleLifecycleEvents
import java.lang.ref.WeakReference

/**
 * 独自仕様アプリの In-App Browser 表示画面 Fragment
 */
class CustomInAppBrowserFragment : Fragment() {

    companion object {

        /**
         * Arguments are attached before the fragment is added, so they survive recreation and are
         * read back in onViewCreated through requireArguments.
         */
        internal fun newInstance(params: Bundle): CustomInAppBrowserFragment =
            CustomInAppBrowserFragment()
                .apply { arguments = params }

        /**
         * エラー Dialog からのリロード要求を受け取る FragmentResult のリクエストキー
         */
        const val REQUEST_RELOAD_ERROR_DIALOG = "REQUEST_RELOAD_ERROR_DIALOG"

        /**
         * The overloads generated for Java let callers omit the trailing setting and option, which
         * then fall back to their default instances.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstanceForWebPage(
            url: Uri,
            inAppBrowserSetting: NautilusInAppBrowserSetting = NautilusInAppBrowserSetting(),
            inAppBrowserOption: NautilusInAppBrowserOption = NautilusInAppBrowserOption()
        ): CustomInAppBrowserFragment =
            newInstance(
                CustomInAppBrowserViewData.createBundleForWebPage(
                    url,
                    inAppBrowserSetting,
                    inAppBrowserOption
                )
            )

        /**
         * Same as the web-page factory, but the bundle is built from a redirect key instead of a
         * Uri.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstanceForRedirector(
            redirectKey: String,
            inAppBrowserSetting: NautilusInAppBrowserSetting = NautilusInAppBrowserSetting(),
            inAppBrowserOption: NautilusInAppBrowserOption = NautilusInAppBrowserOption()
        ): CustomInAppBrowserFragment =
            newInstance(
                CustomInAppBrowserViewData.createBundleForRedirector(
                    redirectKey,
                    inAppBrowserSetting,
                    inAppBrowserOption
                )
            )
    }

    /**
     * Set in onViewCreated and cleared in onDestroyView, so it is null whenever no view exists.
     */
    private var binding: FragmentNautilusInAppBrowserBinding? = null

    /**
     * Kept so that both the toolbar's navigation click and the back callback itself can disable it
     * before navigating up.
     */
    private var onBackPressedCallback: OnBackPressedCallback? = null

    /**
     * Null when the host is not an AppCompatActivity; the toolbar setup and navigate-up calls then
     * do nothing.
     */
    private val appCompatActivity: AppCompatActivity? get() = activity as? AppCompatActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate rather than with the view, so it persists across view recreation;
        // a result that arrives with no binding causes no reload.
        setFragmentResultListener(REQUEST_RELOAD_ERROR_DIALOG) { _, _ ->
            binding?.fniabBrowser?.reload()
        }
    }

    /**
     * The binding is attached later with bind(view) rather than inflated here.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_nautilus_in_app_browser, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentNautilusInAppBrowserBinding.bind(view)
        // Back first walks the WebView's own history; only when none is left does it leave the
        // screen. Registered with the view as owner, so it is added again whenever the view is
        // created and stays active only while the view is at least started.
        onBackPressedCallback = requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            if (binding?.fniabBrowser?.canGoBack() == true) {
                binding?.fniabBrowser?.goBack()
            } else {
                // コールバックを無効化してから上位画面へ戻る
                onBackPressedCallback?.isEnabled = false
                appCompatActivity?.onSupportNavigateUp()
            }
        }
        val data = CustomInAppBrowserViewData.of(requireArguments())
        // Appbar に title を指定
        binding?.fniabHeader?.apply {
            // A null title becomes an empty string. A blank title also lets page titles replace it
            // later through the client callback.
            title = data.viewTitle ?: ""
            appCompatActivity?.setSupportActionBar(this)
            setNavigationOnClickListener {
                // コールバックを無効化してから上位画面へ戻る
                onBackPressedCallback?.isEnabled = false
                appCompatActivity?.onSupportNavigateUp()
            }
        }
        // pull refresh でのリロードのイベントハンドリング
        binding?.fniabRefresher?.apply {
            val color = requireContext().getColorAccent()
            // When the theme yields no accent color, the refresher keeps its default scheme.
            if (color != null) setColorSchemeColors(color.data)
            setOnRefreshListener {
                // リロード
                binding?.fniabBrowser?.reload()
            }
        }

        // WebView ライフサイクル等の連動
        binding?.fniabBrowser?.handleLifecycleEvents(viewLifecycleOwner)

        // 補助 UserAgent の設定
        if (!data.userAgent.isNullOrBlank()) {
            binding?.fniabBrowser?.settings?.apply {
                // Appends rather than replaces: a default agent "X" and a userAgent of "App/1"
                // give "X App/1". A blank value is skipped, so no trailing space is added.
                userAgentString = userAgentString
                    .plus(" ") // 区切りの半角空白
                    .plus(data.userAgent)
            }
        }

        // WebView
        binding?.apply {
            // 弱参照でハンドリングクラスを登録
            fniabBrowser.webViewClient = NautilusWebViewClient(
                WeakReference(fniabProgress),
                WeakReference(fniabRefresher),
                if (data.viewTitle.isNullOrBlank()) {
                    // タイトル未指定の場合はページのタイトルを ActionBar へ反映
                    { title: String? ->
                        binding?.fniabHeader?.title = title ?: ""
                    }
                } else {
                    // With a fixed title, no callback is passed, so loaded pages never overwrite
                    // the toolbar title.
                    null
                }
            )
            // WebView でページを開く
            if (!data.formEncoded.isNullOrBlank()) {
                // A non-blank formEncoded turns the load into a POST whose body is that string's
                // UTF-8 bytes.
                fniabBrowser.postUrl(data.webUrl, data.formEncoded!!.toByteArray())
            } else {
                fniabBrowser.loadUrl(data.webUrl)
            }
        }
    }

    /**
     * Dropping the binding releases the view hierarchy. Removing the callback stops back presses
     * from reaching a fragment that has no view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        onBackPressedCallback?.remove()
        onBackPressedCallback = null
    }
}
