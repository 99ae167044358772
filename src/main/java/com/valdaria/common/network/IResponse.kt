/*
 * Common contract for successful and failed results: transport check, app status, message and
 * payload.
 */
package com.valdaria.common.network

interface IResponse<out T> {
    fun isHttpOk(): Boolean
    fun isSuccess(): Boolean
    fun status(): String?
    fun code(): Int
    fun msg(): String?
    fun data(): T
}
