/*
 * Handles the login attempted after a booking request was rejected for login reasons. A network
 * error or failed login resumes the coroutine with an AuthException. Success stores the access
 * token and repeats the booking request.
 */
package custom.feature.top

import android.content.Context
import custom.api.RaffineApiBookingResult
import custom.api.RaffineApiErrorType
import custom.api.RaffineApiLoginResult
import custom.api.RaffineService
import custom.util.RaffineInfoManager
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

class FetchBookingLoginListener(
    private val continuation: Continuation<RaffineApiBookingResult?>,
    private val fragment: RaffineTopFragment,
    private val context: Context
): RaffineService.LoginListener {
    override fun onNetworkError() {
        continuation.resumeWithException(RaffineService.AuthException())
    }

    /**
     * Neither errorMsg nor errorType is inspected. Every login failure raises the same
     * AuthException.
     */
    override fun onFailed(errorMsg: String, errorType: RaffineApiErrorType?) {
        continuation.resumeWithException(RaffineService.AuthException())
    }

    override fun onSucceeded(result: RaffineApiLoginResult) {
        // Saved before the booking call; the same token is also passed into it.
        RaffineInfoManager.setAccessToken(result.accessToken)
        // Retries the booking with the new token; FetchBookingRetryListener resumes the
        // continuation later, not this listener.
        fragment.bookingSubscription = RaffineService.getInstance().execBooking(
            context,
            fragment.bookingSubscription,
            result.accessToken,
            1,
            FetchBookingRetryListener(continuation)
        )
    }
}
