/*
 * Delivers the answer to a booking request to its suspended coroutine. On success it passes the
 * result; on a network error or a failure, whatever the message, RaffineService.AuthException is
 * thrown at the suspension point.
 */
package custom.feature.top

import custom.api.RaffineApiBookingResult
import custom.api.RaffineService
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

 /**
  * Used only after a re-login. Unlike FetchBookingListener, any failure here resumes with
  * AuthException instead of null, which ends the retry chain.
  */
 class FetchBookingRetryListener(
    private val continuation: Continuation<RaffineApiBookingResult?>
 ): RaffineService.BookingListener {
    override fun onSucceeded(result: RaffineApiBookingResult) {
        continuation.resume(result)
    }

    override fun onNetworkError() {
        continuation.resumeWithException(RaffineService.AuthException())
    }

    override fun onFailed(errorMsg: String) {
        continuation.resumeWithException(RaffineService.AuthException())
    }
}
