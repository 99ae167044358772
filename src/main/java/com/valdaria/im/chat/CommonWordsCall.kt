/*
 * Coroutine body that fetches common words through SBRepository.getCommonWordByPersonId. It
 * returns the IResponse unchanged, and the data list in that response may be null.
 */
package com.valdaria.im.chat

import com.valdaria.common.network.IResponse
import com.valdaria.im.SBRepository
import com.valdaria.im.bean.IMCommonWordsRes

import kotlinx.coroutines.CoroutineScope

internal class CommonWordsCall :
    suspend (CoroutineScope) -> IResponse<List<IMCommonWordsRes>?> {
    override suspend fun invoke(scope: CoroutineScope): IResponse<List<IMCommonWordsRes>?> {
        return SBRepository.getCommonWordByPersonId()
    }
}
