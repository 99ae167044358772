// Stand-in for JPush's collection switch (cn.jiguang.api.utils).
package cn.jiguang.api.utils

import android.content.Context

object JCollectionAuth {
    var autoWakeup = true
        private set

    @JvmStatic
    fun enableAutoWakeup(context: Context, enable: Boolean) {
        autoWakeup = enable
    }
}
