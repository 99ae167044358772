/*
 * Defines the SDK's error values as ErrorResponse subtypes, currently only NoLogin.
 */
package com.prisavex.im

import com.prisavex.im.network.ErrorResponse

sealed class KSdkError(code: Int, msg: String) : ErrorResponse(code, msg) {
    object NoLogin : KSdkError(10001, "未登录")
}
