/*
 * Checks maintenance mode as set through NautilusConfig.overrides: the configured notice appears
 * at launch and again, as a new dialog, for each further activity. Closing the notice finishes
 * that activity, and no version check dialog follows it.
 */
package com.seldedex.ma2.app.maintenance

import android.content.DialogInterface
import backend.Backend
import com.seldedex.ma2.AppHost
import com.seldedex.ma2.AppTestRunner
import com.seldedex.ma2.config.NautilusConfig
import custom.feature.settings.SettingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(AppTestRunner::class)
class MAMaintenanceManagerTest {

    private lateinit var backend: Backend

    @Before
    fun setUp() {
        backend = AppHost.startBackend()
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun underMaintenanceEveryCreatedActivityShowsTheNoticeAndNoVersionCheckFollows() {
        // The overrides are set before launch so the first activity already sees maintenance mode.
        NautilusConfig.overrides["maintenance_mode"] = true
        NautilusConfig.overrides["maintenance_message"] = "本日はメンテナンスです"
        // A version check, were it run, would show its update dialog after the notice.
        NautilusConfig.overrides["app_latest_version"] = "1.1.0"
        AppHost.launch()
        // The latest dialog being the notice shows that no update dialog came after it, so no
        // version check ran.
        val notice = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("本日はメンテナンスです", shadowOf(notice).message)
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        AppHost.idle()
        val again = ShadowAlertDialog.getLatestAlertDialog()
        // A different dialog object proves that the settings activity raised its own notice
        // instead of the launch one being read again.
        assertNotSame(notice, again)
        assertEquals("本日はメンテナンスです", shadowOf(again).message)
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppHost.idle()
        // Confirming the notice finishes the activity it was shown on.
        assertTrue(settings.isFinishing)
    }
}
