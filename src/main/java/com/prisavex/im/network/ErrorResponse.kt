/*
 * Represents a failed response that is also a Throwable, built from another response, from a
 * caught exception, or from a code and message. isSuccess is always false, and isHttpOk holds only
 * when the stored code is 200.
 */
package com.prisavex.im.network

import com.prisavex.im.ext.log
import retrofit2.HttpException

open class ErrorResponse : Throwable, IResponse<Nothing> {

    private var code: Int = 0
    private var msg: String? = null
    private var status: String? = null

    constructor(response: IResponse<out Any?>) : super() {
        code = response.code()
        status = response.status()
        msg = response.msg()
    }

    constructor(e: Throwable) : super() {
        // An HttpException keeps its status code, for example 404 gives the message with 404 in
        // it; any other exception leaves code at 0 and uses its own message.
        when (e) {
            is HttpException -> {
                code = e.code()
                msg = "网络异常($code)"
            }
            else -> {
                msg = e.message
            }
        }
        log(e)
    }

    constructor(code: Int, msg: String?) : super() {
        this.code = code
        this.msg = msg
        log("code: $code, msg: $msg")
    }

    override val isHttpOk get() = code == 200

    override val isSuccess get() = false

    override fun status() = status

    override fun code() = code

    override fun msg() = msg

    override fun data(): Nothing {
        // There is no payload, so check isSuccess first; failure() passes null for this type.
        throw UninitializedPropertyAccessException()
    }

    override fun toString(): String {
        return "code: ${code()}, status: ${status()}, msg: ${msg()}"
    }

}
