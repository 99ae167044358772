/*
 * Generic adapter that turns a function of one state type into an OnNotifyListener, with equality
 * and hash taken from that function.
 */
package com.valdaria.im.message

import com.zy.multistatepage.MultiState
import com.zy.multistatepage.OnNotifyListener
import kotlin.jvm.internal.FunctionAdapter

class BlackListNotifyListenerAdapter<T : MultiState>(private val function: (T) -> Unit) : OnNotifyListener, FunctionAdapter {
    override fun equals(other: Any?): Boolean =
        other is OnNotifyListener && other is FunctionAdapter && function == other.getFunctionDelegate()

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int = function.hashCode()

    /**
     * Unchecked cast: notifying with a state that is not a T fails once the function uses it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onNotify(multiState: MultiState) { function(multiState as T) }
}
