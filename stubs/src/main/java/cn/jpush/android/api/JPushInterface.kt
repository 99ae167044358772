// Stand-in for JPush (push service, unreachable here): registration keeps a local id.
package cn.jpush.android.api

import android.content.Context
import android.content.Intent
import cn.jpush.android.service.JPushMessageService
import java.util.UUID

object JPushInterface {
    private var debug = false
    private var registrationId: String? = null

    @JvmStatic
    fun setDebugMode(debug: Boolean) {
        this.debug = debug
    }

    @JvmStatic
    fun init(context: Context) {
        val prefs = context.getSharedPreferences("jpush", Context.MODE_PRIVATE)
        registrationId = prefs.getString("rid", null) ?: UUID.randomUUID().toString().replace("-", "").take(19).also {
            prefs.edit().putString("rid", it).apply()
        }
    }

    /** Empty until init has registered the device, as with JPush. */
    @JvmStatic
    fun getRegistrationID(context: Context): String = registrationId ?: ""

    /** What the push service does when the user taps [message]: starts the app's declared JPushMessageService. */
    @JvmStatic
    fun openNotification(context: Context, message: NotificationMessage) {
        val intent = Intent(JPushMessageService.ACTION).setPackage(context.packageName)
        val service = context.packageManager.queryIntentServices(intent, 0).first().serviceInfo
        context.startService(intent.setClassName(context, service.name).putExtra(JPushMessageService.EXTRA_OPENED, message))
    }
}
