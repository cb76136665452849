/*
 * Turns the booking request callbacks into the result of a suspended coroutine. Success resumes
 * with the booking, while a network error or an unmatched failure resumes with null. A failure
 * whose message equals the login error string starts a re-login instead and leaves the
 * continuation unresumed here.
 */
package custom.feature.top

import android.content.Context
import com.seldedex.ma2.R
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.identify.NautilusIdentify
import custom.api.LoginRequest
import custom.api.RaffineApiBookingResult
import custom.api.RaffineService
import custom.util.RaffineInfoManager
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class FetchBookingListener(
    private val continuation: Continuation<RaffineApiBookingResult?>,
    private val fragment: RaffineTopFragment,
    private val context: Context
): RaffineService.BookingListener {

    override fun onSucceeded(result: RaffineApiBookingResult) {
        continuation.resume(result)
    }

    override fun onNetworkError() {
        continuation.resume(null)
    }

    override fun onFailed(errorMsg: String) {
        // The match is by exact text against the string resource, not by an error code, so any
        // other wording falls through to the null result.
        if (errorMsg == fragment.getString(R.string.login_error_mes)) {
            // Log in again with the stored credentials, then retry the booking request
            fragment.loginSubscription?.unsubscribe()
            // The continuation moves to FetchBookingLoginListener. Resuming it here as well would
            // resume it twice.
            fragment.loginSubscription = RaffineService.getInstance().execLogin(
                context,
                LoginRequest().apply {
                    key = AppSettings.customApiKey
                    cid = NautilusIdentify.getCurrentCId()
                    loginId = RaffineInfoManager.getLoginId()
                    password = RaffineInfoManager.getLoginPassword()
                },
                FetchBookingLoginListener(continuation, fragment, context)
            )
        } else {
            continuation.resume(null)
        }
    }

}
