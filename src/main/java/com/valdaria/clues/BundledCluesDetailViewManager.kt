/*
 * Connects a React Native view to native code. It registers the view under a JS name, parses the
 * "detailData" prop into a BundledCluesItemResp for the view, and lets the view emit device events
 * back to JS. When built, it subscribes on the top activity's UI thread to a LiveEventBus channel
 * whose posts refresh the last created view.
 */
package com.valdaria.clues

import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.ActivityUtils
import com.valdaria.clues.bean.BundledCluesItemResp
import com.valdaria.common.extensions.parse
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager
import com.facebook.react.uimanager.annotations.ReactProp
import com.jeremyliao.liveeventbus.LiveEventBus

class BundledCluesDetailViewManager : ViewGroupManager<BundledCluesDetailView>() {

    /**
     * Holds only the latest instance from createViewInstance, so bus refreshes and events never
     * reach earlier instances.
     */
    private var bundledCluesDetailView: BundledCluesDetailView? = null

    private var reactContext: ThemedReactContext? = null

    /**
     * If the top activity is null or not an AppCompatActivity, no refresh observer is ever
     * registered for this manager.
     */
    init {
        val act = ActivityUtils.getTopActivity()
        if (act is AppCompatActivity) {
            initEvent(act)
        }
    }

    override fun getName(): String = "BundledCluesDetailView"

    override fun createViewInstance(reactContext: ThemedReactContext): BundledCluesDetailView {
        this.reactContext = reactContext
        return BundledCluesDetailView(reactContext, this).also {
            bundledCluesDetailView = it
        }
    }

    @ReactProp(name = "detailData")
    fun setDetailData(view: BundledCluesDetailView, readableMap: ReadableMap?) {
        // A null map keeps the view's current data.
        if (readableMap == null) return
        // Parse failures are swallowed, so malformed props leave the view unchanged.
        runCatching {
            readableMap.parse(BundledCluesItemResp::class.java)
        }.onSuccess {
            view.setDetailData(it)
        }
    }

    /**
     * Does nothing until createViewInstance has stored a context.
     */
    fun pushEvent(name: String, data: WritableMap?) {
        reactContext?.let {
            it.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)?.emit(name, data)
        }
    }

    private fun initEvent(act: AppCompatActivity) {
        act.runOnUiThread {
            // The activity is the lifecycle owner, so the observer is tied to that activity's
            // lifecycle.
            LiveEventBus.get<Any>("BundledCluesDetailView").observe(act) {
                bundledCluesDetailView?.refresh()
            }
        }
    }
}
