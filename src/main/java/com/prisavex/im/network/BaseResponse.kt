/*
 * Represents a response that reached the server: HTTP always counts as OK with code 200, and
 * business success means the status equals STATUS_OK.
 */
package com.prisavex.im.network

class BaseResponse<out T>(
    private val status: String?,
    private val message: String?,
    private val result: T
) : IResponse<T> {

    /**
     * Keeps status and message from another response but carries a different result.
     */
    constructor(response: IResponse<Any?>, result: T) : this(response.status(), response.msg(), result)

    override val isHttpOk get() = true

    override val isSuccess get() = status == STATUS_OK

    override fun status() = status

    override fun code() = 200

    override fun msg() = message

    override fun data() = result

    override fun toString(): String {
        return "code: ${code()}, status: ${status()}, msg: ${msg()}"
    }

}
