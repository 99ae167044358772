/*
 * Drives NativeHelperModule the way JavaScript does. JsSide.execute sends a method name and a
 * param map, and the answer arrives in the callback as a map holding success, message or result.
 * await runs the main looper until that answer is set. The tests cover the device id and device
 * storage, environment setup, SDK initialisation and JPush notifications, the LiveEventBus
 * forwarders, permission and settings pages, the notification dialog and the update dialog. Each
 * test instance gets a fresh JsSide with MainActivity resumed, and tearDown closes it. Tests that
 * need the network use the shared TestServer.
 */
package com.valdaria.hybrid

import android.Manifest
import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.Button
import android.widget.TextView
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.NotificationMessage
import com.dorlefen.MainActivity
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.PromiseImpl
import com.jeremyliao.liveeventbus.LiveEventBus
import com.valdaria.common.CommonConfig
import com.valdaria.common.TestServer
import com.valdaria.common.extensions.getAndroidUniqueId
import com.valdaria.hybrid.push.JPushReceiver
import com.valdaria.im.bean.CommonWordsData
import com.valdaria.im.bean.HouseListData
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class NativeHelperModuleTest {
    private val jsSide = JsSide()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = jsSide.close()

    @Test
    fun uniqueIdAndDeviceStorage() {
        var id: Any? = null
        // getUniqueId answers through a React Promise instead of the callback; the resolve
        // callback stores its first argument.
        NativeHelperModule(jsSide.context).getUniqueId(PromiseImpl({ id = it[0] }, null))
        assertEquals(app.getAndroidUniqueId(), id)

        // Validation runs before any storage: a missing key, a missing value, an empty key and no
        // param at all each answer with a message.
        assertEquals("invalid key", jsSide.execute("saveDeviceStorage", mapOf("value" to "x")).await().getString("message"))
        assertEquals("invalid value", jsSide.execute("saveDeviceStorage", mapOf("key" to "draft")).await().getString("message"))
        assertEquals("invalid key", jsSide.execute("getDeviceStorage", mapOf("key" to "")).await().getString("message"))
        assertEquals("invalid key", jsSide.execute("removeDeviceStorage").await().getString("message"))

        val saved = jsSide.execute("saveDeviceStorage", mapOf("key" to "draft", "value" to mapOf("text" to "hi", "n" to 2)))
        assertTrue(saved.await().getBoolean("success"))
        val read = jsSide.execute("getDeviceStorage", mapOf("key" to "draft")).await().getMap("result")!!
        // The stored map comes back with its number as a double, so 2 reads as 2.0.
        assertEquals(JavaOnlyMap.of("text", "hi", "n", 2.0), read)
        assertTrue(jsSide.execute("removeDeviceStorage", mapOf("key" to "draft")).await().getBoolean("success"))
        // Reading a removed key succeeds with a null result rather than an error.
        assertTrue(jsSide.execute("getDeviceStorage", mapOf("key" to "draft")).await().isNull("result"))
    }

    @Test
    fun setupInitAndPush() {
        val server = TestServer.start()
        // The base URL is passed without its trailing slash, yet CommonConfig.baseUrl is expected
        // to equal server.url again.
        jsSide.execute("setupEnv", mapOf("env" to "test", "baseUrl" to server.url.removeSuffix("/")))
        assertEquals("test", CommonConfig.env)
        assertEquals(server.url, CommonConfig.baseUrl)
        // The IM host is pointed at the test server before initThirdPartySDK runs.
        CommonConfig.imHost = server.url
        jsSide.execute("initThirdPartySDK")
        val rid = JPushInterface.getRegistrationID(app)
        assertTrue(rid.isNotEmpty())
        assertEquals(rid, jsSide.execute("getJpushRegistrationID").await().getMap("result")!!.getString("registerID"))

        // With no notification stored, readOfflineNotification answers with a null result.
        assertTrue(jsSide.execute("readOfflineNotification").await().isNull("result"))
        // an offline push tapped: MainActivity opened with JPush's JSON as the extra JMessageExtra, or as the data (first)
        val json = JSONObject(mapOf("msg_id" to "7", "n_title" to "新消息", "n_content" to "您有一条新消息"))
        // Creating MainActivity with the intent and then destroying it lets its onCreate store the
        // notification that readOfflineNotification reads.
        fun openedWith(intent: Intent) = Robolectric.buildActivity(MainActivity::class.java, intent.setClass(app, MainActivity::class.java)).create().destroy()
        openedWith(Intent().putExtra("JMessageExtra", json.toString()))
        val offline = jsSide.execute("readOfflineNotification").await().getMap("result")!!
        assertEquals(listOf("7", "新消息", "您有一条新消息"), listOf("messageID", "title", "content").map { offline.getString(it) })
        // A read consumes the stored notification, so a second read is null.
        assertTrue(jsSide.execute("readOfflineNotification").await().isNull("result"))
        // The JSON in the intent's data wins over the extra, which holds only an empty object
        // here.
        openedWith(Intent().setData(Uri.parse(json.toString())).putExtra("JMessageExtra", "{}"))
        assertEquals("7", jsSide.execute("readOfflineNotification").await().getMap("result")!!.getString("messageID"))
        // An extra that is not JSON leaves nothing to read.
        openedWith(Intent().putExtra("JMessageExtra", "not json"))
        assertTrue(jsSide.execute("readOfflineNotification").await().isNull("result"))

        // Opening a notification starts a service; the test runs that service, JPushReceiver,
        // itself and expects one pushNotificationTaped event carrying the id, title and extras.
        JPushInterface.openNotification(app, NotificationMessage("9", "订单通知", "订单已确认", "{\"orderId\":\"42\"}"))
        val intent = shadowOf(app).nextStartedService
        assertEquals(JPushReceiver::class.java.name, intent.component!!.className)
        Robolectric.buildService(JPushReceiver::class.java, intent).create().startCommand(0, 1)
        val tapped = jsSide.events("pushNotificationTaped").single()
        assertEquals(listOf("9", "订单通知", "{\"orderId\":\"42\"}"), listOf("msgId", "notificationTitle", "notificationExtras").map { tapped.getString(it) })
    }

    @Test
    fun forwardersPostTheirEvents() {
        val posted = mutableListOf<Pair<String, Any?>>()
        // Observers are registered on every key before any call, so posted records each forwarded
        // event in call order.
        listOf(
            "live_event_private_success", "LIVE_EVENT_CHANT_TYPE", "updateRemarkName", "live_event_send_houses", "MessageListView",
            "CommonWordsView", "addCommonLanguage", "add_common_language", "editCommonLanguage"
        ).forEach { key -> LiveEventBus.get<Any>(key).observeForever { posted += key to it } }
        jsSide.execute("convertedToPrivate")
        jsSide.execute("changeIMDisplayType", mapOf("type" to "1"))
        jsSide.execute("updateIMRemarkName", mapOf("title" to "王总"))
        jsSide.execute("sendIMHouseMessage", mapOf("roomList" to emptyList<Any>()))
        jsSide.execute("refreshIMListData", mapOf("type" to "ConverataionList"))
        jsSide.execute("refreshIMListData", mapOf("type" to "FrequentMessages"))
        jsSide.execute("updateFrequentMessage", mapOf("content" to "您好"))
        jsSide.execute("updateFrequentMessage", mapOf("id" to "3", "content" to "稍等"))
        // refreshIMListData picks its key from type. updateFrequentMessage without an id posts the
        // content on both add keys. With an id it posts a CommonWordsData on the edit key.
        assertEquals(
            listOf(
                "live_event_private_success" to "", "LIVE_EVENT_CHANT_TYPE" to "1", "updateRemarkName" to "王总",
                "live_event_send_houses" to HouseListData(emptyList()), "MessageListView" to "", "CommonWordsView" to "",
                "addCommonLanguage" to "您好", "add_common_language" to "您好", "editCommonLanguage" to CommonWordsData("3", "稍等")
            ), posted
        )
        // An edit with an id but no content answers with an error message and posts nothing.
        assertEquals("内容为空！", jsSide.execute("updateFrequentMessage", mapOf("id" to "3")).await().getString("message"))
    }

    @Test
    fun permissionRationaleSettingsAndNotifications() {
        val camera = mapOf("permissions" to Manifest.permission.CAMERA)
        // The rationale flag is read again on each call, so changing the shadow package manager
        // changes the answer.
        val rationale = { jsSide.execute("shouldShowRequestPermissionRationale", camera).await().getMap("result")!!.getBoolean("isShowRationale") }
        assertFalse(rationale())
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)
        assertTrue(rationale())

        // The settings page opened is the app's details page, addressed as a package: URI.
        jsSide.execute("openAppSettingPage")
        val settings = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:${app.packageName}", settings.dataString)

        // With notifications enabled, checkNotificationEnabled shows no dialog.
        jsSide.execute("checkNotificationEnabled")
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).setNotificationsEnabled(false)
        jsSide.execute("checkNotificationEnabled")
        // Once notifications are off, a dialog appears. Its positive button opens the app's
        // notification settings for this package.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val notifications = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, notifications.action)
        assertEquals(app.packageName, notifications.getStringExtra(Settings.EXTRA_APP_PACKAGE))
    }

    @Test
    fun showUpdateOffersTheVersionAndCancelAnswersFalse() {
        val update = mapOf("apkUrl" to "https://example.test/app.apk", "version" to "2.1.0", "message" to "修复若干问题", "force" to false)
        // Without a version the call answers at once with an error and shows no dialog.
        assertEquals("version is empty!", jsSide.execute("showUpdate", update - "version").await().getString("message"))
        val answer = jsSide.execute("showUpdate", update)
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // The title joins a fixed prefix with the version given.
        assertEquals("发现新版本V2.1.0", dialog.findViewById<TextView>(R.id.tv_update_title)!!.text)
        assertEquals("修复若干问题", dialog.findViewById<TextView>(R.id.tv_update_content)!!.text)
        // Cancelling answers false and dismisses the dialog.
        dialog.findViewById<Button>(R.id.btn_update_cancel)!!.performClick()
        assertFalse(answer.await().getBoolean("result"))
        assertFalse(dialog.isShowing)
    }
}
