// Stand-in for UpdateAppUtils (packages update, model, listener).
package update

import android.content.Context

object UpdateAppUtils {
    private var context: Context? = null

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
    }
}
