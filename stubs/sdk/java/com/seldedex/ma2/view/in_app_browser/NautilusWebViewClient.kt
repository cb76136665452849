// Stand-in for the Nautilus SDK (vendor SDK, not available): web view client that shows loading progress, ends pull-to-refresh and reports page titles.
package com.seldedex.ma2.view.in_app_browser

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import java.lang.ref.WeakReference

class NautilusWebViewClient(
    private val progress: WeakReference<ProgressBar>,
    private val refresher: WeakReference<SwipeRefreshLayout>,
    private val onReceivedTitle: ((String?) -> Unit)?
) : WebViewClient() {

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        progress.get()?.visibility = View.VISIBLE
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        progress.get()?.visibility = View.GONE
        refresher.get()?.isRefreshing = false
        onReceivedTitle?.invoke(view?.title)
    }
}
