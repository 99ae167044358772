// Stand-in for ZFileManager (com.zp.z_file): what the picker lists and lets the user pick.
package com.zp.z_file.content

class ZFileConfiguration {
    var authority = ""
    var needLongClick = true
    var needTwiceClick = true
    /** File extensions listed; null lists every file. */
    var fileFilterArray: Array<String>? = null
    var maxLength = 9
    var maxLengthStr = "最多选取9个文件"
    /** In MB. */
    var maxSize = 10
    var maxSizeStr = "只能选取小于10M的文件"
}
