/*
 * Shows the screen confirming that a mail address was registered. The toolbar navigation simply
 * closes it. The back-to-top button routes to the top path first and then closes this screen.
 */
package custom.feature.register

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.databinding.CustomActivityCompleteRegisterMailBinding
import custom.util.CustomAppNavigation

/**
 * メールアドレス登録完了画面
 */
class CompleteRegisterMailActivity : AppCompatActivity() {
    private lateinit var mBinding: CustomActivityCompleteRegisterMailBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the config isn't ready, the application is asked to restart the activity and
        // onCreate returns early, so mBinding is never initialized and no listeners are set.
        if (!NautilusConfig.isReady()) {
            (this.application as? NautilusApplicationInterface)?.onActivityForceRestart(this)
            return
        }
        mBinding = CustomActivityCompleteRegisterMailBinding.inflate(layoutInflater)
        val view = mBinding.root
        setContentView(view)
        setSupportActionBar(mBinding.toolBar)

        mBinding.toolBar.setNavigationOnClickListener {
            finish()
        }

        mBinding.backToTop.setOnClickListener {
            // finish runs right after the navigation request, so this confirmation screen doesn't
            // stay behind the top screen.
            NautilusNavigation.navigate(CustomAppNavigation.TOP.path)
            finish()
        }
    }
}
