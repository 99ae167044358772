/*
 * Producer block that runs SendImageMessageTask on the IO dispatcher, passing it the ProducerScope
 * so the task can emit messages itself.
 */
package com.prisavex.im

import com.prisavex.im.message.Message
import com.prisavex.im.message.MessageBody
import com.prisavex.im.type.ChannelType
import com.prisavex.im.type.SendType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.launch

internal class SendImageMessageProducer(
    private val image: MessageBody.Image,
    private val toUserId: String,
    private val channel: ChannelType,
    private val startEntrance: String,
    private val businessType: String,
    private val cityCode: String,
    private val sendType: SendType
) : suspend (ProducerScope<Message>) -> Unit {

    override suspend fun invoke(scope: ProducerScope<Message>) {
        // The job belongs to KSdkImpl's scope, not the producer's, so join is what keeps invoke,
        // and therefore the producer, suspended until the task finishes.
        KSdkImpl.launch(
            Dispatchers.IO,
            block = SendImageMessageTask(
                image, toUserId, channel, startEntrance, businessType, cityCode, sendType, scope
            )
        ).join()
    }
}
