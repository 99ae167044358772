package com.valdaria.im.bean

import java.io.Serializable

//核验信息返回的数据
data class FaceVerifyBean(
    val apiVersion:String?="",
    val appId:String?="",
    val faceId:String?="",
    val faceRecognitionEnum:String?="",
    val licence:String?="",
    val nonce:String?="",
    val orderNo:String?="",
    val sign:String?="",
    val userid:String?="",
):Serializable
