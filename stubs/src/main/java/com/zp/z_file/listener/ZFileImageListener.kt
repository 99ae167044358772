// Stand-in for ZFileManager (com.zp.z_file): how the file list loads a picture.
package com.zp.z_file.listener

import android.widget.ImageView
import java.io.File

abstract class ZFileImageListener {
    abstract fun loadImage(imageView: ImageView, file: File)
}
