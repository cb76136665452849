// Stand-in for play-services-oss-licenses (library not available): its licence screen, of which the app only sets the title (the app's licence list is AboutLibraries'); shows that title.
package com.google.android.gms.oss.licenses

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class OssLicensesMenuActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the title is set and no licences are shown; the library's screen lists them.
        activityTitle?.let { title = it }
    }

    companion object {
        private var activityTitle: String? = null

        fun setActivityTitle(title: String) {
            activityTitle = title
        }
    }
}
