/*
 * Bridges a native chat view into React Native. The manager creates the ChatView and passes itself
 * in, so the view can send events back to JavaScript through pushEvent. The view is fed from three
 * sources: SDK message and read-receipt flows plus event-bus keys observed on the top activity,
 * picked photos from the activity-result listener, and the conversationItem prop. All of these go
 * to the single chatView field, so they reach only the most recently created view.
 */
package com.valdaria.im.chat

import android.app.Activity
import android.content.Intent

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.asLiveData

import com.blankj.utilcode.util.ActivityUtils
import com.valdaria.im.bean.ChatData
import com.valdaria.im.bean.HouseListData
import com.valdaria.common.extensions.parse
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.facebook.react.bridge.BaseActivityEventListener
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.jeremyliao.liveeventbus.LiveEventBus
import com.prisavex.im.KSdk
import com.orhanobut.logger.Logger

class ChatViewManager(reactApplicationContext: ReactApplicationContext) : SimpleViewManager<ChatView>() {

    /**
     * Set in createViewInstance; until then every pushEvent call does nothing because the safe
     * calls stop at null.
     */
    private var reactContext: ThemedReactContext? = null

    /**
     * Replaced by each createViewInstance call, so observers and photo results only reach the
     * latest view.
     */
    private var chatView: ChatView? = null

    private val mActivityEventListener = object : BaseActivityEventListener() {
        override fun onActivityResult(
            activity: Activity,
            requestCode: Int,
            resultCode: Int,
            data: Intent?
        ) {
            super.onActivityResult(activity, requestCode, resultCode, data)
            // Request code 1 is the photo album picker
            if (requestCode == ChatView.REQUEST_PHOTOS && resultCode == Activity.RESULT_OK) {
                // A missing intent or missing result extra ends the handler without sending
                // anything.
                val resultPhotos =
                    data?.getParcelableArrayListExtra<Photo>("keyOfEasyPhotosResult") ?: return
                chatView?.sendImages(resultPhotos)
            }
        }
    }

    init {
        val currentActivity = ActivityUtils.getTopActivity()
        // Observers are registered only when the top activity is an AppCompatActivity, which
        // serves as their lifecycle owner. Otherwise the view gets no live messages or bus events,
        // though the photo listener is still added.
        if (currentActivity is AppCompatActivity) {
            initEvent(currentActivity)
        }
        reactApplicationContext.addActivityEventListener(mActivityEventListener)
    }

    override fun createViewInstance(reactContext: ThemedReactContext): ChatView {
        this.reactContext = reactContext
        this.chatView = ChatView(reactContext, this)
        return chatView!!
    }

    private fun initEvent(currentActivity: AppCompatActivity) {
        // LiveData observe must be called on the main thread, hence the hop; each observer is
        // removed when the activity is destroyed.
        currentActivity.runOnUiThread {
            KSdk.getInstance().receiveMessage().asLiveData().observe(currentActivity) {
                Logger.d("接收到实时消息：${it.senderId}")
                chatView?.receiveMessage(it)
            }

            KSdk.getInstance().receiveReadReceipt().asLiveData().observe(currentActivity) {
                Logger.d("接收到对方已读回执：$it")
                chatView?.updateReadReceiptStatus(it)
            }

            LiveEventBus
                .get<Any>("live_event_refresh_common_words")
                .observe(currentActivity) {
                    chatView?.updateCommonWords()
                }

            LiveEventBus
                .get<Any>("live_event_refresh_shield_status")
                .observe(currentActivity) {
                    chatView?.queryShieldStatus()
                }

            LiveEventBus
                .get<Any>("live_event_private_success")
                .observe(currentActivity) {
                    chatView?.setTransferSuccess()
                }

            LiveEventBus
                .get<HouseListData>("live_event_send_houses")
                .observe(currentActivity) { data ->
                    data.roomList?.let { chatView?.sendHouses(it) }
                }

            LiveEventBus
                .get<String>("add_common_language")
                .observe(currentActivity) { chatView?.addCommonLanguage(it) }
        }
    }

    /**
     * The name the JavaScript side uses to refer to this native component.
     */
    override fun getName(): String {
        return "ChatView"
    }

    @ReactProp(name = "conversationItem")
    fun setChatData(view: ChatView, params: ReadableMap) {
        // Any parse failure is swallowed and returns early, leaving the view's earlier data in
        // place.
        val chatData = runCatching {
            params.parse(ChatData::class.java)
        }.getOrNull() ?: return
        view.setUpData(chatData)
    }

    /**
     * The three overloads differ only in payload type; each emits a named device event to
     * JavaScript listeners.
     */
    fun pushEvent(name: String, data: WritableMap?) {
        reactContext
            ?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            ?.emit(name, data)
    }

    fun pushEvent(name: String, data: Int) {
        reactContext
            ?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            ?.emit(name, data)
    }

    fun pushEvent(name: String, data: String) {
        reactContext
            ?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            ?.emit(name, data)
    }

}
