/*
 * Signs a request body for sending: the body object is serialized to JSON, and sign is the MD5 of
 * timestamp, nonce, body and secret key, joined in that order.
 */
package com.prisavex.im.network

import com.prisavex.im.ext.generateRandText
import com.prisavex.im.ext.toMD5

data class BaseRequest<out T>(
    @Transient val bodyObj: T,
    val body: String = gson.toJson(bodyObj),
    val accessKey: String = ACCESS_KEY,
    val timeStamp: Long = System.currentTimeMillis(),
    val nonce: String = generateRandText(10),
    @Transient val originSign: String = "${timeStamp}${nonce}${body}${SECRET_KEY}",
    val sign: String = originSign.toMD5()
)
