/*
 * Adapter that turns a function of one state type into an OnNotifyListener and forwards every
 * notified state to it.
 */
package com.valdaria.im.message

import com.zy.multistatepage.MultiState
import com.zy.multistatepage.OnNotifyListener
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

class ConversationNotifyListenerAdapter<T : MultiState>(
    private val function: (T) -> Unit,
) : OnNotifyListener, FunctionAdapter {

    // Two adapters are equal when they wrap the same function.
    override fun equals(other: Any?): Boolean =
        other is OnNotifyListener && other is FunctionAdapter &&
            function == other.getFunctionDelegate()

    /**
     * Equality uses this delegate, so adapters over the same function object are equal.
     */
    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int = function.hashCode()

    /**
     * The state notified must be a T; the cast is not checked here.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onNotify(multiState: MultiState) {
        function.invoke(multiState as T)
    }
}
