/*
 * Shows or hides the activity's view with id custom_progress, and showing it also dismisses the
 * soft keyboard. If the layout has no such view, both functions return without doing anything, so
 * screens without that overlay can call them safely.
 */
package custom

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.seldedex.ma2.R

/**
 * ローディングを差し込む
 */
fun androidx.appcompat.app.AppCompatActivity.showProgress() {
    this.findViewById<View>(R.id.custom_progress)?.let {
        it.visibility = View.VISIBLE
        (this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            (this.currentFocus ?: View(this)).windowToken,
            0
        )
    } ?: run {
        return
    }
}

/**
 * ローディングを取り除く
 */
fun androidx.appcompat.app.AppCompatActivity.hideProgress() {
    this.findViewById<View>(R.id.custom_progress)?.let {
        it.visibility = View.GONE
    } ?: run {
        return
    }
}
