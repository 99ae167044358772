/*
 * Re-sends an existing message from a producer block. A copy with a fresh timestamp and READYING
 * status is emitted, routed by type to a direct send or an upload, and then emitted again.
 */
package com.prisavex.im

import com.prisavex.im.message.Message
import com.prisavex.im.type.MessageStatus
import com.prisavex.im.type.MessageType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.launch

internal class ReSendMessageProducer(
    private val message: Message
) : suspend (ProducerScope<Message>) -> Unit {
    override suspend fun invoke(scope: ProducerScope<Message>) {
        // The work runs on KSdkImpl's scope on the IO dispatcher, and join keeps invoke suspended
        // until it finishes.
        KSdkImpl.launch(Dispatchers.IO) {
            // Resend as a fresh copy with a new timestamp, marked as being prepared again
            val readyingMessage = message.copy(time = System.currentTimeMillis(), status = MessageStatus.READYING)
            scope.trySend(readyingMessage)
            when (message.type) {
                // TEXT and HOUSE messages go straight to sendMessage, and every other type goes
                // through uploadOss instead.
                MessageType.TEXT, MessageType.HOUSE -> KSdkImpl.sendMessage(readyingMessage)
                else -> KSdkImpl.uploadOss(readyingMessage)
            }
            scope.trySend(readyingMessage)
        }.join()
    }
}
