/*
 * Shows a card screen: newInstance stores the given Card as a parcelable argument under the key
 * "CARD", onCreateView inflates the layout binding, and every resume reports a valuable-cards view
 * event to analytics.
 */
package custom.feature.card

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent
import com.seldedex.ma2.databinding.CustomFragmentValuableCardBinding

import custom.api.Card

class ValuableCardFragment : Fragment() {

    private lateinit var mBinding: CustomFragmentValuableCardBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = CustomFragmentValuableCardBinding.inflate(
            inflater,
            container,
            false
        )
        // Kept as a lateinit field, so reading it before onCreateView has run throws.
        mBinding = binding
        return binding.root
    }

    companion object {
        fun newInstance(card: Card): Fragment {
            val fragment = ValuableCardFragment()
            val args = Bundle()
            args.putParcelable("CARD", card)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, so coming back from another screen or app sends the event again.
        NautilusAnalytics.sendEvent(
            CustomAnalyticsEvent.ShowValuableCards()
        )
    }

}
