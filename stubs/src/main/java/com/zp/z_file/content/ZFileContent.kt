// Stand-in for ZFileManager (com.zp.z_file): its global helper.
package com.zp.z_file.content

import com.zp.z_file.listener.ZFileImageListener

class ZFileManageHelp {
    var imageLoadListener: ZFileImageListener? = null
        private set

    fun init(imageLoadListener: ZFileImageListener): ZFileManageHelp {
        this.imageLoadListener = imageLoadListener
        return this
    }
}

private val help = ZFileManageHelp()

fun getZFileHelp(): ZFileManageHelp = help

val zFileConfig = ZFileConfiguration()
