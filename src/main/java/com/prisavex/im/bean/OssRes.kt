/*
 * Holds temporary OSS credentials and bucket details, and derives from them an endpoint, an STS
 * credential provider and the expiration in milliseconds; each derived value is rebuilt on every
 * property access.
 */
package com.prisavex.im.bean

import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider

import com.prisavex.im.KSdk
import java.text.SimpleDateFormat
import java.util.Locale

data class OssRes(
        val accessKeyId :String,
        val accessKeySecret :String,
        val securityToken :String,
        val bucketName :String,
        val expiration :String,
        val pathPrefix : String,
        val region :String,
        val ossAccessUrl : String
){
    val endpoint: String get() {
        return KSdk.ossEndpoint.ifEmpty { "https://${region}.aliyuncs.com" }
    }

    val provider: OSSCredentialProvider get() {
        return OSSStsTokenCredentialProvider(accessKeyId,accessKeySecret,securityToken)
    }

    //获取过期时间 （毫秒）
    val expirationMs: Long get() {
        val sd = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
        // Stays 0 when parsing throws or returns null.
        var parseExpiration : Long = 0

        try {
            val parse = sd.parse(expiration)
            if (parse != null) {
                parseExpiration = parse.time
            }
        } catch (e : Throwable) {
            e.printStackTrace()
        }

        return  parseExpiration
    }
}
