/*
 * Error-state handler for the black list that registers a retry which shows the loading state and
 * refreshes the view.
 */
package com.valdaria.im.message

import com.valdaria.common.ui.state.ErrorState
import com.valdaria.common.ui.state.LoadingState
import com.zy.multistatepage.OnNotifyListener

internal class BlackListErrorRetry(private val view: MessageListView) : (ErrorState) -> Unit {
    override fun invoke(state: ErrorState) {
        state.retry {
            with(view) {
                // The listener passed is empty, so showing loading triggers no further callback.
                multiStateContainer.show(LoadingState::class.java, true, OnNotifyListener {})
                refresh()
            }
        }
    }
}
