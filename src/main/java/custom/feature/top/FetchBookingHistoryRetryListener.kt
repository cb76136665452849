/*
 * Receives the answer to the booking-history request that is repeated after a re-login. Success
 * resumes the coroutine with the result. A network error and a failure both resume it with
 * RaffineService.AuthException, which the suspended caller gets as a thrown exception.
 */
package custom.feature.top

import custom.api.RaffineApiBookingHistoryResult
import custom.api.RaffineService
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

 /**
  * Used only after a re-login for booking history; any failure resumes with AuthException, so no
  * further login is attempted.
  */
 class FetchBookingHistoryRetryListener(
    private val continuation: Continuation<RaffineApiBookingHistoryResult?>
 ): RaffineService.BookingHistoryListener {
    override fun onSucceeded(result: RaffineApiBookingHistoryResult) {
        continuation.resume(result)
    }

    override fun onNetworkError() {
        continuation.resumeWithException(RaffineService.AuthException())
    }

    override fun onFailed(errorMsg: String) {
        continuation.resumeWithException(RaffineService.AuthException())
    }
}
