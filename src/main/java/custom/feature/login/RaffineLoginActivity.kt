/*
 * Login screen that validates the ID and password, then calls execLogin. On success it calls
 * execMemberCard with the returned access token and finishes with RESULT_OK. A LOGIN_EXPIRED_ERROR
 * from login opens ExpiredFragment, whose close callback clears the password field. For a
 * first-time user, the card code, login ID and token go as extras to UpdateMemberActivity;
 * otherwise they are stored in RaffineInfoManager. Both request subscriptions are held, so a
 * repeat call replaces the earlier one and onDestroy discards pending results.
 */
package custom.feature.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.activity.result.contract.ActivityResultContracts
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent
import com.seldedex.ma2.databinding.CustomActivityRaffineLoginBinding
import com.seldedex.ma2.identify.NautilusIdentify
import custom.api.LoginRequest
import custom.api.RaffineApiErrorType
import custom.api.RaffineApiLoginResult
import custom.api.RaffineApiMemberCardResult
import custom.api.RaffineService
import custom.feature.register.RegisterMemberActivity
import custom.feature.register.UpdateMemberActivity
import custom.util.DialogUtil
import custom.util.RaffineInfoManager
import custom.util.UserUtil
import custom.hideProgress
import custom.loginCheck
import custom.showProgress
import rx.Subscription

/**
 * Raffineのログイン画面
 */
class RaffineLoginActivity : AppCompatActivity()
{
    /**
     * Extra names put on the Intent for UpdateMemberActivity; the receiving screen must read the
     * same strings.
     */
    companion object
    {
        /** UpdateMemberActivity に渡す KEY_CARD_CODE */
        const val KEY_CARD_CODE = "KeyCardCode"

        /** UpdateMemberActivity に渡す KEY_LOGIN_ID */
        const val KEY_LOGIN_ID = "KeyLoginId"
        // Extra carrying loginResult.accessToken for a first-time user.
        const val KEY_ACCESS_TOKEN = "KeyAccessToken"
    }

    /**
     * Assigned at the end of onCreate; it stays uninitialised when onCreate returns early because
     * the config is not ready.
     */
    private lateinit var mBinding: CustomActivityRaffineLoginBinding
    /**
     * Handle to the in-flight login call; login() unsubscribes it before starting another.
     */
    private var mLoginSubscription: Subscription? = null
    /**
     * Handle to the in-flight card request; memberCard unsubscribes it before replacing it.
     */
    private var mMemberCardSubscription: Subscription? = null

    /** 新会員登録から戻ってきた場合の処理 */
    private val startForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // RESULT_OK is passed on only when registration returned it. Any other code, such as a
            // back press, still finishes this screen with no result set.
            if (it.resultCode == Activity.RESULT_OK)
            {
                setResult(Activity.RESULT_OK)
            }
            // 毎回finishしても大丈夫？
            finish()
        }

    /**
     * A single dialog instance created with the activity and reused for every expired-login error.
     */
    private var expiredFragment: ExpiredFragment = ExpiredFragment.newInstance()


    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        // Restart is delegated only when the application implements NautilusApplicationInterface.
        // The early return skips the layout, so no click handlers exist.
        if (!NautilusConfig.isReady())
        {
            (application as? NautilusApplicationInterface)?.onActivityForceRestart(this)
            return
        }

        // CustomActivityRaffineLoginBinding を生成
        val binding = CustomActivityRaffineLoginBinding.inflate(layoutInflater)
        // binding
        setContentView(binding.root)
         // set toolbar as action bar
        setSupportActionBar(binding.toolBar)
        // Toolbar navigation closes the screen without setting a result.
        binding.toolBar.setNavigationOnClickListener(View.OnClickListener {finish()})

        // ログインボタン押下
        binding.login.setOnClickListener {
            // The tap event is sent before validation, so it is counted even when the input is
            // rejected.
            NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapLogin())

            login()
        }

        // パスワードを忘れた場合ボタン押下
        binding.wayOfForgottenPassword.setOnClickListener {
            NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapForgetPassword())

            // Opens the password reissue URL taken from a string resource.
            NautilusNavigation.navigate(getString(R.string.password_reissue_url))
        }

        // 新会員登録
        binding.newMemberRegistration.setOnClickListener() {
            NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapNewMemberRegistration())

            // 新会員登録に進みますか。
            DialogUtil.showOKCancelAndMessageDialog(
                this, getString(R.string.register_confirm),
                {
                        // OK launches registration through startForResult, so its outcome reaches
                        // the callback above; Cancel does nothing.
                        _, _ ->
                    val intent = Intent(this, RegisterMemberActivity::class.java)
                    startForResult.launch(intent)
                },
                { _, _ ->
                })
        }

        // The click handlers above read mBinding only when tapped, which is always after this
        // assignment.
        mBinding = binding
    }

    override fun onResume()
    {
        super.onResume()
        // Sent on every resume, so returning from another screen or dialog activity counts again.
        NautilusAnalytics.sendEvent(CustomAnalyticsEvent.ShowLoginScreen())
    }

    override fun onDestroy()
    {
        super.onDestroy()
        // 画面終了後に結果が届かないよう解除
        mLoginSubscription?.unsubscribe()
        mMemberCardSubscription?.unsubscribe()
    }

    private fun login()
    {
        // チェック
        if (!checkValidate())
        {
            // Stops before any network call; checkValidate has already shown the message.
            return
        }

        // 既に1回ログイン処理に入っているなら一旦解除
        if (mLoginSubscription != null)
            // Unsubscribing drops the earlier call's result, so only the latest login reports
            // back.
            mLoginSubscription?.unsubscribe()

        // The progress stays visible through login and the card request. It is hidden on each
        // failure path and when the card request succeeds.
        showProgress()
        // ログイン処理
        mLoginSubscription = RaffineService.getInstance()
            .execLogin(
                this, LoginRequest().apply {
                    // The ID and password are sent exactly as typed, without trimming.
                    key = AppSettings.customApiKey
                    cid = NautilusIdentify.getCurrentCId()
                    loginId = mBinding.loginId.text.toString()
                    password = mBinding.loginPassword.text.toString()
                }, object : RaffineService.LoginListener {
                    override fun onNetworkError()
                    {
                        this@RaffineLoginActivity.hideProgress()
                        DialogUtil.showNoNetworkDialog(this@RaffineLoginActivity)
                    }

                    override fun onFailed(errorMsg: String, errorType: RaffineApiErrorType?)
                    {
                        this@RaffineLoginActivity.hideProgress()

                        // An expired login shows the dialog instead of the server's errorMsg.
                        if (errorType == RaffineApiErrorType.LOGIN_EXPIRED_ERROR)
                        {
                            // 有効期限切れ
                            showExpiredFragment()
                        }
                        else
                        {
                            DialogUtil.showOKDialog(this@RaffineLoginActivity, errorMsg, null)
                        }
                    }

                    override fun onSucceeded(loginResult: RaffineApiLoginResult)
                    {
                        // Counted as done before the card fetch, so the event is sent even if card
                        // retrieval later fails.
                        NautilusAnalytics.sendEvent(CustomAnalyticsEvent.DoneLogin())
                        // カードコードの取得
                        memberCard(loginResult)
                    }
                })

    }

    /**
     * カードコードを取得
     *
     * @param loginResult Raffineのログイン情報
     */
    private fun memberCard(loginResult: RaffineApiLoginResult)
    {
        mMemberCardSubscription?.unsubscribe()
        mMemberCardSubscription = RaffineService.getInstance()
            .execMemberCard(this, mMemberCardSubscription, loginResult.accessToken,
                object : RaffineService.MemberCardListener {
                    override fun onNetworkError()
                    {
                        this@RaffineLoginActivity.hideProgress()
                        DialogUtil.showNoNetworkDialog(this@RaffineLoginActivity)
                    }

                    override fun onFailed(errorMsg: String)
                    {
                        this@RaffineLoginActivity.hideProgress()
                        DialogUtil.showOKDialog(
                            this@RaffineLoginActivity, errorMsg, null)
                    }

                    override fun onSucceeded(result: RaffineApiMemberCardResult)
                    {
                        this@RaffineLoginActivity.hideProgress()
                        // Set before the branch, so the caller sees success whether or not the
                        // user is sent on to UpdateMemberActivity.
                        setResult(Activity.RESULT_OK)
                        // First-time users get the card code, login ID and token as extras instead
                        // of having them stored in RaffineInfoManager.
                        if (loginResult.isInitialRegister)
                        {
                            // 登録内容編集画面に行く
                            val intent = Intent(this@RaffineLoginActivity
                                ,UpdateMemberActivity::class.java)
                            intent.putExtra(KEY_CARD_CODE, result.cardCode)
                            intent.putExtra(KEY_LOGIN_ID, mBinding.loginId.text.toString())
                            intent.putExtra(KEY_ACCESS_TOKEN, loginResult.accessToken)
                            startActivity(intent)
                            // 毎回finishしても大丈夫？
                            finish()
                        }
                        else
                        {
                            // Keeps the card code, token, login ID and password for later use
                            // after this screen closes.
                            RaffineInfoManager.setCardCode(result.cardCode)
                            RaffineInfoManager.setAccessToken(loginResult.accessToken)
                            RaffineInfoManager.setLoginId(mBinding.loginId.text.toString())
                            RaffineInfoManager.setLoginPassword(mBinding.loginPassword.text.toString())
                            // 毎回finishしても大丈夫？
                            finish()
                        }
                        // The staff code is stored in both branches. This runs after finish()
                        // because finish only schedules the close.
                        RaffineInfoManager.setStaffCode(result.staffCode)
                        UserUtil.setStaffCodeOnUserAttribute(result.staffCode)

                    }
                })
    }

    /** チェック */
    private fun checkValidate(): Boolean
    {
        // ログインID、パスワードのチェック
        run {
            // loginCheck returns null for valid input, or a message to show.
            val errMessage = loginCheck(
                this, mBinding.loginId.text.toString()
                , mBinding.loginPassword.text.toString()
            )

            if (errMessage != null)
            {
                DialogUtil.showOKDialog(this, errMessage, null)
                return false
            }
        }
        return true
    }

    /**
     * 有効期限切れ
     */
    private fun showExpiredFragment()
    {
        // show commits its transaction later, so the listener set next is in place before the
        // close button can be pressed.
        expiredFragment.show(supportFragmentManager, "TAG")
        expiredFragment.setListener(object : ExpiredFragmentInterface {
            override fun dismissDialog()
            {
                super.dismissDialog()
                // Clearing the password after an expired login makes the user retype it before
                // retrying.
                mBinding.loginPassword.setText(null)
            }
        })
    }
}
