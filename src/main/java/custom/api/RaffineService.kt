/*
 * Turns each backend call made through RaffineApiUtil into a listener callback that carries a
 * message ready to show. Every exec method passes RaffineApiUtil an anonymous rx Observer. A
 * thrown error goes to the listener's onNetworkError. A delivered result is classified by its
 * type's getErrorType and routed either to onSucceeded or to onFailed, with a string resource read
 * from the given Context. The methods that take a Subscription unsubscribe it before starting the
 * new call, so a caller that stores each returned Subscription and passes it back keeps at most
 * one request of that kind running. One shared instance is handed out by the companion object.
 */
package custom.api

import android.content.Context
import com.seldedex.ma2.R
import rx.Observer
import rx.Subscription

/**
 * Holds no state of its own; callers get the shared object through getInstance, though the public
 * constructor also allows separate ones to be made.
 */
class RaffineService {
    /**
     * Login is the only call whose failure callback also carries the RaffineApiErrorType, so the
     * caller can tell an expired login from a wrong password without parsing the text. Unlisted
     * types are reported with the generic system message and a null type. Unlike the card and
     * booking calls, no earlier Subscription is cancelled here, so repeated logins can run side by
     * side.
     */
    fun execLogin(context: Context, loginRequest: LoginRequest?, listener: LoginListener?): Subscription {
        return RaffineApiUtil.execLogin(loginRequest, object : Observer<RaffineApiLoginResult> {
            // Completion carries nothing for the listener, since the outcome has already been
            // given by onNext or onError.
            override fun onCompleted() {}

            // Any Throwable, whatever its cause, is reported as a network error, and the exception
            // itself is not passed on to the listener.
            override fun onError(e: Throwable) {
                listener?.onNetworkError()
            }

            override fun onNext(raffineApiLoginResult: RaffineApiLoginResult) {
                // Example: a result whose type is LOGIN_MISMATCH_ERROR reaches onFailed with the
                // login_or_password_error_mes text and LOGIN_MISMATCH_ERROR. A type not matched
                // here, such as SYSTEM_ERROR, falls to else and yields system_error_mes with a
                // null type.
                when (RaffineApiLoginResult.getErrorType(raffineApiLoginResult)) {

                    RaffineApiErrorType.NOT_ERROR -> listener?.onSucceeded(raffineApiLoginResult)

                    RaffineApiErrorType.LOGIN_MISMATCH_ERROR ->
                        listener?.onFailed(context.getString(R.string.login_or_password_error_mes), RaffineApiErrorType.LOGIN_MISMATCH_ERROR)

                    RaffineApiErrorType.LOGIN_EXPIRED_ERROR ->
                        listener?.onFailed(context.getString(R.string.login_expired_error_mes), RaffineApiErrorType.LOGIN_EXPIRED_ERROR)

                    RaffineApiErrorType.LOGIN_AUTH_ERROR ->
                        listener?.onFailed(context.getString(R.string.login_error_mes), RaffineApiErrorType.LOGIN_AUTH_ERROR)

                    else ->
                        listener?.onFailed(context.getString(R.string.system_error_mes), null)
                }
            }
        })
    }

    /**
     * Cancels the member-card request passed in, then fetches the card for the token. Only
     * LOGIN_AUTH_ERROR gets its own message; every other failure type gets the system message.
     */
    fun execMemberCard(context: Context, subscription: Subscription?, token: String?, listener: MemberCardListener?): Subscription {
        // Unsubscribing stops the superseded request's Observer from receiving results, so a late
        // reply cannot reach the listener after the new request starts; a null subscription skips
        // this step.
        subscription?.unsubscribe()
        return RaffineApiUtil.execMemberCard(token, object : Observer<RaffineApiMemberCardResult> {
            override fun onCompleted() {}

            override fun onError(e: Throwable) {
                listener?.onNetworkError()
            }

            override fun onNext(raffineApiMemberCardResult: RaffineApiMemberCardResult) {
                when (RaffineApiMemberCardResult.getErrorType(raffineApiMemberCardResult)) {

                    RaffineApiErrorType.NOT_ERROR -> listener?.onSucceeded(raffineApiMemberCardResult)

                    RaffineApiErrorType.LOGIN_AUTH_ERROR ->
                        listener?.onFailed(context.getString(R.string.login_error_mes))

                    else ->
                        listener?.onFailed(context.getString(R.string.system_error_mes))
                }
            }
        })
    }

    /**
     * Follows the same pattern as the member-card call, adding VALUABLE_CARD_ERROR as a separate
     * case mapped to card_get_error_mes.
     */
    fun execValuableCard(context: Context, subscription: Subscription?, token: String?, listener: ValuableCardListener?): Subscription {
        subscription?.unsubscribe()
        return RaffineApiUtil.execValuableCard(token, object : Observer<RaffineApiValuableCardResult> {
            override fun onCompleted() {}

            override fun onError(e: Throwable) {
                listener?.onNetworkError()
            }

            override fun onNext(raffineApiValuableCardResult: RaffineApiValuableCardResult) {
                when (RaffineApiValuableCardResult.getErrorType(raffineApiValuableCardResult)) {

                    RaffineApiErrorType.NOT_ERROR -> listener?.onSucceeded(raffineApiValuableCardResult)

                    RaffineApiErrorType.LOGIN_AUTH_ERROR ->
                        listener?.onFailed(context.getString(R.string.login_error_mes))

                    RaffineApiErrorType.VALUABLE_CARD_ERROR ->
                        listener?.onFailed(context.getString(R.string.card_get_error_mes))

                    else ->
                        listener?.onFailed(context.getString(R.string.system_error_mes))
                }
            }
        })
    }

    /**
     * Takes no token or request. The SYSTEM_ERROR branch and the else branch produce the same
     * system message, so every failure type reads alike to the listener.
     */
    fun execNewMemberCard(context: Context, subscription: Subscription?, listener: NewMemberCardListener?): Subscription {
        subscription?.unsubscribe()
        return RaffineApiUtil.execNewMemberCard(object : Observer<RaffineApiNewMemberCardResult> {
            override fun onCompleted() {}

            override fun onError(e: Throwable) {
                listener?.onNetworkError()
            }

            override fun onNext(raffineApiNewMemberCardResult: RaffineApiNewMemberCardResult) {
                when (RaffineApiNewMemberCardResult.getErrorType(raffineApiNewMemberCardResult)) {

                    RaffineApiErrorType.NOT_ERROR -> listener?.onSucceeded(raffineApiNewMemberCardResult)

                    RaffineApiErrorType.SYSTEM_ERROR ->
                        listener?.onFailed(context.getString(R.string.system_error_mes))

                    else ->
                        listener?.onFailed(context.getString(R.string.system_error_mes))
                }
            }
        })
    }

    /**
     * Three registration failures get their own messages, and all other failure types fall back to
     * the system message. No earlier subscription is cancelled, so repeated calls can overlap and
     * each will call the listener.
     */
    fun execRegisterMember(context: Context, registerMemberRequest: RegisterMemberRequest?, listener: RegisterMemberListener?): Subscription {
        return RaffineApiUtil.execRegisterMember(registerMemberRequest, object : Observer<RaffineApiRegisterMemberResult> {
            override fun onCompleted() {}

            override fun onError(e: Throwable) {
                listener?.onNetworkError()
            }

            override fun onNext(raffineApiRegisterMemberResult: RaffineApiRegisterMemberResult) {
                when (RaffineApiRegisterMemberResult.getErrorType(raffineApiRegisterMemberResult)) {

                    RaffineApiErrorType.NOT_ERROR -> listener?.onSucceeded(raffineApiRegisterMemberResult)
                    RaffineApiErrorType.REGISTER_MEMBER_ERROR ->
                        listener?.onFailed(context.getString(R.string.member_register_error_mes))
                    RaffineApiErrorType.REGISTER_MEMBER_EMAIL_USED_OTHER_MEMBERSHIP ->
                        listener?.onFailed(context.getString(R.string.mail_used_other_membership_error_mes))
                    RaffineApiErrorType.REGISTER_MEMBER_EMAIL_REGISTERED ->
                        listener?.onFailed(context.getString(R.string.mail_registered_error_mes))
                    else ->
                        listener?.onFailed(context.getString(R.string.system_error_mes))
                }
            }
        })
    }

    /**
     * Maps REGISTER_MEMBER_ERROR to the same member_register_error_mes text used for registration;
     * every other failure type gives the system message.
     */
    fun execUpdateMember(context: Context, updateMemberRequest: UpdateMemberRequest?, listener: UpdateMemberListener?): Subscription {
        return RaffineApiUtil.execUpdateMember(updateMemberRequest, object : Observer<RaffineApiUpdateMemberResult> {
            override fun onCompleted() {}

            override fun onError(e: Throwable) {
                listener?.onNetworkError()
            }

            override fun onNext(raffineApiUpdateMemberResult: RaffineApiUpdateMemberResult) {
                when (RaffineApiUpdateMemberResult.getErrorType(raffineApiUpdateMemberResult)) {

                    RaffineApiErrorType.NOT_ERROR -> listener?.onSucceeded(raffineApiUpdateMemberResult)
                    RaffineApiErrorType.REGISTER_MEMBER_ERROR ->
                        listener?.onFailed(context.getString(R.string.member_register_error_mes))
                    else ->
                        listener?.onFailed(context.getString(R.string.system_error_mes))
                }
            }
        })
    }

    /**
     * REGISTER_MAIL_ERROR and UNUSABLE_MAIL_ERROR map to different messages. The second reuses the
     * mail_used_other_membership_error_mes text that execRegisterMember shows for
     * REGISTER_MEMBER_EMAIL_USED_OTHER_MEMBERSHIP.
     */
    fun execRegisterEmail(context: Context, registerEmailRequest: RegisterEmailRequest?, listener: RegisterEmailListener?): Subscription {
        return RaffineApiUtil.execRegisterEmail(registerEmailRequest, object : Observer<RaffineApiRegisterEmailResult> {
            override fun onCompleted() {}

            override fun onError(e: Throwable) {
                listener?.onNetworkError()
            }

            override fun onNext(raffineApiRegisterEmailResult: RaffineApiRegisterEmailResult) {
                when (RaffineApiRegisterEmailResult.getErrorType(raffineApiRegisterEmailResult)) {

                    RaffineApiErrorType.NOT_ERROR -> listener?.onSucceeded(raffineApiRegisterEmailResult)
                    RaffineApiErrorType.REGISTER_MAIL_ERROR ->
                        listener?.onFailed(context.getString(R.string.mail_register_error_mes))
                    RaffineApiErrorType.UNUSABLE_MAIL_ERROR ->
                        listener?.onFailed(context.getString(R.string.mail_used_other_membership_error_mes))
                    else ->
                        listener?.onFailed(context.getString(R.string.system_error_mes))
                }
            }
        })
    }

    /**
     * howMany is nullable here but non-null in execBookingHistory. Both calls pass it to
     * RaffineApiUtil unchanged, together with the token.
     */
    fun execBooking(context: Context, subscription: Subscription?, token: String?, howMany: Int?, listener: BookingListener?): Subscription {
        subscription?.unsubscribe()
        return RaffineApiUtil.execBooking(token, howMany, object : Observer<RaffineApiBookingResult> {
            override fun onCompleted() {}

            override fun onError(e: Throwable) {
                listener?.onNetworkError()
            }

            override fun onNext(raffineApiBookingResult: RaffineApiBookingResult) {
                when (RaffineApiBookingResult.getErrorType(raffineApiBookingResult)) {

                    RaffineApiErrorType.NOT_ERROR -> listener?.onSucceeded(raffineApiBookingResult)

                    RaffineApiErrorType.LOGIN_AUTH_ERROR ->
                        listener?.onFailed(context.getString(R.string.login_error_mes))

                    else ->
                        listener?.onFailed(context.getString(R.string.system_error_mes))
                }
            }
        })
    }

    /**
     * Like execBooking, this cancels the prior request first and maps only LOGIN_AUTH_ERROR to the
     * login message; any other failure type gets the system message.
     */
    fun execBookingHistory(context: Context, subscription: Subscription?, token: String?, howMany: Int, listener: BookingHistoryListener?): Subscription {
        subscription?.unsubscribe()
        return RaffineApiUtil.execBookingHistory(token, howMany, object : Observer<RaffineApiBookingHistoryResult> {
            override fun onCompleted() {}

            override fun onError(e: Throwable) {
                listener?.onNetworkError()
            }

            override fun onNext(raffineApiBookingHistoryResult: RaffineApiBookingHistoryResult) {
                when (RaffineApiBookingHistoryResult.getErrorType(raffineApiBookingHistoryResult)) {

                    RaffineApiErrorType.NOT_ERROR -> listener?.onSucceeded(raffineApiBookingHistoryResult)

                    RaffineApiErrorType.LOGIN_AUTH_ERROR ->
                        listener?.onFailed(context.getString(R.string.login_error_mes))

                    else ->
                        listener?.onFailed(context.getString(R.string.system_error_mes))
                }
            }
        })
    }

    /**
     * Takes a request object rather than a token and does not cancel any earlier call.
     * CANCEL_BOOKING_ERROR and LOGIN_AUTH_ERROR each get their own message, and when picks the
     * single branch matching the type.
     */
    fun execBookingCancel(context: Context, cancelBookingRequest: CancelBookingRequest?, listener: BookingCancelListener?): Subscription {
        return RaffineApiUtil.execBookingCancel(cancelBookingRequest, object : Observer<RaffineApiBookingCancelResult> {
            override fun onCompleted() {}

            override fun onError(e: Throwable) {
                listener?.onNetworkError()
            }

            override fun onNext(raffineApiBookingCancelResult: RaffineApiBookingCancelResult) {
                when (RaffineApiBookingCancelResult.getErrorType(raffineApiBookingCancelResult)) {

                    RaffineApiErrorType.NOT_ERROR -> listener?.onSucceeded(raffineApiBookingCancelResult)

                    RaffineApiErrorType.CANCEL_BOOKING_ERROR ->
                        listener?.onFailed(context.getString(R.string.cancel_booking_error_mes))

                    RaffineApiErrorType.LOGIN_AUTH_ERROR ->
                        listener?.onFailed(context.getString(R.string.login_error_mes))

                    else ->
                        listener?.onFailed(context.getString(R.string.system_error_mes))
                }
            }
        })
    }

    class AuthException : Exception()

    /**
     * This is the only listener whose onFailed receives the error type. The type is null for any
     * type the login handler does not list.
     */
    interface LoginListener {
        fun onFailed(errorMsg: String, errorType: RaffineApiErrorType?)

        fun onNetworkError()

        fun onSucceeded(result: RaffineApiLoginResult)
    }

    /**
     * For this listener and those below, each onNext or onError invocation on the handler's
     * Observer leads to exactly one of the three callbacks. If the listener is null, the outcome
     * is dropped.
     */
    interface MemberCardListener {
        fun onFailed(errorMsg: String)

        fun onNetworkError()

        fun onSucceeded(result: RaffineApiMemberCardResult)
    }

    interface ValuableCardListener {
        fun onFailed(errorMsg: String)

        fun onNetworkError()

        fun onSucceeded(result: RaffineApiValuableCardResult)
    }

    interface NewMemberCardListener {
        fun onFailed(errorMsg: String)

        fun onNetworkError()

        fun onSucceeded(result: RaffineApiNewMemberCardResult)
    }

    interface RegisterMemberListener {
        fun onFailed(errorMsg: String)

        fun onNetworkError()

        fun onSucceeded(result: RaffineApiRegisterMemberResult)
    }

    interface UpdateMemberListener {
        fun onFailed(errorMsg: String)

        fun onNetworkError()

        fun onSucceeded(result: RaffineApiUpdateMemberResult)
    }

    interface RegisterEmailListener {
        fun onFailed(errorMsg: String)

        fun onNetworkError()

        fun onSucceeded(result: RaffineApiRegisterEmailResult)
    }

    interface BookingListener {
        fun onFailed(errorMsg: String)

        fun onNetworkError()

        fun onSucceeded(result: RaffineApiBookingResult)
    }

    interface BookingHistoryListener {
        fun onFailed(errorMsg: String)

        fun onNetworkError()

        fun onSucceeded(result: RaffineApiBookingHistoryResult)
    }

    interface BookingCancelListener {
        fun onFailed(errorMsg: String)

        fun onNetworkError()

        fun onSucceeded(result: RaffineApiBookingCancelResult)
    }

    companion object {
        /**
         * Never reset to null once assigned, so the shared service lives as long as its class is
         * loaded.
         */
        private var instance: RaffineService? = null

        // Lazily created singleton, guarded by the companion object's lock
        fun getInstance(): RaffineService {
            // The unlocked check skips synchronization once the instance exists.
            if (instance == null) {
                synchronized(this) {
                    // Re-checked under the lock, so a thread that waited while another created the
                    // instance does not replace it.
                    if (instance == null) {
                        instance = RaffineService()
                    }
                }
            }
            // instance is only ever assigned a non-null value, so by this point the !! cannot
            // throw.
            return instance!!
        }
    }
}
