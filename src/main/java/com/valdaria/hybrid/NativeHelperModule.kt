/*
 * Exposes a React Native native module that JS calls to read the device ID and to route named
 * commands to native handlers. JS calls execute with a map holding a sequence value, a method name
 * and an optional parameter map. The method name picks a handler on one of two lazily built helper
 * objects, and most handlers receive the sequence value and the callback so a reply can be matched
 * to its request. A static context reference, set whenever the module is constructed, lets other
 * native code push events back to JS through emitEvent.
 */
package com.valdaria.hybrid

import com.valdaria.common.extensions.getAndroidUniqueId
import com.valdaria.common.extensions.toWritableMap
import com.valdaria.hybrid.bridge.NativeModuleBusiness
import com.valdaria.hybrid.bridge.NativeModuleCore
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import kotlin.Throws

class NativeHelperModule(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    companion object {
        const val TAG = "NativeHelper"
        private const val SEQ = "seq"
        private const val METHOD = "method"
        private const val PARAM = "param"

        /**
         * Static and mutable: each new module instance overwrites it in init, so the context of
         * the most recently constructed module is used. Until one is constructed it stays null and
         * emitEvent sends nothing.
         */
        var mReactContext: ReactApplicationContext? = null
        /**
         * A ReadableMap payload is emitted as given, any other non-null object goes through
         * toWritableMap first, and null is emitted as a null payload. For example, emitEvent("x",
         * null) delivers event "x" with no data.
         */
        fun emitEvent(eventName: String, params: Any?) {
            var eventData: ReadableMap? = null
            if (params is ReadableMap) {
                eventData = params
            } else if (params != null) {
                eventData = params.toWritableMap()
            }
            mReactContext?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)?.emit(eventName, eventData)
        }
    }

    /**
     * Lazy, so each helper is created on the first command routed to it, not when React registers
     * the module.
     */
    private val nativeModuleCore: NativeModuleCore by lazy { NativeModuleCore(reactContext) }
    private val nativeModuleBusiness: NativeModuleBusiness by lazy {
        NativeModuleBusiness(
            reactContext
        )
    }

    init {
        mReactContext = reactContext
    }

    @ReactMethod
    fun getUniqueId(promise: Promise?) {
        // With a null promise the ID is still read, but nothing is returned to JS.
        promise?.resolve(reactContext.getAndroidUniqueId())
    }

    @ReactMethod
    @Throws(Throwable::class)
    fun execute(target: ReadableMap, callback: Callback?) {
        // Read through toHashMap so seq keeps whatever JS type it had, or is null when absent. It
        // is passed on unchanged for the handler to echo back.
        val seq = target.toHashMap()[SEQ]
        val method = target.getString(METHOD)
        // Null when the request has no param map, and handlers receive that null as is.
        val param = target.getMap(PARAM)?.toHashMap()
        // Unknown method names fall into the empty else branch, so the callback is not called and
        // JS gets no reply.
        when (method) {
            // 通用基础方法，逻辑层级
            "getDeviceStorage" -> {
                nativeModuleCore.getDeviceStorage(seq, param, callback)
            }
            "saveDeviceStorage" -> {
                nativeModuleCore.saveDeviceStorage(seq, param, callback)
            }
            "removeDeviceStorage" -> {
                nativeModuleCore.removeDeviceStorage(seq, param, callback)
            }
            "openScan" -> {
                nativeModuleCore.openScan(seq, callback)
            }
            "openDatePicker" -> {
                nativeModuleCore.openDatePicker(seq, param, callback)
            }
            "previewPDF" -> {
                nativeModuleCore.previewPDF(seq, param, callback)
            }
            "openAppSettingPage" -> {
                // Like setupEnv, initThirdPartySDK and startLocation, this command is given no seq
                // or callback, so no reply can come back through this request.
                nativeModuleCore.openAppSettingPage()
            }
            "checkNotificationEnabled" -> {
                nativeModuleCore.checkNotificationEnabled()
            }
            "openPDFPicker" -> {
                nativeModuleCore.openPDFPicker(seq, param, callback)
            }

            // 原生业务--用于RN调用原生
            "setupEnv" -> {
                nativeModuleBusiness.setupEnv(param)
            }
            "initThirdPartySDK" -> {
                nativeModuleBusiness.initThirdPartySDK()
            }
            "login" -> {
                nativeModuleBusiness.login(seq, param, callback)
            }
            "getJpushRegistrationID" -> {
                // 获取极光 推送的 token
                nativeModuleBusiness.getJpushRegistrationID(seq, callback)
            }
            "tencentFace" -> {
                nativeModuleBusiness.tencentFace(seq, param, callback)
            }
            "showUpdate" -> {
                nativeModuleBusiness.showUpdate(seq, param, callback)
            }
            "logout" -> {
                nativeModuleBusiness.logout(seq, callback)
            }
            "getIMUnreadCount" -> {
                nativeModuleBusiness.getIMUnreadCount(seq, callback)
            }
            "getCurrentIMInfo" -> {
                nativeModuleBusiness.getCurrentIMInfo(seq, param, callback)
            }
            "startLocation" -> {
                nativeModuleBusiness.startLocation()
            }
            "convertedToPrivate" -> {
                nativeModuleBusiness.convertedToPrivate(seq, param, callback)
            }
            "changeIMDisplayType" -> {
                nativeModuleBusiness.changeIMDisplayType(seq, param, callback)
            }
            "shouldShowRequestPermissionRationale" -> {
                nativeModuleBusiness.shouldShowRequestPermissionRationale(seq, param, callback)
            }
            "updateIMRemarkName" -> {
                nativeModuleBusiness.updateIMRemarkName(seq, param, callback)
            }
            "sendIMHouseMessage" -> {
                nativeModuleBusiness.sendIMHouseMessage(seq, param, callback)
            }
            "refreshIMListData" -> {
                nativeModuleBusiness.refreshIMListData(seq, param, callback)
            }
            "readOfflineNotification" -> {
                nativeModuleBusiness.readOfflineNotification(seq, callback)
            }
            "updateMapPointMarkTitle" -> {
                nativeModuleBusiness.updateMapPointMarkTitle(seq, param, callback)
            }
            "updateFrequentMessage" -> {
                nativeModuleBusiness.updateFrequentMessage(seq, param, callback)
            }
            else -> {}
        }
    }

    /**
     * The name JS uses to look this module up, taken from TAG.
     */
    override fun getName(): String {
        return TAG
    }
}
