package com.valdaria.hybrid.bridge

import com.facebook.react.bridge.Callback
import com.zp.z_file.dsl.ZFileDsl
import com.zp.z_file.dsl.config
import com.zp.z_file.dsl.result

internal class NativeModuleCoreOpenPDFPickerClosure1x1x1 internal constructor(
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
            NativeModuleCoreOpenPDFPickerClosure1x1x1x1(
                fileTypeArr, fileCountLimit, fileCountLimitMessage, fileSizeLimit, fileSizeLimitMessage
            )
        )
        zfile.result(NativeModuleCoreOpenPDFPickerClosure1x1x1x2(callback, nativeModuleCore, seq))
    }
}
