/*
 * Collects a member's password, phone number, my-page name and its reading for a card code passed
 * in from the login screen. It checks them locally with checkMemberRegister and then sends them
 * through RaffineService.execUpdateMember. The login ID and access token are read from the
 * launching intent in onCreate and held in fields until the request is built. On success, the
 * returned token, the login ID, the typed password and the full card code are stored in
 * RaffineInfoManager, and the screen hands off to RegisterMailActivity. On failure, a dialog is
 * shown and the form stays open for another try.
 */
package custom.feature.register

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.databinding.CustomActivityUpdateMemberBinding
import com.seldedex.ma2.identify.NautilusIdentify
import custom.checkMemberRegister
import custom.api.RaffineApiUpdateMemberResult
import custom.api.RaffineService
import custom.api.UpdateMemberRequest
import custom.feature.login.RaffineLoginActivity
import custom.hideProgress
import custom.showProgress
import custom.util.DialogUtil
import custom.util.RaffineInfoManager
import rx.Subscription

class UpdateMemberActivity : AppCompatActivity() {
    private lateinit var mBinding: CustomActivityUpdateMemberBinding
    private var mLoginId: String? = null
    private var mAccessToken: String? = null

    /**
     * Held so onDestroy can unsubscribe from whichever request was started last.
     */
    private var mUpdateMemberSubscription: Subscription? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the config is not ready, the activity is restarted and returns before mBinding is
        // set, so afterwards only onDestroy may run, and it touches just the subscription.
        if (!NautilusConfig.isReady()) {
            (application as? NautilusApplicationInterface)?.onActivityForceRestart(this)
            return
        }

        val binding = CustomActivityUpdateMemberBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolBar)
        binding.toolBar.setNavigationOnClickListener {
            this.finish()
        }

        // お客様IDを取得する
        val cardCode = intent?.extras?.getString(RaffineLoginActivity.KEY_CARD_CODE)?.substring(4, 12)
        binding.cardCode.setText(cardCode ?: "")

        // ログインIDを取得する
        mLoginId = intent?.extras?.getString(RaffineLoginActivity.KEY_LOGIN_ID)

        // アクセストークンを取得する
        mAccessToken = intent?.extras?.getString(RaffineLoginActivity.KEY_ACCESS_TOKEN)

        // 本登録ボタン
        binding.register.setOnClickListener {
            formalRegistration()
        }

        mBinding = binding
    }

    override fun onDestroy() {
        super.onDestroy()
        // A reply arriving after the screen closes must not reach it.
        mUpdateMemberSubscription?.unsubscribe()
    }

    /**
     * Validation runs first so that bad input starts neither the progress spinner nor a request,
     * and each listener branch hides the spinner before showing its result.
     */
    private fun formalRegistration() {
        if (!checkValidate()) return

        showProgress()

        val data = UpdateMemberRequest().apply {
            this.key = AppSettings.customApiKey
            this.cid = NautilusIdentify.getCurrentCId()
            // Sends the field's current text, not the full card code from the intent.
            this.cardCode = mBinding.cardCode.text.toString()
            this.password = mBinding.password.text.toString()
            this.rePassword = mBinding.rePassword.text.toString()
            this.tel = mBinding.tel.text.toString()
            this.accessToken = mAccessToken
            this.myPageName = mBinding.edtMyPageName.text.toString()
            this.myPageNameYomi = mBinding.edtMyPageNameYomi.text.toString()
        }

        mUpdateMemberSubscription = RaffineService.getInstance().execUpdateMember(this, data, object : RaffineService.UpdateMemberListener {
            override fun onNetworkError() {
                this@UpdateMemberActivity.hideProgress()
                DialogUtil.showNoNetworkDialog(this@UpdateMemberActivity)
            }

            override fun onFailed(errorMsg: String) {
                this@UpdateMemberActivity.hideProgress()
                DialogUtil.showOKDialog(this@UpdateMemberActivity, errorMsg, null)
            }

            override fun onSucceeded(result: RaffineApiUpdateMemberResult) {
                this@UpdateMemberActivity.hideProgress()

                RaffineInfoManager.setAccessToken(result.accessToken)
                RaffineInfoManager.setLoginId(mLoginId)
                // The password is read from the field again when the reply arrives, and the card
                // code stored is the full intent value rather than the 8-character field text.
                RaffineInfoManager.setLoginPassword(mBinding.password.text.toString())
                RaffineInfoManager.setCardCode(intent?.extras?.getString(RaffineLoginActivity.KEY_CARD_CODE))
                RaffineInfoManager.setShouldRegisterEmail(true)
                val intent = Intent(this@UpdateMemberActivity, RegisterMailActivity::class.java)
                startActivity(intent)
                this@UpdateMemberActivity.finish()
            }
        })
    }

    /**
     * Returns true only when checkMemberRegister yields null. Any message it returns is shown in
     * an OK dialog and stops the submit.
     */
    private fun checkValidate(): Boolean {
        val errorMsg = checkMemberRegister(
                this,
                password = mBinding.password.text.toString(),
                rePassword = mBinding.rePassword.text.toString(),
                tel = mBinding.tel.text.toString(),
                myPageName = mBinding.edtMyPageName.text.toString(),
                myPageNameYomi = mBinding.edtMyPageNameYomi.text.toString(),
        )
        if (errorMsg != null) {
            DialogUtil.showOKDialog(this, errorMsg, null)
            return false
        }
        return true
    }
}
