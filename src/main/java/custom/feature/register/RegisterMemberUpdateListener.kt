/*
 * After the post-registration manage-code update, this opens the mail-completion screen, sets the
 * registration activity's result to OK and closes it.
 */
package custom.feature.register

import android.app.Activity
import android.content.Intent

import custom.util.UserUtil

internal class RegisterMemberUpdateListener(private val activity: RegisterMemberActivity) : UserUtil.UpdateManageCodeListener {
  override fun onComplete() {
    activity.startActivity(Intent(activity, CompleteRegisterMailActivity::class.java))
    activity.setResult(Activity.RESULT_OK)
    activity.finish()
  }
}
