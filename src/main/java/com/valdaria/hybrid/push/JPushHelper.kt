/*
 * Bridges push notifications to the JavaScript side. The two sendNotificationEvent overloads emit
 * a tap event through NativeHelperModule. The two convertNotificationToMap overloads turn a raw
 * JSON payload or a NotificationMessage into a WritableMap with messageID, title, content and an
 * optional flat extras map. offlineNotification is a public mutable holder that nothing in this
 * object reads or writes.
 */
package com.valdaria.hybrid.push

import cn.jpush.android.api.NotificationMessage

import com.valdaria.hybrid.NativeHelperModule
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.orhanobut.logger.Logger

import org.json.JSONObject

object JPushHelper {

    private const val EVENT_PUSH_NOTIFICATION_TAPED = "pushNotificationTaped"

    var offlineNotification: JSONObject? = null

    /**
     * Any Throwable raised while emitting is caught and logged, so a failed emit does not reach
     * the caller.
     */
    fun sendNotificationEvent(params: JSONObject) {
        try {
            NativeHelperModule.emitEvent(EVENT_PUSH_NOTIFICATION_TAPED, params)
        } catch (e: Throwable) {
            Logger.e("sendEvent error:${e.message}")
        }
    }

    fun sendNotificationEvent(params: NotificationMessage) {
        try {
            NativeHelperModule.emitEvent(EVENT_PUSH_NOTIFICATION_TAPED, params)
        } catch (e: Throwable) {
            Logger.e("sendEvent error:${e.message}")
        }
    }

    /**
     * optString returns an empty string for a missing key, so {"msg_id":"7"} gives messageID "7"
     * with an empty title and content instead of throwing.
     */
    fun convertNotificationToMap(message: JSONObject): WritableMap {
        val msgId = message.optString("msg_id")
        val title = message.optString("n_title")
        val content = message.optString("n_content")
        val extras = message.optString("n_extras")
        val writableMap = Arguments.createMap()
        writableMap.putString("messageID", msgId)
        writableMap.putString("title", title)
        writableMap.putString("content", content)
        convertExtras(extras, writableMap)
        return writableMap
    }

    fun convertNotificationToMap(message: NotificationMessage): WritableMap {

        val writableMap = Arguments.createMap()
        writableMap.putString("messageID", message.msgId)
        writableMap.putString("title", message.notificationTitle)
        writableMap.putString("content", message.notificationContent)
        val extras = message.notificationExtras
        convertExtras(extras, writableMap)
        return writableMap
    }

    private fun convertExtras(extras: String?, writableMap: WritableMap) {
        // Null, empty and literal "{}" extras are skipped, so in those cases the map gets no
        // extras key at all.
        if (extras.isNullOrEmpty()) return
        if (extras == "{}") return
        try {
            val extrasWritableMap = Arguments.createMap()
            val extrasJSON = JSONObject(extras)
            val iterator = extrasJSON.keys()
            while (iterator.hasNext()) {
                val key = iterator.next()
                // getString turns non-string values into text, so {"a":1} is stored as a = "1".
                extrasWritableMap.putString(key, extrasJSON.getString(key))
            }
            // extras is attached only after every key converts; a parse failure is logged as a
            // warning and leaves the outer map without extras.
            writableMap.putMap("extras", extrasWritableMap)
        } catch (e: Throwable) {
            Logger.w("convertExtras error:${e.message}")
        }
    }
}
