/*
 * Bridges UserProfileView to React Native: the userData prop is parsed into UserProfileData for
 * the view, and values posted to the "updateRemarkName" LiveEventBus channel go to the most
 * recently created view. pushEvent sends events back to JavaScript once createViewInstance has
 * stored a context.
 */
package com.valdaria.im.settings

import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.ActivityUtils
import com.valdaria.im.bean.UserProfileData
import com.valdaria.common.extensions.parse
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.jeremyliao.liveeventbus.LiveEventBus

class UserProfileViewManager : SimpleViewManager<UserProfileView>() {

    private var reactContext: ThemedReactContext? = null
    /**
     * Holds only the latest instance, so earlier views stop receiving remark-name updates.
     */
    private var userProfileView: UserProfileView? = null

    /**
     * No observer is registered if the top activity is not an AppCompatActivity.
     */
    init {
        (ActivityUtils.getTopActivity() as? AppCompatActivity)?.let { initEvent(it) }
    }

    override fun getName(): String {
        return "UserProfileView"
    }


    override fun createViewInstance(reactContext: ThemedReactContext): UserProfileView {
        this.reactContext = reactContext
        return UserProfileView(reactContext, this).also {
            userProfileView = it
        }
    }


    @ReactProp(name = "userData")
    fun setUserData(view: UserProfileView, params: ReadableMap) {
        // A map that fails to parse is ignored, leaving the view's data unchanged.
        runCatching {
            params.parse(UserProfileData::class.java)
        }.getOrNull()?.let {
            view.setUserData(it)
        }
    }

    /**
     * Does nothing until a view instance has been created.
     */
    fun pushEvent(name: String, data: WritableMap) {
        reactContext?.getJSModule(
            DeviceEventManagerModule.RCTDeviceEventEmitter::class.java
        )?.emit(name, data)
    }


    private fun initEvent(currentActivity: AppCompatActivity) {
        currentActivity.runOnUiThread {
            LiveEventBus.get<String>("updateRemarkName").observe(currentActivity) { value ->
                userProfileView?.updateRemarkName(value)
            }
        }
    }
}
