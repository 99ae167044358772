package com.prisavex.im.bean

import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider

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
    fun getEndpoint() :String {
        return "https://${region}.aliyuncs.com"
    }

    fun getProvider(): OSSCredentialProvider {
        return OSSStsTokenCredentialProvider(accessKeyId,accessKeySecret,securityToken)
    }

    //获取过期时间 （毫秒）
    fun getExpirationMs():Long{
        val sd = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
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
