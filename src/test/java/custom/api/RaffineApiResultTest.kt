/*
 * Pins the static getErrorType mapping of each result class from its resultCode string to
 * RaffineApiErrorType. Codes are compared as exact strings, suffixes such as "-1" and "-2"
 * included. The same code can mean different things on different calls: 200 is success for
 * bookings but EXTRA_ERROR for login, whose success code is 201, and 400 and 401 also vary by
 * call.
 */
package custom.api

import org.junit.Assert.assertEquals
import org.junit.Test

/** The ResultCode-to-error-type mapping that every screen branches on. */
class RaffineApiResultTest {

    @Test
    fun loginTellsMismatchExpiredAndAuthErrorsApart() {
        // Builds a fresh result with only resultCode set, as a response would carry it.
        fun type(code: String) = RaffineApiLoginResult.getErrorType(RaffineApiLoginResult().apply { resultCode = code })
        assertEquals(RaffineApiErrorType.NOT_ERROR, type("201"))
        // Plain 200 is not a login success.
        assertEquals(RaffineApiErrorType.EXTRA_ERROR, type("200"))
        assertEquals(RaffineApiErrorType.LOGIN_MISMATCH_ERROR, type("404"))
        // "404" and "401-1" both mean a mismatch, while "401-2" marks an expired login; only the
        // suffix tells them apart.
        assertEquals(RaffineApiErrorType.LOGIN_MISMATCH_ERROR, type("401-1"))
        assertEquals(RaffineApiErrorType.LOGIN_EXPIRED_ERROR, type("401-2"))
        assertEquals(RaffineApiErrorType.LOGIN_AUTH_ERROR, type("500"))
        // A null result maps to EXTRA_ERROR.
        assertEquals(RaffineApiErrorType.EXTRA_ERROR, RaffineApiLoginResult.getErrorType(null))
    }

    @Test
    fun tokenErrorsMapToAuthErrorOnMemberCardAndBookings() {
        assertEquals(RaffineApiErrorType.LOGIN_AUTH_ERROR,
            RaffineApiMemberCardResult.getErrorType(RaffineApiMemberCardResult().apply { resultCode = "401" }))
        assertEquals(RaffineApiErrorType.LOGIN_AUTH_ERROR,
            RaffineApiValuableCardResult.getErrorType(RaffineApiValuableCardResult().apply { resultCode = "401" }))
        assertEquals(RaffineApiErrorType.NOT_ERROR,
            RaffineApiBookingResult.getErrorType(RaffineApiBookingResult().apply { resultCode = "200" }))
        assertEquals(RaffineApiErrorType.LOGIN_AUTH_ERROR,
            RaffineApiBookingResult.getErrorType(RaffineApiBookingResult().apply { resultCode = "401" }))
        // History maps 400 to the generic EXTRA_ERROR, while cancel gives the same code its own
        // CANCEL_BOOKING_ERROR.
        assertEquals(RaffineApiErrorType.EXTRA_ERROR,
            RaffineApiBookingHistoryResult.getErrorType(RaffineApiBookingHistoryResult().apply { resultCode = "400" }))
        assertEquals(RaffineApiErrorType.LOGIN_AUTH_ERROR,
            RaffineApiBookingCancelResult.getErrorType(RaffineApiBookingCancelResult().apply { resultCode = "401" }))
        assertEquals(RaffineApiErrorType.CANCEL_BOOKING_ERROR,
            RaffineApiBookingCancelResult.getErrorType(RaffineApiBookingCancelResult().apply { resultCode = "400" }))
    }

    @Test
    fun registrationRefusalsKeepTheirOwnTypes() {
        fun member(code: String) = RaffineApiRegisterMemberResult.getErrorType(RaffineApiRegisterMemberResult().apply { resultCode = code })
        assertEquals(RaffineApiErrorType.NOT_ERROR, member("201"))
        // The two 409 suffixes split an address already registered from one used by another
        // membership.
        assertEquals(RaffineApiErrorType.REGISTER_MEMBER_EMAIL_REGISTERED, member("409-2"))
        assertEquals(RaffineApiErrorType.REGISTER_MEMBER_EMAIL_USED_OTHER_MEMBERSHIP, member("409-1"))
        assertEquals(RaffineApiErrorType.REGISTER_MEMBER_ERROR, member("400"))
        fun mail(code: String) = RaffineApiRegisterEmailResult.getErrorType(RaffineApiRegisterEmailResult().apply { resultCode = code })
        // For the mail call a bare 409 means an unusable address.
        assertEquals(RaffineApiErrorType.UNUSABLE_MAIL_ERROR, mail("409"))
        assertEquals(RaffineApiErrorType.REGISTER_MAIL_ERROR, mail("404"))
        assertEquals(RaffineApiErrorType.SYSTEM_ERROR,
            RaffineApiNewMemberCardResult.getErrorType(RaffineApiNewMemberCardResult().apply { resultCode = "500" }))
        // Updating a member maps 401 to REGISTER_MEMBER_ERROR, not to the LOGIN_AUTH_ERROR that
        // other calls give it.
        assertEquals(RaffineApiErrorType.REGISTER_MEMBER_ERROR,
            RaffineApiUpdateMemberResult.getErrorType(RaffineApiUpdateMemberResult().apply { resultCode = "401" }))
        // The same card call maps 401 to LOGIN_AUTH_ERROR but 400 to its own VALUABLE_CARD_ERROR.
        assertEquals(RaffineApiErrorType.VALUABLE_CARD_ERROR,
            RaffineApiValuableCardResult.getErrorType(RaffineApiValuableCardResult().apply { resultCode = "400" }))
    }
}
