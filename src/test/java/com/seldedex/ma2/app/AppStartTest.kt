/*
 * Checks a plain launcher start. The bottom navigation must list the five configured titles in
 * menu order, and the navigation host's primary fragment, the one it shows, must be
 * RaffineTopFragment. The backend is stopped in finally, so it stops even when an assertion fails.
 */
package com.seldedex.ma2.app

import androidx.navigation.fragment.NavHostFragment
import com.seldedex.ma2.AppHost
import com.seldedex.ma2.AppTestRunner
import com.seldedex.ma2.R
import custom.feature.top.RaffineTopFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class AppStartTest {

    @Test
    fun launcherLeadsToMainActivityWithTheConfiguredTabsAndTheTopScreen() {
        val backend = AppHost.startBackend()
        try {
            val main = AppHost.launch().get()
            val menu = main.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.home_navigation).menu
            assertEquals(listOf("トップ", "店舗検索", "会員証", "WEB予約", "クーポン"),
                (0 until menu.size()).map { menu.getItem(it).title.toString() })
            val host = main.supportFragmentManager.findFragmentById(R.id.home_main_content_view) as NavHostFragment
            assertTrue(host.childFragmentManager.primaryNavigationFragment is RaffineTopFragment)
        } finally {
            backend.stop()
        }
    }
}
