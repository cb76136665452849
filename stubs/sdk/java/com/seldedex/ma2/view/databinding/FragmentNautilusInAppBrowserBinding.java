// Stand-in for the Nautilus SDK (vendor SDK, not available): view binding of the in-app browser layout fragment_nautilus_in_app_browser.
package com.seldedex.ma2.view.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.seldedex.ma2.R;

public final class FragmentNautilusInAppBrowserBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final WebView fniabBrowser;

    @NonNull
    public final Toolbar fniabHeader;

    @NonNull
    public final ProgressBar fniabProgress;

    @NonNull
    public final SwipeRefreshLayout fniabRefresher;

    private FragmentNautilusInAppBrowserBinding(@NonNull LinearLayout rootView, @NonNull WebView fniabBrowser,
            @NonNull Toolbar fniabHeader, @NonNull ProgressBar fniabProgress,
            @NonNull SwipeRefreshLayout fniabRefresher) {
        this.rootView = rootView;
        this.fniabBrowser = fniabBrowser;
        this.fniabHeader = fniabHeader;
        this.fniabProgress = fniabProgress;
        this.fniabRefresher = fniabRefresher;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentNautilusInAppBrowserBinding bind(@NonNull View rootView) {
        int id = R.id.fniab_browser;
        WebView fniabBrowser = ViewBindings.findChildViewById(rootView, id);
        if (fniabBrowser != null) {
            id = R.id.fniab_header;
            Toolbar fniabHeader = ViewBindings.findChildViewById(rootView, id);
            if (fniabHeader != null) {
                id = R.id.fniab_progress;
                ProgressBar fniabProgress = ViewBindings.findChildViewById(rootView, id);
                if (fniabProgress != null) {
                    id = R.id.fniab_refresher;
                    SwipeRefreshLayout fniabRefresher = ViewBindings.findChildViewById(rootView, id);
                    if (fniabRefresher != null) {
                        return new FragmentNautilusInAppBrowserBinding((LinearLayout) rootView, fniabBrowser,
                                fniabHeader, fniabProgress, fniabRefresher);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
