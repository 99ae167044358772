/*
 * Defines the common contract for API results, separating transport success (isHttpOk) from
 * business success (isSuccess), plus status, code, message and payload.
 */
package com.prisavex.im.network

interface IResponse<out T> {

    /**
     * 表示此次请求是否有响应结果（与业务无关）
     */
    val isHttpOk: Boolean

    /**
     * 接口状态字串（与业务无关）
     */
    fun status(): String?

    /**
     * HTTP响应码
     */
    fun code(): Int

    /**
     * 描述接口响应结果
     */
    fun msg(): String?

    /**
     * 接口响应数据实体
     */
    fun data(): T

    /**
     * 接口响应是否有效
     */
    val isSuccess: Boolean

}
