/*
 * Given the error page's state, sets its retry action to reload the chat through
 * ChatView.initData.
 */
package com.valdaria.im.chat

import com.valdaria.common.ui.state.ErrorState

internal class ChatErrorRetry(val view: ChatView) : Function1<ErrorState, Unit> {
    override fun invoke(state: ErrorState) {
                    state.retry {
                        view.initData()
                    }
                }
}
