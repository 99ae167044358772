/*
 * Holds four optional strings, each defaulting to null, so callers set only what they need.
 */
package com.valdaria.im.bean

data class FaceVerifyReq(
    val certName: String? = null,
    val certNo: String? = null,
    val metaInfo: String? = null,
    val faceRecognitionEnum: String? = null,
)
