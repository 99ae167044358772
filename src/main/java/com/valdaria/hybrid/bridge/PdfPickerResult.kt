/*
 * Turns the files picked in the picker into a list of maps and resolves the callback with it under
 * the request's seq.
 */
package com.valdaria.hybrid.bridge

import com.facebook.react.bridge.Callback
import com.zp.z_file.content.ZFileBean

internal class PdfPickerResult(
    private val callback: Callback?,
    private val core: NativeModuleCore,
    private val seq: Any?
) : (MutableList<ZFileBean>?) -> Unit {
    override fun invoke(dataList: MutableList<ZFileBean>?) {
        val pathList: MutableList<Map<String, String?>> = ArrayList()
        dataList?.forEach {
            pathList.add(
                mapOf(
                    "name" to it.fileName,
                    "path" to "file://" + it.filePath,
                    "size" to it.originaSize.toString()
                )
            )
        }
        // with(core) supplies the module as receiver so resolveSuccess can be called on the
        // Callback here.
        callback?.let { with(core) { it.resolveSuccess(seq, pathList) } }
    }
}
