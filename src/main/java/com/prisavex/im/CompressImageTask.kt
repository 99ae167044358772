/*
 * Function object that compresses the image file at realPath via OssService when invoked.
 */
package com.prisavex.im

import kotlinx.coroutines.CoroutineScope

internal class CompressImageTask(
    private val realPath: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        OssService.compressImageFile(realPath)
    }
}
