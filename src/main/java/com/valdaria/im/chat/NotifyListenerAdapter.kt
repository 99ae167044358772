/*
 * Wraps a function of a state as an OnNotifyListener and reports it as the function delegate, so
 * two adapters around the same function object are equal and hash alike.
 */
package com.valdaria.im.chat

import com.zy.multistatepage.MultiState
import com.zy.multistatepage.OnNotifyListener

import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

class NotifyListenerAdapter(private val function: (MultiState) -> Unit) :
    OnNotifyListener, FunctionAdapter {

    override fun onNotify(multiState: MultiState) {
        function(multiState)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean =
        other is OnNotifyListener && other is FunctionAdapter && function == other.getFunctionDelegate()

    override fun hashCode(): Int = function.hashCode()
}
