/*
 * Bridges the IM SDK's send callback to a suspended coroutine: both outcomes update the message's
 * status and resume the waiting continuation with that same message.
 */
package com.prisavex.im

import com.prisavex.im.ext.log
import com.prisavex.im.message.Message
import com.prisavex.im.type.MessageStatus
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import kotlinx.coroutines.CancellableContinuation

class SendC2CMessageCallback internal constructor(
    private val message: Message,
    private val coroutine: CancellableContinuation<Message>
) : V2TIMValueCallback<V2TIMMessage> {

    override fun onSuccess(t: V2TIMMessage) {
        message.status = MessageStatus.SEND_SUCCESS
        coroutine.resumeWith(Result.success(message))
    }

    /**
     * Failure is not thrown to the caller; the SDK's description is kept in errMsg and the
     * continuation still resumes successfully.
     */
    override fun onError(code: Int, desc: String?) {
        log("code: $code, msg: $desc")
        message.run {
            status = MessageStatus.COMPLIANCE_PASS
            errMsg = desc
        }
        coroutine.resumeWith(Result.success(message))
    }
}
