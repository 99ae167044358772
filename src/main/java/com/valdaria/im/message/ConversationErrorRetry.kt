/*
 * Error-state handler for the conversation list whose retry shows the loading state and then
 * refreshes the view.
 */
package com.valdaria.im.message

import com.valdaria.common.ui.state.ErrorState
import com.valdaria.common.ui.state.LoadingState

internal class ConversationErrorRetry(
    private val view: MessageListView,
) : (ErrorState) -> Unit {
    override fun invoke(state: ErrorState) {
        state.retry {
            view.multiStateContainer.show<LoadingState>()
            view.refresh()
        }
    }
}
