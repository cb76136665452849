// Stand-in for the Nautilus SDK (vendor SDK, not available): start-up flow screens; update dialogs go to the activity on screen, onboarding and introduction open the stand-in onboarding screen.
package com.seldedex.ma2.appnavigation

import android.app.AlertDialog
import android.app.Application
import android.content.Intent
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusActivityTracker

object NautilusOnboardingNavigation {

    /** An activity that shows the start-up dialogs itself. */
    interface NautilusOnboardingNavigationListener {
        fun showAppUpdateDialog(type: NautilusAppUpdateType)
        fun showUpdateCheckFailedDialog(message: String?)
    }

    private var application: Application? = null

    internal fun setUp(application: Application) {
        this.application = application
        NautilusActivityTracker.register(application)
    }

    /** Asks the activity on screen (now or once one is) to show the update dialog; shows a plain one if it cannot. */
    fun showAppUpdateDialog(type: NautilusAppUpdateType) {
        NautilusActivityTracker.whenResumed { activity ->
            if (activity is NautilusOnboardingNavigationListener) {
                activity.showAppUpdateDialog(type)
            } else {
                val required = type == NautilusAppUpdateType.REQUIRED
                val message = if (required) {
                    NautilusConfig.getValueForKey("app_update_required_message", "アプリの更新が必要です。").stringValue
                } else {
                    NautilusConfig.getValueForKey("app_update_available_message", "アプリが更新されています。").stringValue
                }
                AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, null)
                    .setCancelable(!required)
                    .show()
            }
        }
    }

    fun showUpdateCheckFailedDialog(message: String?) {
        NautilusActivityTracker.whenResumed { activity ->
            if (activity is NautilusOnboardingNavigationListener) {
                activity.showUpdateCheckFailedDialog(message)
            } else {
                AlertDialog.Builder(activity)
                    .setMessage(message ?: "アプリの更新の確認に失敗しました。")
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
            }
        }
    }

    /**
     * Opens the onboarding screen over the activity on screen. It shows its pages until the user
     * finishes them once; after that it closes at once, so the activity below always resumes.
     */
    fun startOnboarding() {
        if (application == null) return
        NautilusActivityTracker.whenResumed { activity ->
            activity.startActivity(NautilusOnboardingActivity.createIntent(activity, introduction = false))
        }
    }

    /** The app introduction (the onboarding pages, shown again), or null before the SDK is set up. */
    fun navigateIntroduction(): Intent? =
        application?.let { NautilusOnboardingActivity.createIntent(it, introduction = true) }
}
