/*
 * Picks one of ten view type ids: outgoing messages always get an even id and incoming ones an odd
 * id, with text split further by marker strings in its body.
 */
package com.valdaria.im.chat

import com.prisavex.im.KSdk
import com.prisavex.im.message.Message
import com.prisavex.im.message.MessageBody
import com.prisavex.im.type.MessageType

/** Maps a message to its list view type, depending on its type and whether it was sent by the logged-in user. */
internal object MessageViewTypeLinker : (Int, Message) -> Int {
    override fun invoke(position: Int, item: Message): Int {
        var viewId: Int
        val isSender = item.senderId == KSdk.instance.loginUserId()
        when (item.type) {
            MessageType.TEXT -> {
                // A TEXT message must carry a Text body, or this cast throws.
                val content = item.content as MessageBody.Text
                viewId = if (isSender) {
                    // Example: own text containing the apply marker gives 6, any other own text 0.
                    if (content.msg.contains("#shangban_apply#")) {
                        6
                    } else {
                        0
                    }
                } else {
                    // Incoming text with the agree or refuse marker gives 7, otherwise 1; the
                    // apply marker has no effect on incoming text.
                    if (content.msg.contains("#shangban_agree#") || content.msg.contains(
                            "#shangban_refuse#"
                        )
                    ) {
                        7
                    } else {
                        1
                    }
                }
            }

            MessageType.IMAGE -> viewId = if (isSender) 2 else 3
            MessageType.HOUSE -> viewId = if (isSender) 4 else 5
            else -> viewId = if (isSender) 8 else 9
        }
        return viewId
    }
}
