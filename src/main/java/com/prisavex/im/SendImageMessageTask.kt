/*
 * Sends an IMAGE message through uploadOss and emits it on a producer channel before and after the
 * upload. The ProducerScope comes in through the constructor, and the work runs directly inside
 * invoke.
 */
package com.prisavex.im

import com.prisavex.im.message.Message
import com.prisavex.im.message.MessageBody
import com.prisavex.im.type.ChannelType
import com.prisavex.im.type.MessageType
import com.prisavex.im.type.SendType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope

internal class SendImageMessageTask(
    private val image: MessageBody.Image,
    private val toUserId: String,
    private val channel: ChannelType,
    private val startEntrance: String,
    private val businessType: String,
    private val cityCode: String,
    private val sendType: SendType,
    private val scope: ProducerScope<Message>) : suspend (CoroutineScope) -> Unit {
    /**
     * No launch or dispatcher switch happens here, so the caller's context decides which thread
     * runs buildMessage and uploadOss.
     */
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        val message = KSdkImpl.buildMessage(
            MessageType.IMAGE,
            image,
            toUserId,
            channel,
            startEntrance,
            businessType,
            cityCode,
            sendType)
        // trySend on the constructor-supplied channel does not suspend, and a failed send is
        // dropped without notice.
        scope.trySend(message)
        KSdkImpl.uploadOss(message)
        scope.trySend(message)
    }
}
