/*
 * Provides the loading page for a MultiStateContainer. onCreateMultiStateView builds a FrameLayout
 * with one ProgressBar centered at its natural size. onMultiStateViewCreate has nothing further to
 * set up.
 */
package com.valdaria.common.ui.state

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.zy.multistatepage.MultiState
import com.zy.multistatepage.MultiStateContainer

/** The loading page: a progress spinner in the middle. */
class LoadingState : MultiState() {
    override fun onCreateMultiStateView(context: Context, inflater: LayoutInflater, container: MultiStateContainer): View =
        FrameLayout(context).apply {
            addView(ProgressBar(context), FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }

    override fun onMultiStateViewCreate(view: View) {}
}
