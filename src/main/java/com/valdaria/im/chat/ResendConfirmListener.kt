/*
 * Callback that, given a message, shows a dialog whose positive button passes that message back to
 * the chat view for resending.
 */
package com.valdaria.im.chat

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.valdaria.common.BuryingPoint
import com.prisavex.im.message.Message

/** Asks for confirmation before resending a failed message. */
internal class ResendConfirmListener(
    private val context: Context,
    private val view: ChatView,
) : (Message) -> Unit {
    override fun invoke(message: Message) {
        AlertDialog.Builder(context)
            .setTitle("提示")
            .setMessage("重发此消息？")
            .setNegativeButton("取消") { dialog, _ ->
                dialog.dismiss()
            }.setPositiveButton("确定") { dialog, _ ->
                dialog.dismiss()
                // The dialog is dismissed first, then the message is resent, then a tracking event
                // is recorded; the negative button only dismisses.
                view.reSendMessage(message)
                BuryingPoint.inject("消息", "IM微聊", "重新发送")
            }.create().show()
    }
}
