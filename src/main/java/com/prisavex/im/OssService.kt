/*
 * Uploads local files to object storage using short-lived upload credentials fetched from the
 * backend and cached per message type in this object's shared map. It also copies a file path,
 * http address or content uri into the external cache directory, and it shrinks images in place by
 * size and JPEG quality. The two helpers produce a local file that upload can then send; upload
 * returns the public URL built from the credentials.
 */
package com.prisavex.im

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.core.graphics.scaleMatrix
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.utils.DateUtil
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.prisavex.im.bean.OssReq
import com.prisavex.im.bean.OssRes
import com.prisavex.im.ext.log
import com.prisavex.im.network.BaseResponse
import com.prisavex.im.network.ErrorResponse
import com.prisavex.im.network.IResponse
import com.prisavex.im.network.STATUS_OK
import com.prisavex.im.type.MessageType
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.net.URL
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

object OssService {

    /**
     * Runs once, when the object is first used, so later changes to KSdk.enableLog have no effect
     * on OSS logging.
     */
    init {
        if (KSdk.enableLog) {
            OSSLog.enableLog()
        }
    }

    /**
     * A successful fetch replaces the entry for its message type; a failed fetch leaves any older
     * entry in place.
     */
    private val cacheOssRes = HashMap<MessageType, OssRes?>()

    /**
     * 获取oss上传凭证，缓存中的凭证剩余有效时间超过5分钟时直接复用
     */
    private suspend fun getOssRes(messageType: MessageType): OssRes? {
        val ossRes = cacheOssRes[messageType]
        // A token is reused only if it expires more than 300000 ms after the skew-corrected
        // current time; one expiring in 4 minutes is fetched again.
        val time = DateUtil.getFixedSkewedTimeMillis() + 5 * 60 * 1000
        if (ossRes?.expiration != null && ossRes.expirationMs > time) {
            log("复用OssToken，token有效时间剩余：${ossRes.expirationMs - time}ms")
            return ossRes
        } else {
            val response = KSdkRepository.getOssToken(OssReq(messageType))
            if (response.isSuccess) {
                val res = response.data()
                cacheOssRes[messageType] = res
                return res
            } else {
                return null
            }
        }
    }

    /**
     * 上传文件到oss
     * @param context Context
     * @param messageType MessageType 消息类型
     * @param filePath String 待上传文件的本地路径
     * @return IResponse<String> 上传成功时返回文件访问地址
     */
    suspend fun upload(
        context: Context,
        messageType: MessageType,
        filePath: String
    ): IResponse<String> {
        val ossRes = getOssRes(messageType) ?: return ErrorResponse(Throwable("获取oss token失败"))
        // The object key is the prefix plus a random UUID plus the source file's extension; a file
        // without an extension gives a key ending in a dot.
        val filename = "${ossRes.pathPrefix}/${UUID.randomUUID()}.${File(filePath).extension}"
        val oss: OSS = OSSClient(context.applicationContext, ossRes.endpoint, ossRes.provider)
        val put = PutObjectRequest(ossRes.bucketName, filename, filePath)
        return coroutineScope {
            // putObject blocks, so it runs on the IO dispatcher, and any exception becomes an
            // ErrorResponse instead of being thrown.
            withContext(Dispatchers.IO) {
                try {
                    // 同步上传
                    oss.putObject(put)
                    // The returned URL is built from the access base and the key, not read from
                    // the put result.
                    val url = "${ossRes.ossAccessUrl}/${filename}"
                    return@withContext BaseResponse(STATUS_OK, null, url)
                } catch (e: Throwable) {
                    log(e)
                    return@withContext ErrorResponse(e)
                }
            }
        }
    }

    /**
     * 将文件复制到缓存目录并返回缓存文件路径，失败时返回null
     * @param originPath String 本地路径、http地址或content uri
     * @param fileExtension 文件后缀
     */
    suspend fun getFileRealPath(
        context: Context,
        originPath: String,
        fileExtension: String
    ): String? {
        return withContext(Dispatchers.IO) {
            try {
                // 按路径类型打开输入流
                val inputStream = when {
                    // The prefix picks the source: "/" means an absolute file, "http" also covers
                    // https, and anything else is parsed as a content uri, whose null stream makes
                    // the result null.
                    originPath.startsWith("/") -> FileInputStream(originPath)
                    originPath.startsWith("http") -> URL(originPath).openStream()
                    else -> context.contentResolver.openInputStream(Uri.parse(originPath))
                } ?: return@withContext null
                inputStream.use {
                    // 写入缓存目录
                    val file = File(context.externalCacheDir, "${UUID.randomUUID()}.${fileExtension}")
                    val outputStream = FileOutputStream(file)
                    outputStream.use {
                        val buf = ByteArray(1024 * 1024)
                        var len: Int
                        // Copies in 1 MiB chunks until read returns -1.
                        while (inputStream.read(buf).also { len = it } != -1) {
                            outputStream.write(buf, 0, len)
                        }
                        outputStream.flush()
                    }
                    file.absolutePath
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * 按最大宽高等比缩放图片，缩放后回收原图
     *
     * @param maxWidthOrHeight 宽或高的最大值
     */
    fun Bitmap.compressBitmap(
        maxWidthOrHeight: Int = KSdk.maxImageWidthOrHeight
    ): Bitmap {
        // Both axes use the same factor, maxWidthOrHeight over the longest side, so the aspect
        // ratio is kept: 4000x3000 with a limit of 1920 gives 0.48 and 1920x1440.
        val maxLength = width.coerceAtLeast(height).toFloat()
        log("压缩图片前：宽=${width}，高=${height}")
        if (maxLength > maxWidthOrHeight) {
            val matrix = scaleMatrix(maxWidthOrHeight / maxLength, maxWidthOrHeight / maxLength)
            val newBitmap = Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
            // After a downscale the receiver is recycled, so callers must use only the returned
            // bitmap; without scaling the same instance comes back unrecycled.
            this.recycle()
            log("压缩图片后：宽=${newBitmap.width}，高=${newBitmap.height}")
            return newBitmap
        } else {
            return this
        }
    }

    /**
     * 压缩图片文件：先缩放尺寸，再逐步降低质量直到不超过maxFileSize，
     * 结果覆盖原文件；无法解码为图片时保留原文件
     * @param maxFileSize 文件大小上限，单位b
     */
    fun compressImageFile(originPath: String, maxFileSize: Int = KSdk.maxImageSize) {
        // If the file cannot be decoded, it is left untouched.
        val bitmap = BitmapFactory.decodeFile(originPath)?.compressBitmap() ?: return
        ByteArrayOutputStream().use { byte ->
            var quality = 100
            var length: Int
            do {
                // The buffer is cleared so each size measures only the current attempt.
                byte.reset()
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byte)
                length = byte.size()
                log("压缩图片：质量=$quality，大小=$length")
                quality -= 10
            } while (length > maxFileSize && quality > 0)
            // 回收bitmap
            try {
                bitmap.recycle()
            } catch (e: Throwable) {
            }
            // Always writes JPEG bytes over the original path, whatever its extension.
            FileOutputStream(originPath).use { file ->
                byte.writeTo(file)
            }
        }
    }
}
