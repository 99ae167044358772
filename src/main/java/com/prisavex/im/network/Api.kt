/*
 * Runs a request block on the IO dispatcher and turns anything it throws into an ErrorResponse, so
 * callers always get a response back.
 */
package com.prisavex.im.network

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 网络请求异常捕获
 */
internal suspend fun <T> apiCall(block: suspend () -> IResponse<out T>): IResponse<out T> {
    return withContext(Dispatchers.IO) {
        try {
            block()
        } catch (e: Throwable) {
            ErrorResponse(e)
        }
    }
}
