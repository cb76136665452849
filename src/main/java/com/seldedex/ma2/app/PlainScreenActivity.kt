/*
 * Base for the route screens. It builds its content in code as one TextView that lists the
 * subclass's simple name, then each extra as "key: value", sorted by key.
 */
package com.seldedex.ma2.app

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * A plain screen for the stamp card and stamp rally routes: it shows which screen was opened and
 * the extras it was opened with.
 */
abstract class PlainScreenActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras
        // With no extras, only the class name is shown.
        val lines = listOf(javaClass.simpleName) +
            extras?.keySet().orEmpty().sorted().map { "$it: ${extras?.get(it)}" }
        setContentView(TextView(this).apply { text = lines.joinToString("\n") })
    }
}
