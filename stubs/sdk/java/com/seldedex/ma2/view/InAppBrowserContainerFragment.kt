// Stand-in for the Nautilus SDK (vendor SDK, not available): nav-graph destination for web pages; holds the fragment the URL or redirector route makes from its arguments ("url" / "redirect_key").
package com.seldedex.ma2.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.seldedex.ma2.R as AppR
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.navigation.CoreAppNavigation

class InAppBrowserContainerFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = AppR.id.nautilus_in_app_browser_container }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) return
        val arguments = arguments ?: Bundle()
        val parameters = arguments.keySet().associateWith { arguments.get(it)?.toString().orEmpty() }
        val path = if (arguments.containsKey("redirect_key")) CoreAppNavigation.REDIRECTOR.path else CoreAppNavigation.URL.path
        val fragment = NautilusNavigation.handlerFor(path)?.createFragment(parameters) ?: return
        childFragmentManager.beginTransaction().replace(AppR.id.nautilus_in_app_browser_container, fragment).commit()
    }
}
