/*
 * Runs a request block on the IO dispatcher and returns an ErrorResponse instead of throwing when
 * the block fails.
 */
package com.valdaria.common.network

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun <T> apiCall(block: suspend () -> IResponse<T>): IResponse<T> {
    return withContext(Dispatchers.IO) {
        try {
            block.invoke()
        } catch (e: Throwable) {
            ErrorResponse(e)
        }
    }
}
