/*
 * Builds the configuration for the PDF file picker. As a function object, it sets single-tap
 * selection, the allowed extensions and the count and size limits on zFileConfig, then returns it.
 * When no custom message is given, default Chinese texts are built from the limits.
 */
package com.valdaria.hybrid.bridge

import com.zp.z_file.content.ZFileConfiguration
import com.zp.z_file.content.zFileConfig

internal class PdfPickerConfig(
    private val fileTypeArr: Array<String>,
    private val fileCountLimit: Int,
    private val fileCountLimitMessage: String?,
    private val fileSizeLimit: Int,
    private val fileSizeLimitMessage: String?
) : () -> ZFileConfiguration {
    override fun invoke(): ZFileConfiguration {
        return zFileConfig.apply {
            this.authority = "com.valdaria.broker.provider"
            // 设置单击打开
            this.needLongClick = false
            // 不需要双击
            this.needTwiceClick = false
            // 文件筛选格式
            this.fileFilterArray = fileTypeArr
            // 文件数量限制
            this.maxLength = fileCountLimit
            // With no custom message and a limit of 9, the text reads "最多选取9个文件".
            this.maxLengthStr = fileCountLimitMessage ?: "最多选取${this.maxLength}个文件"
            this.maxSize = fileSizeLimit
            this.maxSizeStr = fileSizeLimitMessage ?: "只能选取小于${this.maxSize}M的文件"
        }
    }
}
