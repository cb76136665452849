// Stand-in for the Nautilus SDK (vendor SDK, not available): screen that shows a route's fragment (an SDK stand-in screen or an app fragment route opened outside the tab activity).
package com.seldedex.ma2.navigation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.seldedex.ma2.appnavigation.NautilusNavigation

class NautilusScreenActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) return
        val path = intent.getStringExtra(EXTRA_PATH)
        if (path == null) {
            finish()
            return
        }
        val extras = intent.getBundleExtra(EXTRA_PARAMETERS) ?: Bundle()
        val parameters = extras.keySet().associateWith { extras.getString(it).orEmpty() }
        val fragment = NautilusNavigation.handlerFor(path)?.createFragment(parameters)
            ?: NautilusScreenFragment.newInstance(path, parameters)
        supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
    }

    companion object {
        private const val EXTRA_PATH = "nautilus_path"
        private const val EXTRA_PARAMETERS = "nautilus_parameters"

        fun createIntent(context: Context, path: String, parameters: Map<String, String>): Intent =
            Intent(context, NautilusScreenActivity::class.java)
                .putExtra(EXTRA_PATH, path)
                .putExtra(EXTRA_PARAMETERS, bundleOf(*parameters.toList().toTypedArray()))
    }
}
