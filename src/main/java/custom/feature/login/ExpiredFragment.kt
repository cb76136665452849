/*
 * A full-screen dialog shown when a login is rejected as expired. It offers two actions: start
 * member registration, or close. The view binding exists only between onCreateView and
 * onDestroyView. onStart makes the window background transparent and stretches the window to the
 * display size. A caller passes a Listener to setListener, and only an ExpiredFragmentInterface
 * implementation is kept to receive the close callback.
 */
package custom.feature.login

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.seldedex.ma2.databinding.CustomFragmentExpiredBinding
import custom.feature.register.RegisterMemberActivity

class ExpiredFragment : DialogFragment()
{

    /**
     * Marker type with no members. setListener takes it but keeps only ExpiredFragmentInterface
     * instances, which carry dismissDialog.
     */
    interface Listener

    companion object
    {
        @JvmStatic
        fun newInstance(): ExpiredFragment
        {
            return ExpiredFragment()
        }
    }

    private var _binding: CustomFragmentExpiredBinding? = null
    /**
     * Nullable accessor that is null outside the view lifecycle, so callers go through safe calls.
     */
    private val binding get() = _binding
    /**
     * Stays null unless setListener received an ExpiredFragmentInterface; closing then only
     * dismisses the dialog.
     */
    private var listener: ExpiredFragmentInterface? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View
    {
        _binding = CustomFragmentExpiredBinding.inflate(inflater, container, false)
        binding?.let {

            // Register a new member
            it.newMemberRegistration.setOnClickListener {
                // Starts registration without dismissing this dialog or notifying the listener.
                startActivity(Intent(requireActivity(), RegisterMemberActivity::class.java))
            }

            // Close
            it.closeButton.setOnClickListener {
                dismiss()
                // The listener is told only after dismissal is requested, so its callback runs
                // with the dialog already closing.
                listener?.dismissDialog()
            }
        }
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onStart()
    {
        super.onStart()

        // background transparency for rounded corners
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)

        /** Fix the size of the dialog */
        // get current display size
        val width = resources.displayMetrics.widthPixels
        // The window takes the full pixel size of the display; for example, a 1080x2340 display
        // gives a 1080x2340 dialog window.
        val height = resources.displayMetrics.heightPixels

        // set size
        dialog?.window?.setLayout(width, height)
    }

    override fun onDestroyView()
    {
        super.onDestroyView()
        // Drops the view references once the view is gone, so the binding cannot outlive its
        // layout.
        _binding = null
    }

    fun setListener(listener: Listener)
    {
        // Any other Listener kind is ignored and the previous listener stays in place.
        if(listener is ExpiredFragmentInterface)
        {
            this.listener = listener
        }
    }
}
