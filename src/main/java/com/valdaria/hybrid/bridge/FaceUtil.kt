/*
 * Turns the two callback steps of the Tencent face-verification SDK, initialization with login and
 * the verification run, into suspend functions. Each function fills its own local string-keyed map
 * from inside an SDK listener, then resumes the coroutine with that map. Both functions act on the
 * singleton from getInstance(), and the verification step releases it when it finishes. SDK errors
 * are copied into TencentFaceError objects.
 */
package com.valdaria.hybrid.bridge

import android.app.Activity
import android.os.Bundle
import com.valdaria.im.bean.TencentFaceError
import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyResultListener
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Suspends until login succeeds or fails. Success resumes with an empty map, so a missing
 * isSuccess key means success; failure always sets isSuccess to false.
 */
suspend fun initTencentSdk(activity: Activity, data: Bundle): HashMap<String, Any> {
    val resultMap = hashMapOf<String, Any>()
    // Whichever listener method the SDK calls resumes the coroutine. Nothing here stops the SDK
    // call if the caller is cancelled.
    return suspendCancellableCoroutine { continuation ->
        WbCloudFaceVerifySdk.getInstance()
            .initSdk(
                activity,
                data,
                object : WbCloudFaceVerifyLoginListener {
                    override fun onLoginSuccess() {
                        continuation.resume(resultMap)
                    }

                    override fun onLoginFailed(error: WbFaceError?) {
                        resultMap.put("isSuccess",false)
                        // A null error still gives isSuccess false, just with no error entry.
                        error?.let {
                            val mError = TencentFaceError()
                            mError.code = error.code
                            mError.desc = error.desc
                            mError.domain = error.domain
                            mError.reason = error.reason
                            resultMap.put("error", mError)
                        }
                        continuation.resume(resultMap)
                    }
                })

    }

}

/**
 * A null result leaves the map empty, with no isSuccess key.
 */
suspend fun startWbFaceVerifySdk(activity: Activity):HashMap<String,Any>{
    val map = HashMap<String,Any>()
    return withContext(Dispatchers.IO) {
        return@withContext suspendCancellableCoroutine { continuation ->
            WbCloudFaceVerifySdk.getInstance()
                .startWbFaceVerifySdk(activity, object : WbCloudFaceVerifyResultListener {
                    override fun onFinish(result: WbFaceVerifyResult?) {
                        result?.let {
                            map.put("isSuccess", it.isSuccess)
                            map.put("orderNo", it.orderNo)
                            map.put("sign", it.sign)
                            // Optional strings are added only when they are neither null nor
                            // empty.
                            if (!it.liveRate.isNullOrEmpty()) {
                                map.put("liveRate", it.liveRate)
                            }
                            if (!it.similarity.isNullOrEmpty()) {
                                map.put("similarity", it.similarity)
                            }
                            if (!it.userImageString.isNullOrEmpty()) {
                                map.put("userImageString", it.userImageString)
                            }
                            // The error entry appears only on failed results that carry an error
                            // object.
                            if (!it.isSuccess) {
                                it.error?.let { error ->
                                    val mError = TencentFaceError()
                                    mError.code = error.code
                                    mError.desc = error.desc
                                    mError.domain = error.domain
                                    mError.reason = error.reason
                                    map.put("error", mError)
                                }
                            }
                        }
                        // Release runs on every finish, including a null result, before the caller
                        // resumes.
                        WbCloudFaceVerifySdk.getInstance().release()
                        continuation.resume(map)
                    }

                });
        }

    }
}
