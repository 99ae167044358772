/*
 * Provides chainable response handlers. success runs only when isSuccess and passes the data;
 * failure runs otherwise and passes null for an ErrorResponse; end always runs. Each one returns
 * its receiver.
 */
package com.prisavex.im.network

const val STATUS_OK = "C0000"

internal fun <T : IResponse<E>, E> T.success(block: T.(data: E) -> Unit) = this.apply {
    if (isSuccess) block(data())
}

internal fun <T : IResponse<E>, E> T.failure(block: T.(data: E?) -> Unit) = this.apply {
    if (!isSuccess) block(if (this is ErrorResponse) null else this.data())
}

internal fun <T : IResponse<E>, E> T.end(block: T.() -> Unit) = this.apply {
    block(this)
}
