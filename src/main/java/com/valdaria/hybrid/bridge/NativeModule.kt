/*
 * Gives bridge modules a shared way to receive activity results and to answer JavaScript
 * callbacks. Subclasses keep the pending callback and its seq in the protected fields, then reply
 * through resolveSuccess or resolveError, which wrap the payload in a NativeApiResponse map.
 */
package com.valdaria.hybrid.bridge

import android.app.Activity
import android.content.Intent
import com.facebook.react.bridge.BaseActivityEventListener
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext

abstract class NativeModule(reactContext: ReactApplicationContext) {
    protected var mCallback : Callback? = null
    protected var mSeq : Any? = null

    /**
     * This is registered once per instance, and every activity result reaches handleActivityResult
     * whatever its requestCode.
     */
    init {
        reactContext.addActivityEventListener(object : BaseActivityEventListener() {
            override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
                handleActivityResult(activity, requestCode, resultCode, data)
            }
        })
    }

    abstract fun handleActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?)

    fun Callback.resolveSuccess(seq: Any?, result: Any?) {
        invoke(NativeApiResponse(seq, true, result).createMap())
    }

    fun Callback.resolveError(seq: Any?, message: String?, result: Any? = null) {
        invoke(NativeApiResponse(seq, false, result, message).createMap())
    }
}
