// Stand-in for the Nautilus SDK (vendor SDK, not available): plain onboarding / introduction screen; says which it is and records when onboarding was finished.
package com.seldedex.ma2.appnavigation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

class NautilusOnboardingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val introduction = intent.getBooleanExtra(EXTRA_INTRODUCTION, false)
        val preferences = getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
        if (!introduction && preferences.getBoolean(KEY_COMPLETED, false)) {
            finish()
            return
        }
        val padding = (16 * resources.displayMetrics.density).toInt()
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(TextView(this@NautilusOnboardingActivity).apply {
                text = if (introduction) "Nautilus: アプリの紹介" else "Nautilus: オンボーディング"
            })
            addView(Button(this@NautilusOnboardingActivity).apply {
                text = if (introduction) "閉じる" else "はじめる"
                setOnClickListener {
                    if (!introduction) preferences.edit().putBoolean(KEY_COMPLETED, true).apply()
                    finish()
                }
            })
        })
    }

    companion object {
        private const val EXTRA_INTRODUCTION = "introduction"
        private const val PREFERENCES_NAME = "nautilus_onboarding"
        private const val KEY_COMPLETED = "completed"

        fun createIntent(context: Context, introduction: Boolean): Intent =
            Intent(context, NautilusOnboardingActivity::class.java).putExtra(EXTRA_INTRODUCTION, introduction)
    }
}
