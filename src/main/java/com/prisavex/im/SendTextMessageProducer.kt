/*
 * Producer block that builds a text message and sends it on the IO dispatcher, pushing the message
 * into the producer channel before and after sending.
 */
package com.prisavex.im

import com.prisavex.im.message.Message
import com.prisavex.im.message.MessageBody
import com.prisavex.im.type.ChannelType
import com.prisavex.im.type.MessageType
import com.prisavex.im.type.SendType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.launch

internal class SendTextMessageProducer(
    private val text: String,
    private val toUserId: String,
    private val channel: ChannelType,
    private val startEntrance: String,
    private val businessType: String,
    private val cityCode: String,
    private val sendType: SendType
) : suspend (ProducerScope<Message>) -> Unit {

    override suspend fun invoke(scope: ProducerScope<Message>) {
        // Runs in KSdkImpl's scope rather than the producer's, so join keeps the producer open
        // until both emissions are done.
        KSdkImpl.launch(Dispatchers.IO) {
            val message = KSdkImpl.buildMessage(
                MessageType.TEXT,
                MessageBody.Text(text),
                toUserId,
                channel,
                startEntrance,
                businessType,
                cityCode,
                sendType
            )
            // Emit the message once before sending and again with its updated status afterwards
            scope.trySend(message)
            KSdkImpl.sendMessage(message)
            // trySend never suspends; if the channel is full or closed, the ignored result means
            // that emission is lost. Both sends pass the same message object.
            scope.trySend(message)
        }.join()
    }
}
