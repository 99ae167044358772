/*
 * Coroutine body that asks the repository whether this conversation may apply for a phone number
 * and, if it may, sends the apply marker as a text message through the chat view.
 */
package com.valdaria.im.chat

import android.content.Context
import com.valdaria.im.R
import com.valdaria.im.SBRepository
import com.hjq.toast.ToastUtils
import com.prisavex.im.message.MessageBody
import com.prisavex.im.type.MessageType
import kotlinx.coroutines.CoroutineScope

internal class PhoneRequestCall(
    private val conversationId: String,
    private val view: ChatView,
    private val context: Context,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val response = SBRepository.checkCanApplyPhone(conversationId)
        if (response.isSuccess()) {
            // A false answer only shows the limit hint toast.
            if (response.data()) {
                view.sendMessage(MessageType.TEXT, MessageBody.Text("#shangban_apply#"))
            } else {
                ToastUtils.show(context.getString(R.string.chat_phone_request_limit_hint))
            }
        } else {
            // On a failed call the server message is toasted unless it is null.
            response.msg()?.apply { ToastUtils.show(this) }
        }
    }
}
