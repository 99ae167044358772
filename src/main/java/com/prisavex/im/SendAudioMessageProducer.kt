/*
 * Builds and sends an audio message from a producer block. The file's duration and size are read,
 * an AUDIO message is built through KSdkImpl.buildMessage, and it is emitted, uploaded with
 * uploadOss, then emitted again. The work runs in a KSdkImpl launch on Dispatchers.IO, and invoke
 * waits for it through join.
 */
package com.prisavex.im

import com.prisavex.im.ext.getAudioDuration
import com.prisavex.im.ext.getAudioFileSize
import com.prisavex.im.message.Message
import com.prisavex.im.message.MessageBody
import com.prisavex.im.type.ChannelType
import com.prisavex.im.type.MessageType
import com.prisavex.im.type.SendType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.launch

internal class SendAudioMessageProducer(
    private val audioPath: String,
    private val toUserId: String,
    private val channel: ChannelType,
    private val startEntrance: String,
    private val businessType: String,
    private val cityCode: String,
    private val sendType: SendType
) : suspend (ProducerScope<Message>) -> Unit {
    override suspend fun invoke(scope: ProducerScope<Message>) {
        KSdkImpl.launch(Dispatchers.IO) {
            val duration = getAudioDuration(audioPath)
            val size = getAudioFileSize(audioPath)
            // Duration and size go into the body as strings, so their format is whatever each
            // value's toString gives.
            val message = KSdkImpl.buildMessage(
                MessageType.AUDIO,
                MessageBody.Audio(audioPath, duration.toString(), size.toString()),
                toUserId,
                channel,
                startEntrance,
                businessType,
                cityCode,
                sendType)
            // trySend does not suspend, and if the channel refuses the element, the failed result
            // is ignored.
            scope.trySend(message)
            KSdkImpl.uploadOss(message)
            // The same instance is sent again after uploadOss returns, so collectors see it a
            // second time after the upload.
            scope.trySend(message)
        }.join()
    }
}
