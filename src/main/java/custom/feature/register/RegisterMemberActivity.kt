/*
 * Runs a two-step member sign-up screen: the register button first asks the server for a new
 * member card code, then, if the form passes its local check, sends the form with that code to
 * register the member. A progress indicator is shown at the start and hidden on whichever callback
 * or check ends the flow. On success the returned access token, card code, login id and password
 * are stored. The manage-code update listener then opens the completion screen and finishes this
 * activity. The sex picker keeps its choice in mSelectedSex, which is sent with the request.
 */
package custom.feature.register

import android.app.AlertDialog
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent
import com.seldedex.ma2.databinding.CustomActivityRegisterMemberBinding
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.server_time.NautilusServerTime
import com.seldedex.ma2.apputil.AppSettings

import custom.checkMemberRegister
import custom.hideProgress
import custom.showProgress
import custom.api.RaffineApiNewMemberCardResult
import custom.api.RaffineApiRegisterMemberResult
import custom.api.RaffineService
import custom.api.RegisterMemberRequest
import custom.util.DialogUtil
import custom.util.RaffineInfoManager
import custom.util.UserUtil

import rx.Subscription

class RegisterMemberActivity : AppCompatActivity() {

  private lateinit var mBinding: CustomActivityRegisterMemberBinding

  /**
   * Declaration order matters here, because the ordinals of Other, Male and Female are used as
   * indices into mSexList.
   */
  enum class Sex(private val type: Int) {
    Other(99),
    Male(1),
    Female(2),
    None(0);

    /**
     * None has no server value and maps to null; every other value returns its code, so Male gives
     * 1.
     */
    fun getInt() = if (this == None) {
      null
    } else {
      type
    }
  }

  /**
   * These hold the in-flight requests; the card subscription is passed back into the next card
   * request call.
   */
  private var mRegisterMemberSubscription: Subscription? = null
  private var mNewMemberCardSubscription: Subscription? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // When the config is not ready, the app restarts the activity and onCreate stops before
    // mBinding is assigned or any listener is set.
    if (!NautilusConfig.isReady()) {
      (application as? NautilusApplicationInterface)?.onActivityForceRestart(this)
      return
    }
    val binding = CustomActivityRegisterMemberBinding.inflate(layoutInflater)
    setContentView(binding.root)
    setSupportActionBar(binding.toolBar)
    binding.toolBar.setNavigationOnClickListener {
      finish()
    }

    binding.register.setOnClickListener{
      newMemberCard()
    }

    // The default Other has ordinal 0, so the field starts with mSexList[0], the empty label.
    binding.registerSex.setText(mSexList[mSelectedSex.ordinal])
    binding.registerSex.setOnClickListener{
      AlertDialog.Builder(this)
        .setTitle(getString(R.string.sex_hint))
        .setItems(mSexList) { _, which ->
          mSelectedSex = when (which) {
            1 -> {
              Sex.Male
            }
            2 -> {
              Sex.Female
            }
            0 -> {
              Sex.Other
            }
            else -> {
              mSelectedSex
            }
          }

          mBinding.registerSex.setText(mSexList[which])

        }
        .show()

    }

    // This is assigned after the listeners are set; they read mBinding only when clicked, which
    // happens after this line runs.
    mBinding = binding

  }


  /**
   * A card code is requested before the form is validated, so a form that fails checkValidate
   * still costs one card request.
   */
  private fun newMemberCard() {
    showProgress()
    mNewMemberCardSubscription = RaffineService.getInstance().execNewMemberCard(this, mNewMemberCardSubscription, object : RaffineService.NewMemberCardListener {
      override fun onNetworkError() {
        DialogUtil.showNoNetworkDialog(this@RegisterMemberActivity)
        hideProgress()
      }

      override fun onFailed(errorMsg: String) {
        DialogUtil.showOKDialog(this@RegisterMemberActivity, errorMsg, null)
        hideProgress()
      }

      override fun onSucceeded(result: RaffineApiNewMemberCardResult) {
        val time = NautilusServerTime.now()
        val serverTime:String
        // Registration date as yyyy年MM月dd日, empty when server time is unknown
        serverTime = if(time != null){
          // This takes characters 0-3, 5-6 and 8-9 of dateTimeString, so that string needs at
          // least 10 characters with year, month and day at those positions.
          time.dateTimeString.substring(0, 4) + "年" + time.dateTimeString.substring(5, 7) + "月" + time.dateTimeString.substring(8, 10) + "日"
        }else{
          ""
        }
        // The progress stays up until registerMember's request answers or the form fails its check.
        registerMember(result.cardCode, serverTime)
      }
    })
  }

  /**
   * The form is validated first; a failed check shows its own dialog, so only the progress needs
   * hiding here.
   */
  private fun registerMember(cardCode: String, serverTime: String) {
    if (!checkValidate()) {
      hideProgress()
      return
    }
    mRegisterMemberSubscription = RaffineService.getInstance().execRegisterMember(this, RegisterMemberRequest().apply {
      key = AppSettings.customApiKey
      cid = NautilusIdentify.getCurrentCId()
      this.cardCode = cardCode
      password = mBinding.password.text.toString()
      rePassword = mBinding.rePassword.text.toString()
      lastName = mBinding.lastName.text.toString()
      firstName = mBinding.firstName.text.toString()
      lastNameYomi = mBinding.lastNameKana.text.toString()
      firstNameYomi = mBinding.firstNameKana.text.toString()
      tel = mBinding.tel.text.toString()
      email = mBinding.edtEmail.text.toString()
      reEmail = mBinding.edtReEmail.text.toString()
      // The picker only ever sets Other, Male or Female, so this sends 99, 1 or 2 as text.
      sex = mSelectedSex.getInt().toString()
    }, object : RaffineService.RegisterMemberListener {
      override fun onNetworkError() {
        hideProgress()
        DialogUtil.showNoNetworkDialog(this@RegisterMemberActivity)
      }

      override fun onFailed(errorMsg: String) {
        hideProgress()
        DialogUtil.showOKDialog(this@RegisterMemberActivity, errorMsg, null)
      }

      override fun onSucceeded(result: RaffineApiRegisterMemberResult) {
        hideProgress()
        NautilusAnalytics.sendEvent(CustomAnalyticsEvent.DoneAppMemberRegistration(serverTime))
        RaffineInfoManager.setAccessToken(result.accessToken)
        // The login id is the eight characters at indices 4 to 11 of the card code, so the code
        // must have at least 12 characters.
        val loginIdStr = cardCode.substring(4, 12)
        RaffineInfoManager.setLoginId(loginIdStr)
        RaffineInfoManager.setCardCode(cardCode)
        // The password is read from the form again, which still holds the value that was sent.
        RaffineInfoManager.setLoginPassword(mBinding.password.text.toString())
        RaffineInfoManager.setHasTimingCouponRegistered(true)
        // Finishing this activity is left to RegisterMemberUpdateListener once the manage-code
        // update completes.
        UserUtil.updateManageCodeIfNeeded(RegisterMemberUpdateListener(this@RegisterMemberActivity))
      }
    })
  }

  private var mSelectedSex = Sex.Other

  private val mSexList = arrayOf("", "男性", "女性")


  /**
   * checkMemberRegister returns null when all fields pass, and otherwise returns the message to
   * show.
   */
  private fun checkValidate(): Boolean {
    val errorString = checkMemberRegister(this, mBinding.password.text.toString(), mBinding.rePassword.text.toString(), mBinding.lastName.text.toString(), mBinding.firstName.text.toString(), mBinding.lastNameKana.text.toString(), mBinding.firstNameKana.text.toString(), mBinding.tel.text.toString(), mBinding.edtEmail.text.toString(), mBinding.edtReEmail.text.toString())
    return if (errorString == null) {
      true
    } else {
      DialogUtil.showOKDialog(this@RegisterMemberActivity, errorString, null)
      false
    }
  }
}
