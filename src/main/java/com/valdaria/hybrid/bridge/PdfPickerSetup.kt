/*
 * Acts as the setup lambda for a ZFile picker DSL: invoking it applies a PdfPickerConfig built
 * from the stored type, count and size limits and their messages, then attaches a PdfPickerResult.
 */
package com.valdaria.hybrid.bridge

import com.facebook.react.bridge.Callback
import com.zp.z_file.dsl.ZFileDsl
import com.zp.z_file.dsl.config
import com.zp.z_file.dsl.result

internal class PdfPickerSetup internal constructor(
    private val fileTypeArr: Array<String>,
    private val fileCountLimit: Int,
    private val fileCountLimitMessage: String?,
    private val fileSizeLimit: Int,
    private val fileSizeLimitMessage: String?,
    private val callback: Callback?,
    private val nativeModuleCore: NativeModuleCore,
    private val seq: Any?,
) : Function1<ZFileDsl, Unit> {
    override fun invoke(zfile: ZFileDsl) {
        zfile.config(
            PdfPickerConfig(
                fileTypeArr, fileCountLimit, fileCountLimitMessage, fileSizeLimit, fileSizeLimitMessage
            )
        )
        // The callback, nativeModuleCore and seq are not used here and are only passed on to the
        // result handler.
        zfile.result(PdfPickerResult(callback, nativeModuleCore, seq))
    }
}
