package com.prisavex.im

import kotlinx.coroutines.CoroutineScope

internal class KSdkImplUploadOssFilePathClosure1x1(
    private val realPath: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        OssService.compressImageFile(realPath)
    }
}
