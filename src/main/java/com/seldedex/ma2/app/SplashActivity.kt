/*
 * Runs once per launch and finishes at once. It settles the launch state, stores push or
 * URL-scheme parameters, then starts MainActivity with them as extras. AppSettings.prepare must
 * run first, because the running state and needReloadConfig are read right after it.
 */
package com.seldedex.ma2.app

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.seldedex.ma2.apputil.AppRunningState
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.apputil.LaunchedParams

/**
 * The launcher. It records how the app was launched (first launch, version up, push tap or URL
 * scheme) and hands the launch parameters on to MainActivity.
 */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AppSettings.prepare(this)
        // prepare raises needReloadConfig when the stored app version differs from this one.
        AppSettings.runningState = when {
            // NOT_LAUNCHED is checked first, so a first launch is never reported as a version up.
            AppSettings.runningState == AppRunningState.NOT_LAUNCHED -> AppRunningState.INITIAL_LAUNCH
            AppSettings.needReloadConfig -> AppRunningState.VERSION_UP
            else -> AppRunningState.USUAL_LAUNCH
        }

        val params = LaunchedParams.parse(intent.extras)
        val uri = intent.data
        // Push extras are checked before the URL, so a launch that carries both is treated as a
        // push, and its own extras pass through unchanged.
        val bundle = when {
            // A tapped push (MAApplication.provideIntent) carries its command in the extras.
            params?.appLaunchPushCommand != null -> {
                AppSettings.saveAppLaunchParamsFromPush(
                    params.appLaunchPushId,
                    params.appLaunchPushIdType,
                    params.appLaunchPushTitle,
                    params.appLaunchPushCommand
                )
                intent.extras
            }
            // A VIEW intent without data falls to the else branch, so MainActivity gets no launch
            // extras.
            intent.action == Intent.ACTION_VIEW && uri != null -> {
                AppSettings.saveAppLaunchParamsFromScheme(uri)
                LaunchedParams.createBundle(uri)
            }
            else -> null
        }

        val mainIntent = MainActivity.createIntent(this)
        bundle?.let { mainIntent.putExtras(it) }
        startActivity(mainIntent)
        // Finishing here keeps this screen out of the back stack behind MainActivity.
        finish()
    }
}
