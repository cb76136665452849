/*
 * Turns the callbacks of one booking-history request into the result of a suspended coroutine.
 * Success resumes it with the result, while a network error, or any failure other than the login
 * error, resumes it with null. On the login error it cancels the fragment's running login
 * subscription and starts a new login with the key, current CId, login ID and password. It stores
 * that subscription on the fragment, and FetchBookingHistoryLoginListener then owns the
 * continuation.
 */
package custom.feature.top

import android.content.Context
import com.seldedex.ma2.R
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.identify.NautilusIdentify
import custom.api.LoginRequest
import custom.api.RaffineApiBookingHistoryResult
import custom.api.RaffineService
import custom.util.RaffineInfoManager
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Bridges the booking-history listener to a coroutine. Every outcome resumes the continuation at
 * most once, and null stands for any failure.
 */
internal class FetchBookingHistoryListener(
    private val continuation: Continuation<RaffineApiBookingHistoryResult?>,
    private val fragment: RaffineTopFragment,
    private val context: Context,
) : RaffineService.BookingHistoryListener {
    override fun onSucceeded(result: RaffineApiBookingHistoryResult) {
        continuation.resume(result)
    }

    override fun onNetworkError() {
        // A network error starts no re-login, so the caller gets the same null as for any other
        // failure.
        continuation.resume(null)
    }

    override fun onFailed(errorMsg: String) {
        // Only the exact login-error message triggers a retry. Any other failure resumes with
        // null.
        if (errorMsg != fragment.getString(R.string.login_error_mes)) {
            continuation.resume(null)
            return
        }
        // A login error triggers a fresh login with the stored credentials.
        fragment.loginSubscription?.unsubscribe()
        // The continuation passes to the login listener, which must resume it. This callback never
        // resumes it on this path.
        fragment.loginSubscription = RaffineService.getInstance().execLogin(
            context,
            LoginRequest().apply {
                key = AppSettings.customApiKey
                cid = NautilusIdentify.getCurrentCId()
                loginId = RaffineInfoManager.getLoginId()
                password = RaffineInfoManager.getLoginPassword()
            },
            FetchBookingHistoryLoginListener(continuation, fragment, context)
        )
    }
}
