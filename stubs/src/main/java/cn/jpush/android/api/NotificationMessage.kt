// Stand-in for JPush (push service): a notification as the push SDK hands it to the app.
package cn.jpush.android.api

import java.io.Serializable

data class NotificationMessage(
    var msgId: String? = null,
    var notificationTitle: String? = null,
    var notificationContent: String? = null,
    var notificationExtras: String? = null,
) : Serializable
