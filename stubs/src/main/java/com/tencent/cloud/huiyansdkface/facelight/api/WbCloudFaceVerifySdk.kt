// Stand-in for the Tencent face SDK (camera and cloud, which can't be had here): the order in the Bundle is checked
// at login and its orderNo and sign come back as the verification's result.
package com.tencent.cloud.huiyansdkface.facelight.api

import android.app.Activity
import android.os.Bundle
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyResultListener
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult

class WbCloudFaceVerifySdk private constructor() {
    private var order: Bundle? = null

    fun initSdk(activity: Activity, data: Bundle, listener: WbCloudFaceVerifyLoginListener) {
        val missing = ORDER_FIELDS.filter { data.getString(it).isNullOrEmpty() }
        order = data.takeIf { missing.isEmpty() }
        activity.runOnUiThread {
            if (missing.isEmpty()) listener.onLoginSuccess()
            else listener.onLoginFailed(WbFaceError(DOMAIN_PARAMS, "11000", "传入参数有误", "missing $missing"))
        }
    }

    fun startWbFaceVerifySdk(activity: Activity, listener: WbCloudFaceVerifyResultListener) {
        val order = order
        val result = if (order == null) {
            WbFaceVerifyResult(false, "", "", error = WbFaceError(DOMAIN_PARAMS, "11001", "未登录", "initSdk has not succeeded"))
        } else {
            // Always reported as passed with no face capture, whereas the SDK gives its result
            // only after the live camera check.
            WbFaceVerifyResult(true, order.getString("orderNo")!!, order.getString("sign")!!)
        }
        activity.runOnUiThread { listener.onFinish(result) }
    }

    fun release() {
        order = null
    }

    companion object {
        private const val DOMAIN_PARAMS = "WBFaceErrorDomainParams"
        private val ORDER_FIELDS = listOf("faceId", "orderNo", "appId", "apiVersion", "nonce", "userId", "sign", "licence")
        private val instance = WbCloudFaceVerifySdk()

        @JvmStatic
        fun getInstance(): WbCloudFaceVerifySdk = instance
    }
}
