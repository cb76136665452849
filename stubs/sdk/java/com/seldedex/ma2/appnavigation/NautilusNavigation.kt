// Stand-in for the Nautilus SDK (vendor SDK, not available): path routing; keeps the registered routes and opens a path as a tab, an activity, a fragment in a container or a nav-graph destination.
package com.seldedex.ma2.appnavigation

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.view.View
import android.webkit.URLUtil
import androidx.annotation.IdRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import com.seldedex.ma2.core.NautilusActivityTracker
import com.seldedex.ma2.navigation.CoreAppNavigation
import com.seldedex.ma2.navigation.MA1CompatibleNavigation
import com.seldedex.ma2.navigation.NautilusScreenActivity

object NautilusNavigation {

    /** Opens one route: as an activity, as a fragment, or as a destination of a nav graph. */
    interface Handler {
        fun createIntent(context: Context, parameters: Map<String, String>): Intent?
        fun createFragment(parameters: Map<String, String>): Fragment?
        fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int)
    }

    private const val WEB_PREFIX = "web:"

    private var application: Application? = null
    private val routes = mutableMapOf<String, Handler>()
    /** Screen paths of nav-graph destinations, with their destination ids. */
    private val destinations = mutableMapOf<String, Int>()

    private class Route(val path: String, val parameters: Map<String, String>)

    /** Starts with no routes; must come before [register]. */
    fun initialize(application: Application) {
        this.application = application
        routes.clear()
        destinations.clear()
        NautilusActivityTracker.register(application)
    }

    /** A later registration of the same path replaces the earlier one. */
    fun register(path: String, handler: Handler) {
        routes[path] = handler
    }

    internal fun handlerFor(path: String): Handler? = routes[path]

    fun navigate(path: String): Boolean = navigate(path, emptyMap())

    /**
     * A tab of a bottom-navigation activity that shows [path] is selected first; otherwise the route's
     * activity is started, or, for a fragment-only route, a screen holding its fragment. http(s) URLs
     * take the URL route ("url" parameter), "web:KEY" the redirector route ("redirect_key" parameter).
     */
    fun navigate(path: String, parameters: Map<String, String>): Boolean {
        val route = resolve(path, parameters)
        val current = NautilusActivityTracker.currentActivity
        val host = (listOfNotNull(current) + NautilusActivityTracker.activities.asReversed())
            .firstOrNull { it is NautilusBottomNavigationViewHost && !it.isFinishing }
        if (host != null && (host as NautilusBottomNavigationViewHost).navigate(path)) {
            if (current != null && host !== current) {
                current.startActivity(
                    Intent(current, host.javaClass)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                )
            }
            return true
        }
        val handler = routes[route.path] ?: return false
        val context: Context = current ?: application ?: return false
        val intent = handler.createIntent(context, route.parameters)
            ?: if (handler.createFragment(route.parameters) != null) {
                NautilusScreenActivity.createIntent(context, route.path, route.parameters)
            } else {
                return false
            }
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        return true
    }

    /**
     * Shows [path] in the container [containerViewId] of the activity holding it: a nav host there moves
     * to the path's destination, any other container gets the route's fragment.
     */
    fun navigate(path: String, @IdRes containerViewId: Int): Boolean {
        val route = resolve(path, emptyMap())
        val activity = (listOfNotNull(NautilusActivityTracker.currentActivity) + NautilusActivityTracker.activities.asReversed())
            .filterIsInstance<FragmentActivity>()
            .firstOrNull { it.findViewById<View>(containerViewId) != null } ?: return false
        val fragmentManager = activity.supportFragmentManager
        val container = fragmentManager.findFragmentById(containerViewId)
        if (container is NavHostFragment) {
            val destId = destinations[path] ?: return false
            val navController = container.navController
            if (navController.graph.findNode(destId) == null) return false
            val options = NavOptions.Builder()
                .setLaunchSingleTop(true)
                .setPopUpTo(navController.graph.startDestination, false)
                .build()
            navController.navigate(destId, bundleOf(*route.parameters.toList().toTypedArray()), options)
            return true
        }
        val fragment = routes[route.path]?.createFragment(route.parameters) ?: return false
        fragmentManager.beginTransaction().replace(containerViewId, fragment).commit()
        return true
    }

    /** Adds the destination of [screen]'s route to a nav graph under [destId]. */
    fun addFragmentDestination(builder: NavGraphBuilder, screen: String, destId: Int) {
        val route = resolve(screen, emptyMap())
        val handler = routes[route.path] ?: return
        handler.addFragmentDestination(builder, destId)
        destinations[screen] = destId
    }

    private fun resolve(path: String, parameters: Map<String, String>): Route = when {
        URLUtil.isHttpUrl(path) || URLUtil.isHttpsUrl(path) ->
            Route(CoreAppNavigation.URL.path, parameters + ("url" to path))
        path.startsWith(WEB_PREFIX) ->
            Route(CoreAppNavigation.REDIRECTOR.path, parameters + ("redirect_key" to path.removePrefix(WEB_PREFIX)))
        else ->
            Route(MA1CompatibleNavigation.values().find { it.path == path.removeSuffix(":") }?.ma2Path ?: path, parameters)
    }
}
