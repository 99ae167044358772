package com.valdaria.im.message

import com.zy.multistatepage.MultiState
import com.zy.multistatepage.OnNotifyListener
import kotlin.jvm.internal.FunctionAdapter

class MessageListViewGetBlackListInlinedSamIComZyMultistatepageOnNotifyListenerClosure1x0(private val function: (MultiState) -> Unit) : OnNotifyListener, FunctionAdapter {
    override fun equals(other: Any?): Boolean =
        other is OnNotifyListener && other is FunctionAdapter && function == other.getFunctionDelegate()

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int = function.hashCode()

    override fun onNotify(multiState: MultiState) { function(multiState) }
}
