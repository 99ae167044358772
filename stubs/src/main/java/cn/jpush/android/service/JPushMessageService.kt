// Stand-in for JPush (push service): the app's push service, to which the SDK delivers the push events.
package cn.jpush.android.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import cn.jpush.android.api.NotificationMessage

abstract class JPushMessageService : Service() {

    open fun onNotifyMessageOpened(context: Context, message: NotificationMessage) {}

    open fun onRegister(context: Context, registrationId: String) {}

    open fun onConnected(context: Context, isConnected: Boolean) {}

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        (intent?.getSerializableExtra(EXTRA_OPENED) as? NotificationMessage)?.let { onNotifyMessageOpened(this, it) }
        stopSelf(startId)
        return START_NOT_STICKY
    }

    companion object {
        /** The action under which the app declares its JPushMessageService in the manifest. */
        const val ACTION = "cn.jpush.android.intent.SERVICE_MESSAGE"
        internal const val EXTRA_OPENED = "cn.jpush.android.NOTIFICATION_OPENED"
    }
}
