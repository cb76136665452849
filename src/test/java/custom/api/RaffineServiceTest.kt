/*
 * Runs execLogin against the test backend the way the screens call it and reduces the listener's
 * callback to a list. Success gives [result], a refusal gives [message, type] and a network error
 * gives ["network"], so one equality check covers both message and type.
 */
package custom.api

import backend.Backend
import com.seldedex.ma2.AppHost
import com.seldedex.ma2.AppTestRunner
import com.seldedex.ma2.R
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.identify.NautilusIdentify
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/** The login call as the screens make it: a listener told success, refusal (message and type) or network error. */
@RunWith(AppTestRunner::class)
class RaffineServiceTest {
    private lateinit var backend: Backend
    /**
     * The application context, also used to read the expected message strings.
     */
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        backend = AppHost.startBackend()
    }

    @After
    fun tearDown() = backend.stop()

    private fun login(loginId: String, password: String): List<Any?> {
        // Stays null until a callback fires; the wait below polls it.
        var outcome: List<Any?>? = null
        RaffineService.getInstance().execLogin(context, LoginRequest().apply {
            // Key and cid come from the app's settings and identity, as the screens supply them.
            key = AppSettings.customApiKey
            cid = NautilusIdentify.getCurrentCId()
            this.loginId = loginId
            this.password = password
        }, object : RaffineService.LoginListener {
            override fun onFailed(errorMsg: String, errorType: RaffineApiErrorType?) {
                outcome = listOf(errorMsg, errorType)
            }

            override fun onNetworkError() {
                outcome = listOf("network")
            }

            override fun onSucceeded(result: RaffineApiLoginResult) {
                outcome = listOf(result)
            }
        })
        // execLogin returns before the answer; waitUntil spins until a callback has set outcome,
        // which makes the !! below hold.
        AppHost.waitUntil { outcome != null }
        return outcome!!
    }

    @Test
    fun loginSucceedsWithATokenForAKnownMember() {
        // single() and the cast fail unless the success callback fired.
        val result = login("10254831", "raffine01").single() as RaffineApiLoginResult
        assertTrue(result.accessToken.isNotEmpty())
        // This member has registered before, so the login is not marked as an initial
        // registration.
        assertFalse(result.isInitialRegister)
    }

    @Test
    fun wrongPasswordFailsWithItsMessageAndMismatchType() {
        // A refusal carries the localized message together with LOGIN_MISMATCH_ERROR.
        assertEquals(listOf(context.getString(R.string.login_or_password_error_mes), RaffineApiErrorType.LOGIN_MISMATCH_ERROR),
            login("10254831", "raffine99"))
    }
}
