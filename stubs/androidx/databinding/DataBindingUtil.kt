// Stand-in for data binding (not served here): sets the layout and returns its binding.
package androidx.databinding

import android.app.Activity
import com.torvevio.afflink.databinding.ActivityMainBinding

object DataBindingUtil {
    fun <T> setContentView(activity: Activity, layoutId: Int): T {
        activity.setContentView(layoutId)
        return ActivityMainBinding(activity.window.decorView) as T
    }
}
