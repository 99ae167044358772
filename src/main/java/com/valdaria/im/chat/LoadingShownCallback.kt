/*
 * Notify callback for a shown state that ignores the state it gets.
 */
package com.valdaria.im.chat

import com.zy.multistatepage.MultiState

object LoadingShownCallback : (MultiState) -> Unit {
    override fun invoke(state: MultiState) { }
}
