// Stand-in for MultiStatePage (com.zy.multistatepage): a page state shown by MultiStateContainer.
package com.zy.multistatepage

import android.content.Context
import android.view.LayoutInflater
import android.view.View

abstract class MultiState {
    abstract fun onCreateMultiStateView(context: Context, inflater: LayoutInflater, container: MultiStateContainer): View

    abstract fun onMultiStateViewCreate(view: View)
}

fun interface OnNotifyListener {
    fun onNotify(multiState: MultiState)
}
