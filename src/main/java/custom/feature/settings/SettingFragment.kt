/*
 * Builds the settings screen. Taps on the list are dispatched through one when block to analytics
 * events, in-app navigation, browser tabs, dialogs, mail or other activities, and a separate entry
 * opens the open-source license screen. Many branches send an analytics event first and then act.
 * Logout clears stored login and card data and then calls the host's up navigation, which in
 * SettingActivity finishes it. The binding is valid only between onCreateView and onDestroyView.
 */
package custom.feature.settings

import android.net.Uri
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.app.UserAttributeActivity
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.appnavigation.NautilusOnboardingNavigation
import com.seldedex.ma2.apputil.AppSettings.customWithdrawalUrl
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent
import com.seldedex.ma2.databinding.CustomFragmentSettingBinding
import com.seldedex.ma2.view.browser.NautilusWebHelper
import com.seldedex.ma2.view.browser.URLBrowseType
import com.mikepenz.aboutlibraries.LibsBuilder
import custom.feature.employee.EmployeeActivity
import custom.feature.settings.SettingListAdapter.SettingItem.*
import custom.util.DialogUtil
import custom.util.RaffineInfoManager

class SettingFragment : Fragment(R.layout.custom_fragment_setting) {

    private var _binding: CustomFragmentSettingBinding? = null
    private val binding get() = requireNotNull(_binding)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = CustomFragmentSettingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Delegates to the host's up handling rather than popping a back stack; in SettingActivity
        // that finishes the activity.
        binding.toolBar.setNavigationOnClickListener {
            (requireActivity() as? AppCompatActivity)?.onSupportNavigateUp()
        }

        // The adapter reports which SettingItem was tapped. Where a branch has an analytics event,
        // it is sent before the branch opens its target.
        binding.recycler.adapter = SettingListAdapter { item ->
            when (item) {
                // navigateIntroduction may return null, and in that case the tap does nothing.
                INTRODUCTION -> NautilusOnboardingNavigation.navigateIntroduction()?.let { startActivity(it) }
                HOW_TO -> {
                    NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapHowToUse())
                    NautilusNavigation.navigate("web:howto_bodywork")
                }
                FAQ -> {
                    NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapFrequentlyAsked())
                    NautilusNavigation.navigate("web:faq_bodywork")
                }
                // The rule and privacy pages open their URL string resources in Chrome Custom Tabs
                // rather than through in-app navigation, and they send no analytics event.
                RULE -> NautilusWebHelper.launchUrl(requireContext(), Uri.parse(getString(R.string.rule_bodywork_url)), URLBrowseType.CHROME_CUSTOM_TABS)
                PRIVACY_POLICY -> NautilusWebHelper.launchUrl(requireContext(), Uri.parse(getString(R.string.privacy_bodywork_url)), URLBrowseType.CHROME_CUSTOM_TABS)
                INQUIRY -> {
                    NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapInquiry())
                    DialogUtil.showInquiryDialog(requireContext())
                }
                SURVEY -> {
                    NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapQuestionnaire())
                    startActivity(UserAttributeActivity.createIntent(requireActivity()))
                }
                SEND_CARD_INFO -> {
                    NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapCardInformationTransmission())
                    sendCardInfo()
                }
                LOGOUT -> {
                    NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapLogOut())
                    // Confirming logs out
                    // and then navigates up, and cancelling does nothing.
                    DialogUtil.showOKCancelAndMessageDialog(
                        requireActivity(),
                        getString(R.string.logout_confirm),
                        { _, _ ->
                            logout()
                            (requireActivity() as? AppCompatActivity)?.onSupportNavigateUp()
                        },
                        { _, _ -> },
                    )
                }
                WITHDRAWAL -> {
                    NautilusAnalytics.sendEvent(CustomAnalyticsEvent.TapWithdrawalFromRaffineGroup())
                    // The withdrawal URL comes from app settings rather than from a string
                    // resource.
                    NautilusNavigation.navigate(customWithdrawalUrl)
                }

                EMPLOYEE -> {
                    // Opens EmployeeActivity directly with an explicit intent, and no analytics
                    // event is sent for this item.
                    val intent = Intent(requireContext(), EmployeeActivity::class.java)
                    startActivity(intent)
                }
            }
        }

        binding.layoutOpenSourceLicense.setOnClickListener {
            // The first builder only turns the string resource class fields into its field list. A
            // second builder receives that list without any entry containing "locationvalue", then
            // starts the license screen with licenses shown and versions hidden.
            LibsBuilder()
                .withFields(R.string::class.java.fields)
                .fields
                .let { fields ->
                    LibsBuilder()
                        .withLicenseShown(true)
                        .withVersionShown(false)
                        .withActivityTitle(getString(R.string.open_source_license_title))
                        .withFields(fields.asSequence()
                            .filter { !it.contains("locationvalue") }
                            .toList()
                            .toTypedArray())
                        .start(requireActivity())
                }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference lets the view be released while the fragment is kept, and makes
        // any later binding access throw.
        _binding = null
    }

    private fun sendCardInfo() {
        // Takes the characters at indices 4 through 11 of the card code, so the code needs at
        // least twelve characters or substring throws. For "ABCDEFGHIJKL" the result is
        // "EFGHIJKL", which is formatted into the mail body.
        val cardNum = RaffineInfoManager.getCardCode().substring(startIndex = 4, endIndex = 12)
        val title = getString(R.string.mail_title)
        val text = getString(R.string.mail_text, cardNum)
        sendMail(title, text)
    }

    private fun sendMail(title: String, text: String) {
        // ACTION_SENDTO with a bare mailto URI limits handling to mail apps and sets no recipient;
        // only the subject and body are filled.
        Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_SUBJECT, title)
            putExtra(Intent.EXTRA_TEXT, text)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }.also {
            requireActivity().startActivity(it)
        }
    }

    private fun logout() {
        // Runs before up navigation in the logout branch, so the stored login, card and staff data
        // are reset before the screen closes.
        RaffineInfoManager.clearLogin()
        RaffineInfoManager.clearCard()
        RaffineInfoManager.clearValuableCard()
        RaffineInfoManager.setStaffCode("")
    }

    companion object {
        @JvmStatic
        fun newInstance(): SettingFragment {
            return SettingFragment()
        }
    }
}
