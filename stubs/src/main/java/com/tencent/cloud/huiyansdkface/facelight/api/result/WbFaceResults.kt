// Stand-in for the Tencent face SDK: its error and result.
package com.tencent.cloud.huiyansdkface.facelight.api.result

class WbFaceError(val domain: String?, val code: String?, val desc: String?, val reason: String?)

class WbFaceVerifyResult(
    val isSuccess: Boolean,
    val orderNo: String,
    val sign: String,
    val liveRate: String? = null,
    val similarity: String? = null,
    val userImageString: String? = null,
    val error: WbFaceError? = null,
)
