/*
 * Lets the user choose one of twelve layouts, marking the chosen one with a check view and storing
 * its name through RaffineInfoManager. onCreate inflates the binding and calls checkLayout to mark
 * the stored choice. onClickButton hands the tapped view to a confirmation dialog. Only on OK does
 * layoutSave hide every check, show the one for the tapped view and store that view's name; an
 * analytics event follows.
 */
package custom.feature.background

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent
import com.seldedex.ma2.databinding.CustomActivitySelectBackgroundBinding

import custom.util.DialogUtil
import custom.util.RaffineInfoManager

class SelectBackgroundActivity : AppCompatActivity() {
    /**
     * Set only once the config check passes, so on the early-return path it stays uninitialized
     * and none of the methods that read it may run.
     */
    private lateinit var mBinding: CustomActivitySelectBackgroundBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //チェック処理
        if (!NautilusConfig.isReady()) {
            (application as? NautilusApplicationInterface)?.onActivityForceRestart(this@SelectBackgroundActivity)
            // Returning here skips inflation, so no content view is set and mBinding is never
            // assigned.
            return
        }
        val binding = CustomActivitySelectBackgroundBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)
        setSupportActionBar(binding.toolBar)

        // Navigation closes the screen without saving anything.
        binding.toolBar.setNavigationOnClickListener {
            finish()
        }

        // Must be assigned before checkLayout, which reads it.
        mBinding = binding
        checkLayout()
    }

    private fun checkLayout() {
        // The stored name is compared with each string resource in turn. For example, a stored
        // value equal to getString(R.string.foot) makes only footCheck visible. A value that
        // matches none of them, including null or empty, falls through to the default branch.
        val selectLayout = RaffineInfoManager.getSelectLayout()
        when (selectLayout) {
            getString(R.string.plus) -> {
                mBinding.plusCheck.visibility = View.VISIBLE
            }

            getString(R.string.petit) -> {
                mBinding.petitCheck.visibility = View.VISIBLE
            }

            getString(R.string.grand) -> {
                mBinding.grandCheck.visibility = View.VISIBLE
            }

            getString(R.string.badan) -> {
                mBinding.badanCheck.visibility = View.VISIBLE
            }

            getString(R.string.natural) -> {
                mBinding.naturalCheck.visibility = View.VISIBLE
            }

            getString(R.string.totaltherapy) -> {
                mBinding.totaltherapyCheck.visibility = View.VISIBLE
            }

            getString(R.string.foot) -> {
                mBinding.footCheck.visibility = View.VISIBLE
            }

            getString(R.string.refle) -> {
                mBinding.refleCheck.visibility = View.VISIBLE
            }

            getString(R.string.relax) -> {
                mBinding.relaxCheck.visibility = View.VISIBLE
            }

            getString(R.string.farm) -> {
                mBinding.farmCheck.visibility = View.VISIBLE
            }

            getString(R.string.lavender) -> {
                mBinding.lavenderCheck.visibility = View.VISIBLE
            }

            else -> {//ラフィネ
                // Default branch, so some check is always shown, even when nothing has been stored
                // yet.
                mBinding.raffineCheck.visibility = View.VISIBLE
            }
        }
    }

    private fun layoutSave(view: View?) {
        // Hiding every check first leaves at most one visible after the branch below.
        clearCheck()
        // Stays null when the view is none of the twelve select views, for example a null view. In
        // that case every check stays hidden and nothing is stored.
        var selectedLayout: String? = null
        // Matched against the binding's select views by equality, so it works only for views from
        // this binding.
        if (view == mBinding.raffineSelect) {
            mBinding.raffineCheck.visibility = View.VISIBLE
            selectedLayout = getString(R.string.raffine)
        } else if (view == mBinding.plusSelect) {
            mBinding.plusCheck.visibility = View.VISIBLE
            selectedLayout = getString(R.string.plus)
        } else if (view == mBinding.petitSelect) {
            mBinding.petitCheck.visibility = View.VISIBLE
            selectedLayout = getString(R.string.petit)
        } else if (view == mBinding.grandSelect) {
            mBinding.grandCheck.visibility = View.VISIBLE
            selectedLayout = getString(R.string.grand)
        } else if (view == mBinding.badanSelect) {
            mBinding.badanCheck.visibility = View.VISIBLE
            selectedLayout = getString(R.string.badan)
        } else if (view == mBinding.naturalSelect) {
            mBinding.naturalCheck.visibility = View.VISIBLE
            selectedLayout = getString(R.string.natural)
        } else if (view == mBinding.totaltherapySelect) {
            mBinding.totaltherapyCheck.visibility = View.VISIBLE
            selectedLayout = getString(R.string.totaltherapy)
        } else if (view == mBinding.footSelect) {
            mBinding.footCheck.visibility = View.VISIBLE
            selectedLayout = getString(R.string.foot)
        } else if (view == mBinding.refleSelect) {
            mBinding.refleCheck.visibility = View.VISIBLE
            selectedLayout = getString(R.string.refle)
        } else if (view == mBinding.relaxSelect) {
            mBinding.relaxCheck.visibility = View.VISIBLE
            selectedLayout = getString(R.string.relax)
        } else if (view == mBinding.farmSelect) {
            mBinding.farmCheck.visibility = View.VISIBLE
            selectedLayout = getString(R.string.farm)
        } else if (view == mBinding.lavenderSelect) {
            mBinding.lavenderCheck.visibility = View.VISIBLE
            selectedLayout = getString(R.string.lavender)
        }
        //RaffineInfoManagerで各ラフィネのレイアウトを保存する。
        if (!TextUtils.isEmpty(selectedLayout)) RaffineInfoManager.setSelectLayout(selectedLayout)
    }

    /**
     * Public entry point for a tapped view. Nothing is saved here; saving waits for the dialog's
     * OK button.
     */
    fun onClickButton(view: View?) {
        messageDialog(view)
    }


    /**
     * Hides all twelve check views, including raffineCheck, which checkLayout only reaches through
     * its default branch.
     */
    private fun clearCheck() {
        mBinding.raffineCheck.visibility = View.GONE
        mBinding.plusCheck.visibility = View.GONE
        mBinding.petitCheck.visibility = View.GONE
        mBinding.grandCheck.visibility = View.GONE
        mBinding.badanCheck.visibility = View.GONE
        mBinding.naturalCheck.visibility = View.GONE
        mBinding.totaltherapyCheck.visibility = View.GONE
        mBinding.footCheck.visibility = View.GONE
        mBinding.refleCheck.visibility = View.GONE
        mBinding.relaxCheck.visibility = View.GONE
        mBinding.farmCheck.visibility = View.GONE
        mBinding.lavenderCheck.visibility = View.GONE

    }

    private fun messageDialog(view: View?) {
        // Only the OK button has a listener. Cancel passes null, so dismissing it leaves both the
        // stored layout and the checks unchanged.
        DialogUtil.showAlertDialog(this@SelectBackgroundActivity, null,
            getString(R.string.background_change_mes),
            getString(R.string.ok_btn), { _, _ ->
                layoutSave(view)
                // Sent after layoutSave on every OK press, even when no select view matched and
                // nothing was stored.
                NautilusAnalytics.sendEvent(CustomAnalyticsEvent.DoneTicketChange())
            }, null, null, getString(R.string.cancel_btn), null, false)
    }
}
