/*
 * Hosts SettingFragment in its container, but only once the app configuration is ready. Otherwise
 * it asks the application to force a restart and stops before any layout is set.
 */
package custom.feature.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.seldedex.ma2.R
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApplicationInterface

class SettingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (!NautilusConfig.isReady()) {
            (application as? NautilusApplicationInterface)?.onActivityForceRestart(this)
            return
        }

        setContentView(R.layout.custom_activity_setting)

        supportFragmentManager.beginTransaction()
            .replace(R.id.container, SettingFragment.newInstance())
            .commit()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Finishing here means every up navigation closes this screen, including the toolbar and
        // logout calls from SettingFragment.
        finish()
        return super.onSupportNavigateUp()
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent {
            return Intent(context, SettingActivity::class.java)
        }
    }
}
