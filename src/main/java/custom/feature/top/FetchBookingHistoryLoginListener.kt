/*
 * Handles the re-login step of a booking history request. A network error or failed login resumes
 * the waiting coroutine with an AuthException. A successful login stores the returned access token
 * and issues the history request again with that token.
 */
package custom.feature.top

import android.content.Context
import custom.api.RaffineApiBookingHistoryResult
import custom.api.RaffineApiErrorType
import custom.api.RaffineApiLoginResult
import custom.api.RaffineService
import custom.util.RaffineInfoManager
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

class FetchBookingHistoryLoginListener(
    private val continuation: Continuation<RaffineApiBookingHistoryResult?>,
    private val fragment: RaffineTopFragment,
    private val context: Context
): RaffineService.LoginListener {
    override fun onNetworkError() {
        continuation.resumeWithException(RaffineService.AuthException())
    }

    /**
     * The error message and type are ignored, so every login failure surfaces to the caller the
     * same way as a network error.
     */
    override fun onFailed(errorMsg: String, errorType: RaffineApiErrorType?) {
        continuation.resumeWithException(RaffineService.AuthException())
    }

    override fun onSucceeded(result: RaffineApiLoginResult) {
        // The token is saved before the repeated request is built, and the same token is passed to
        // it directly.
        RaffineInfoManager.setAccessToken(result.accessToken)
        // Requests the history with the new token, passing the previous subscription;
        // FetchBookingHistoryRetryListener resumes the continuation, not this listener.
        fragment.bookingHistorySubscription = RaffineService.getInstance().execBookingHistory(
            context,
            fragment.bookingHistorySubscription,
            result.accessToken,
            1,
            FetchBookingHistoryRetryListener(continuation)
        )
    }
}
