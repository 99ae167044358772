// Stand-in for ZFileManager (com.zp.z_file): the DSL that opens the picker.
package com.zp.z_file.dsl

import androidx.fragment.app.FragmentActivity
import com.zp.z_file.content.ZFileBean
import com.zp.z_file.content.ZFileConfiguration
import com.zp.z_file.content.zFileConfig
import com.zp.z_file.ui.ZFilePicker

class ZFileDsl {
    internal var configBlock: () -> ZFileConfiguration = { zFileConfig }
    internal var resultBlock: MutableList<ZFileBean>?.() -> Unit = {}
}

fun ZFileDsl.config(block: () -> ZFileConfiguration) {
    configBlock = block
}

fun ZFileDsl.result(block: MutableList<ZFileBean>?.() -> Unit) {
    resultBlock = block
}

fun FragmentActivity.zfile(block: ZFileDsl.() -> Unit) {
    val dsl = ZFileDsl().apply(block)
    ZFilePicker(this, dsl.configBlock(), dsl.resultBlock).show()
}
