/*
 * Wraps a status, message and payload as a response that succeeds only when status equals
 * STATUS_OK. Its code is fixed at 200 and isHttpOk is always true.
 */
package com.valdaria.common.network

class BaseResponse<T>(private val status: String?, private val message: String?, private val result: T?) : IResponse<T> {
    /**
     * Copies status and message from another response and attaches a new payload.
     */
    constructor(response: IResponse<*>, result: T?) : this(response.status(), response.msg(), result)

    override fun isSuccess(): Boolean {
        return status == STATUS_OK
    }

    override fun status(): String? {
        return status
    }

    override fun msg(): String? {
        return message
    }

    @Suppress("UNCHECKED_CAST")
    override fun data(): T {
        return result as T
    }

    override fun toString(): String {
        return "code: ${code()}, status: ${status()}, msg: ${msg()}"
    }

    override fun code(): Int {
        return 200
    }

    override fun isHttpOk(): Boolean {
        return true
    }
}
