/*
 * React Native view manager for MessageListView. It keeps the most recently created view and its
 * ThemedReactContext. Refresh and display-type events from LiveEventBus go to that view, and
 * pushEvent lets the view emit device events to JS. The observers are registered at construction,
 * on whatever activity is on top, and follow that activity's lifecycle.
 */
package com.valdaria.im.message

import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.ActivityUtils
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.jeremyliao.liveeventbus.LiveEventBus

class MessageListViewManager : SimpleViewManager<MessageListView>() {

    /**
     * Only the latest instance is kept, so an earlier view stops getting refresh and type events.
     */
    private var reactContext: ThemedReactContext? = null
    private var messageListView: MessageListView? = null

    init {
        (ActivityUtils.getTopActivity() as? AppCompatActivity)?.let { initEvent(it) }
    }

    override fun getName(): String {
        return "MessageListView"
    }

    override fun createViewInstance(reactContext: ThemedReactContext): MessageListView {
        this.reactContext = reactContext
        return MessageListView(reactContext, this).also {
            messageListView = it
        }
    }

    fun pushEvent(name: String, data: WritableMap?) {
        // Before any view has been created, the context is null and the event is dropped.
        reactContext?.getJSModule(
            DeviceEventManagerModule.RCTDeviceEventEmitter::class.java
        )?.emit(name, data)
    }

    private fun initEvent(currentActivity: AppCompatActivity) {
        // The observers are added on the UI thread, whichever thread constructs the manager.
        currentActivity.runOnUiThread {
            LiveEventBus.get<Any>(MessageListView.LIVE_EVENT_REFRESH).observe(currentActivity) {
                messageListView?.refresh()
            }
            LiveEventBus.get<String>(MessageListView.LIVE_EVENT_CHANT_TYPE).observe(currentActivity) { type ->
                messageListView?.changeDisplay(type)
            }
        }
    }
}
