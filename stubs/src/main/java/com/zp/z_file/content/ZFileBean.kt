// Stand-in for ZFileManager (com.zp.z_file): a picked file.
package com.zp.z_file.content

class ZFileBean(val fileName: String, val filePath: String, val originaSize: Long)
