/*
 * Sends a HOUSE message from a producer block. The given body is wrapped by KSdkImpl.buildMessage,
 * emitted, passed to sendMessage with no upload step, and emitted again.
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

internal class SendHouseMessageProducer(
    private val house: MessageBody.House,
    private val toUserId: String,
    private val channel: ChannelType,
    private val startEntrance: String,
    private val businessType: String,
    private val cityCode: String,
    private val sendType: SendType) : suspend (ProducerScope<Message>) -> Unit {
    override suspend fun invoke(scope: ProducerScope<Message>) {
        // Launching on KSdkImpl with Dispatchers.IO and then joining keeps the caller suspended
        // until the send returns.
        KSdkImpl.launch(Dispatchers.IO) {
            val message = KSdkImpl.buildMessage(
                MessageType.HOUSE,
                house,
                toUserId,
                channel,
                startEntrance,
                businessType,
                cityCode,
                sendType)
            scope.trySend(message)
            KSdkImpl.sendMessage(message)
            // The second trySend repeats the same instance, so a collector gets two elements for
            // each send.
            scope.trySend(message)
        }.join()
    }
}
