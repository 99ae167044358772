/*
 * Represents a failed response built from another response, from a caught exception, or from an
 * explicit code and message. isSuccess is always false and data always throws.
 */
package com.valdaria.common.network

import com.orhanobut.logger.Logger
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException

open class ErrorResponse : Throwable, IResponse<Nothing> {
    private var code: Int = 0
    private var msg: String? = null
    private var status: String? = null

    constructor(response: IResponse<*>) {
        this.code = response.code()
        this.status = response.status()
        this.msg = response.msg()
    }

    /**
     * Only HttpException sets code, so every other failure keeps code 0 and status null. Known
     * network failures get fixed user-facing messages.
     */
    constructor(e: Throwable) {
        if (e is HttpException) {
            this.code = e.code()
            this.msg = "网络异常($code)"
        } else if (e is UnknownHostException || e is ConnectException) {
            this.msg = "网络异常，请重试"
        } else if (e is SocketTimeoutException) {
            this.msg = "请求网络超时"
        } else {
            this.msg = e.message
        }

        Logger.e(e.toString(), e)
    }

    constructor(code: Int, msg: String?) {
        this.code = code
        this.msg = msg
        Logger.i("code: $code, msg: $msg")
    }

    /**
     * An error copied from a response with code 200 still reports isHttpOk true.
     */
    override fun isHttpOk(): Boolean {
        return code == 200
    }

    override fun isSuccess(): Boolean {
        return false
    }

    override fun status(): String? {
        return status
    }

    override fun code(): Int {
        return code
    }

    override fun msg(): String? {
        return msg
    }

    override fun data(): Nothing {
        throw UninitializedPropertyAccessException()
    }

    override fun toString(): String {
        return "code: ${code()}, status: ${status()}, msg: ${msg()}"
    }
}
