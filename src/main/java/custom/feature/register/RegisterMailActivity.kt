/*
 * Collects a mail address entered twice, checks it locally, and then sends it to the registration
 * service with the API key, the current cid and the access token. A progress indicator covers the
 * request. Network errors and server messages appear as dialogs. On success the should-register
 * flag is cleared, an analytics event is sent with the server date, the completion screen opens
 * and this activity finishes.
 */
package custom.feature.register

import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent
import com.seldedex.ma2.databinding.CustomActivityRegisterMailBinding
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.server_time.NautilusServerTime
import custom.api.RaffineApiRegisterEmailResult
import custom.api.RaffineService
import custom.api.RegisterEmailRequest
import custom.checkMailRegister
import custom.hideProgress
import custom.showProgress
import custom.util.DialogUtil
import custom.util.RaffineInfoManager
import rx.Subscription

class RegisterMailActivity : AppCompatActivity() {
    private lateinit var mBinding: CustomActivityRegisterMailBinding
    /**
     * Holds the latest request's subscription, so a new tap can unsubscribe it before starting
     * another.
     */
    private var mRegisterEmailSubscription: Subscription? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!NautilusConfig.isReady()) {
            (this.application as? NautilusApplicationInterface)?.onActivityForceRestart(this)
            return
        }
        mBinding = CustomActivityRegisterMailBinding.inflate(layoutInflater)
        val view = mBinding.root
        setContentView(view)
        setSupportActionBar(mBinding.toolBar)

        mBinding.register.setOnClickListener {
            registerEmail()
        }

        onBackPressedDispatcher.addCallback(this, false) {}
    }

    private fun registerEmail() {
        // A failed check shows its own dialog and sends nothing.
        if (!checkValidate()) return

        // Unsubscribing first means only the newest request's subscription is held when register
        // is tapped more than once.
        mRegisterEmailSubscription?.unsubscribe()
        showProgress()

        val service = RaffineService.getInstance()
        val request = RegisterEmailRequest().apply {
            key = AppSettings.customApiKey
            cid = NautilusIdentify.getCurrentCId()
            accessToken = RaffineInfoManager.getAccessToken()
            email = mBinding.mailAddress.text.toString()
            reEmail = mBinding.reMailAddress.text.toString()
        }

        // Every listener path calls hideProgress first, which pairs it with the showProgress call
        // above whichever way the request ends.
        mRegisterEmailSubscription = service.execRegisterEmail(
            this,
            request,
            object : RaffineService.RegisterEmailListener {
                override fun onNetworkError() {
                    this@RegisterMailActivity.hideProgress()
                    DialogUtil.showNoNetworkDialog(this@RegisterMailActivity)
                }

                override fun onFailed(errorMsg: String) {
                    this@RegisterMailActivity.hideProgress()
                    DialogUtil.showOKDialog(this@RegisterMailActivity, errorMsg, null)
                }

                override fun onSucceeded(result: RaffineApiRegisterEmailResult) {
                    this@RegisterMailActivity.hideProgress()
                    // Clearing this flag records that the address is registered, so the
                    // registration prompt isn't required again.
                    RaffineInfoManager.setShouldRegisterEmail(false)

                    val datetime = NautilusServerTime.now()

                    // The server time string is cut at fixed positions: year at 0–3, month at 5–6
                    // and day at 8–9. With no server time, the event gets an empty date string.
                    val date = if (datetime != null) {
                        val year = datetime.dateTimeString.substring(0, 4)
                        val month = datetime.dateTimeString.substring(5, 7)
                        val day = datetime.dateTimeString.substring(8, 10)
                        "${year}年${month}月${day}日"
                    } else {
                        ""
                    }
                    NautilusAnalytics.sendEvent(CustomAnalyticsEvent.DoneAppMemberMailRegistration(date))

                    // The completion screen is started before finish, so it replaces this one
                    // rather than returning to it.
                    startActivity(Intent(this@RegisterMailActivity, CompleteRegisterMailActivity::class.java))
                    finish()
                }
            },
        )
    }

    private fun checkValidate(): Boolean {
        // checkMailRegister returns an error message or null. Null means both fields passed and
        // the elvis returns true; otherwise the message is shown in a dialog.
        val error = checkMailRegister(this, mBinding.mailAddress.text.toString(), mBinding.reMailAddress.text.toString()) ?: return true
        DialogUtil.showOKDialog(this, error, null)
        return false
    }
}
