package com.valdaria.im.bean

import java.io.Serializable

/**
 * 腾讯人脸识别失败返回
 */
data class TencentFaceError(
    var domain: String? = "",
    var code: String? = "",
    var desc: String? = "",
    var reason: String? = ""
) : Serializable
