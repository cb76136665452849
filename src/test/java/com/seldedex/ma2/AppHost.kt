/*
 * Drives the app's real activities through Robolectric controllers against a local backend.
 * startBackend must come first so that AppSettings.customEndPoint points at it. launch then walks
 * from SplashActivity to MainActivity and past onboarding, and logIn, waitUntil and pullToRefresh
 * act on the screens it returns. Every step pumps the main looper with idle so that posted work
 * runs, and started activities are read from Robolectric's shadows, whose queues these methods
 * consume.
 */
package com.seldedex.ma2

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import backend.Backend
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.app.SplashActivity
import com.seldedex.ma2.appnavigation.NautilusOnboardingActivity
import com.seldedex.ma2.apputil.AppSettings
import custom.feature.login.RaffineLoginActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Drives the app the way Android would, against the backend stand-in. */
object AppHost {

    /** Starts the backend stand-in on [port] (0: a free one) and points the app at it. */
    fun startBackend(port: Int = 0): Backend {
        val backend = Backend.start(port)
        // This is set before any launch, so every API call the app makes goes to this backend.
        AppSettings.customEndPoint = backend.url()
        return backend
    }

    fun launcherIntent(): Intent {
        val context = RuntimeEnvironment.getApplication()
        return context.packageManager.getLaunchIntentForPackage(context.packageName)!!
    }

    /**
     * Opens [intent] on SplashActivity and then MainActivity, which it starts; on a first launch
     * the SDK's onboarding comes up over MainActivity and is finished with its start button.
     */
    fun launch(intent: Intent = launcherIntent()): ActivityController<MainActivity> {
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).create()
        // SplashActivity may finish itself in onCreate, and only a live one is started and
        // resumed.
        if (!splash.get().isFinishing) splash.start().resume()
        // nextStartedActivity removes the Intent from the shadow's queue. MainActivity must be
        // what the splash started, or check throws.
        val next = shadowOf(splash.get()).nextStartedActivity
        check(next?.component?.className == MainActivity::class.java.name) { "SplashActivity started $next" }
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().visible()
        idle()
        // peek leaves the Intent queued until it is known to be the onboarding, and the next line
        // then removes it.
        val onboarding = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()
        if (onboarding?.component?.className == NautilusOnboardingActivity::class.java.name) {
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            main.pause()
            val controller = Robolectric.buildActivity(NautilusOnboardingActivity::class.java, onboarding).setup()
            main.stop() // hidden under the (opaque) onboarding
            val screen = controller.get()
            // The onboarding may have finished by itself. Otherwise exactly one view must contain
            // the button text, or single throws.
            if (!screen.isFinishing) (screen.window.decorView.findViewsWithText("はじめる")).single().performClick()
            idle()
            // The finished onboarding goes away and MainActivity comes back, as on Android.
            controller.pause()
            main.restart().resume()
            controller.stop().destroy()
            idle()
        }
        return main
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Logs in with the top screen's member login button, as a member does. */
    fun logIn(main: MainActivity, loginId: String, password: String) {
        main.findViewById<View>(R.id.members_login).performClick()
        idle()
        // The button starts the login screen for a result, and its Intent is taken from
        // MainActivity's shadow.
        val intent = shadowOf(main).nextStartedActivityForResult.intent
        val login = Robolectric.buildActivity(RaffineLoginActivity::class.java, intent).setup().get()
        login.findViewById<TextView>(R.id.login_id).text = loginId
        login.findViewById<TextView>(R.id.login_password).text = password
        login.findViewById<View>(R.id.login).performClick()
        waitUntil { login.isFinishing }
    }

    /** Lets the main looper run until [condition] holds (answers from the backend arrive there). */
    fun waitUntil(timeoutMillis: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (true) {
            idle()
            if (condition()) return
            // check throws IllegalStateException once the deadline passes, e.g. 10 s after the
            // start with the default timeout.
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            Thread.sleep(10)
        }
    }

    /** A pull on [layout], as far as its OnRefreshListener sees it (the drag animation does not run here). */
    fun pullToRefresh(layout: SwipeRefreshLayout) {
        // The listener sits in SwipeRefreshLayout's private field mListener, so it is read by
        // reflection. With no listener set, the cast throws.
        val field = layout.javaClass.getDeclaredField("mListener").apply { isAccessible = true }
        layout.isRefreshing = true
        (field.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    private fun View.findViewsWithText(text: String): List<View> =
        ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }

    /** The texts a person sees under [view]. */
    fun visibleTexts(view: View): List<String> = when {
        // isShown is false if this view or any ancestor is not visible, so hidden branches add
        // nothing.
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        // Children are visited depth first in child order, so the texts come in view-tree order.
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
