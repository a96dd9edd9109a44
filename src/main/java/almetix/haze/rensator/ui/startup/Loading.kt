/*
 * Startup screen that shows its layout, then sets up premium tiers, the app container, billing,
 * ads and analytics inside a coroutine tied to the activity's lifecycle. It then builds a
 * SoPPoSTask and chooses when it runs: at once for signed-out users or when the signed-in path
 * throws, otherwise through an observer on LearnBinding's userState.
 */
package almetix.haze.rensator.ui.startup

import premium.LearnBinding
import app.receiver.WebKitOrderedReceiver
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.google.firebase.analytics.FirebaseAnalytics
import handlers.SoPPoSTask
import almetix.haze.rensator.R
import app.core.AppContainer
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.launch
import app.ads.AdManager
import analytics.AnalyticsStore
import billing.BillingManager
import premium.PremiumTier
import observers.LiveDataObserver
import callbacks.TaskCallback

class Loading : AppCompatActivity() {
    public override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // Registration happens only on API level 34 or higher.
        if (Build.VERSION.SDK_INT >= 34) {
            WebKitOrderedReceiver.register(this)
        }
        setContentView(R.layout.activity_loading)
        lifecycleScope.launch {
            LearnBinding.getInstance().setTiers(arrayOf(PremiumTier(applicationContext)))
            // Must finish before the sign-in check below reads isSignedIn and auth.
            AppContainer.getInstance().init(applicationContext)
            BillingManager.getInstance().initialize(this@Loading)
            AdManager.getInstance()
                .initialize(applicationContext, arrayOf("EC49DD3E657F7F293CAE1C81BB3A5621"))
            AnalyticsStore.getInstance().analytics = FirebaseAnalytics.getInstance(applicationContext)

            val seq = SoPPoSTask(1, this@Loading, savedState)
            if (AppContainer.getInstance().isSignedIn()) {
                try {
                    // The !! throws when currentUser is null, which sends control to the catch
                    // fallback.
                    LearnBinding.getInstance().setUserId(AppContainer.getInstance().auth.currentUser!!.uid)
                    // LiveData delivers only while this activity's lifecycle is active.
                    LearnBinding.getInstance().userState.observe(this@Loading, LiveDataObserver(TaskCallback(seq, 4), 3))
                } catch (e: Exception) {
                    e.printStackTrace()
                    seq.invoke()
                }
            } else {
                seq.invoke()
            }
        }
    }
}
