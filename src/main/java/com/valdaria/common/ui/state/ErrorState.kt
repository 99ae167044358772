/*
 * Error page for a multi-state container. The library asks onCreateMultiStateView for the view,
 * then onMultiStateViewCreate wires the retry button to whichever block retry stored most
 * recently.
 */
package com.valdaria.common.ui.state

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.valdaria.common.databinding.StatePageErrorBinding
import com.zy.multistatepage.MultiState
import com.zy.multistatepage.MultiStateContainer

/** The error page (state_page_error); its retry button runs the block given to [retry]. */
class ErrorState : MultiState() {
    /**
     * Null until retry is called, so taps before then do nothing; a later call replaces the
     * earlier block.
     */
    private var onRetry: (() -> Unit)? = null

    override fun onCreateMultiStateView(context: Context, inflater: LayoutInflater, container: MultiStateContainer): View =
        StatePageErrorBinding.inflate(inflater, container, false).root

    override fun onMultiStateViewCreate(view: View) {
        StatePageErrorBinding.bind(view).tvRetry.setOnClickListener { onRetry?.invoke() }
    }

    fun retry(block: () -> Unit) {
        onRetry = block
    }
}
