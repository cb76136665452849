// Stand-in for the Nautilus SDK (vendor SDK, not available): plain screen for an SDK screen (shop search, coupon list, ...); shows which screen and which parameters it was opened with.
package com.seldedex.ma2.navigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

class NautilusScreenFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val arguments = arguments ?: Bundle()
        val lines = listOf("Nautilus screen: ${arguments.getString(ARG_SCREEN)}") +
            arguments.keySet().filter { it != ARG_SCREEN }.sorted().map { "$it: ${arguments.get(it)}" }
        val padding = (16 * resources.displayMetrics.density).toInt()
        return TextView(inflater.context).apply {
            text = lines.joinToString("\n")
            setPadding(padding, padding, padding, padding)
        }
    }

    companion object {
        const val ARG_SCREEN = "nautilus_screen"

        fun newInstance(path: String, parameters: Map<String, String>): NautilusScreenFragment =
            NautilusScreenFragment().apply {
                arguments = bundleOf(ARG_SCREEN to path, *parameters.toList().toTypedArray())
            }
    }
}
