/*
 * Exposes CommonWordsView to React Native as "FrequentMessagesView" and passes LiveEventBus
 * messages on to the latest view instance. The manager keeps only the last view and context it
 * created. pushEvent emits through that context's device event emitter, so it does nothing until
 * createViewInstance has run. On construction it subscribes to three bus keys, tied to the top
 * activity's lifecycle, and each one calls the matching method on the current view.
 */
package com.valdaria.im.commonwords

import androidx.appcompat.app.AppCompatActivity

import com.blankj.utilcode.util.ActivityUtils
import com.valdaria.im.bean.CommonWordsData
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.jeremyliao.liveeventbus.LiveEventBus

class CommonWordsViewManager : SimpleViewManager<CommonWordsView>() {
    /**
     * Each createViewInstance call overwrites this, so bus events reach only the newest view.
     */
    private var commonWordsView: CommonWordsView? = null
    private var reactContext: ThemedReactContext? = null
    override fun createViewInstance(reactContext: ThemedReactContext): CommonWordsView {
        this.reactContext = reactContext
        commonWordsView = CommonWordsView(reactContext, this)
        return commonWordsView!!
    }
     override fun getName(): String {
        return "FrequentMessagesView"
    }
    /**
     * Does nothing while reactContext is null.
     */
    fun pushEvent(name: String, data: WritableMap?) {
        reactContext?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)?.emit(
            name, data
        )
    }


    /**
     * The subscription is made only if the top activity is an AppCompatActivity at the moment of
     * construction. Otherwise no bus events reach any view.
     */
    init {
        val activity = ActivityUtils.getTopActivity()
        if (activity is AppCompatActivity) {
            activity.initEvent()
        }
    }

    private fun AppCompatActivity.initEvent() {
        runOnUiThread {
            LiveEventBus.get<Any>("CommonWordsView")
                .observe(this, {
                    // Events that arrive before any view exists are dropped by the null-safe call.
                    commonWordsView?.refresh()
                })
            LiveEventBus.get<String>("addCommonLanguage")
                .observe(this, {
                    commonWordsView?.addCommonLanguage(it)
                })
            LiveEventBus.get<CommonWordsData>("editCommonLanguage")
                .observe(this, {
                    commonWordsView?.editCommonLanguage(it)
                })
        }
    }
}
