// Stand-in for the Nautilus SDK (vendor SDK, not available): a plain SDK detail screen (content, coupon, shop); shows which screen it is and the item it was opened for.
package com.seldedex.ma2.standin

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.seldedex.ma2.navigation.NautilusScreenFragment

abstract class NautilusDetailActivity(private val screen: String) : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) return
        val extras = intent.extras ?: Bundle()
        val parameters = extras.keySet().associateWith { extras.get(it).toString() }
        supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, NautilusScreenFragment.newInstance(screen, parameters))
            .commit()
    }
}
