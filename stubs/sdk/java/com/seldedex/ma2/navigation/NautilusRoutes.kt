// Stand-in for the Nautilus SDK (vendor SDK, not available): registers the SDK's own screens as routes, and sets up the start-up flow screens.
package com.seldedex.ma2.navigation

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.appnavigation.NautilusOnboardingNavigation

fun addRoutesFromNautilus(application: Application) {
    CoreAppNavigation.values().forEach { NautilusNavigation.register(it.path, SdkScreenRoute(it.path)) }
}

fun addOnboardingNavigation(application: Application) {
    NautilusOnboardingNavigation.setUp(application)
}

/** An SDK screen: the stand-in screen, showing which screen it is and its parameters. */
private class SdkScreenRoute(private val path: String) : NautilusNavigation.Handler {

    override fun createIntent(context: Context, parameters: Map<String, String>): Intent =
        NautilusScreenActivity.createIntent(context, path, parameters)

    override fun createFragment(parameters: Map<String, String>): Fragment =
        NautilusScreenFragment.newInstance(path, parameters)

    override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {
        navGraphBuilder.destination(
            FragmentNavigatorDestinationBuilder(
                navGraphBuilder.provider.getNavigator(FragmentNavigator::class.java),
                destId,
                NautilusScreenFragment::class
            ).apply {
                argument(NautilusScreenFragment.ARG_SCREEN) { defaultValue = path }
            }
        )
    }
}
