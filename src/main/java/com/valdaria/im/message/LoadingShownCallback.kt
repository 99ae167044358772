package com.valdaria.im.message

import com.zy.multistatepage.MultiState

/**
 * Notify callback for a shown state that does nothing with it.
 */
object LoadingShownCallback : (MultiState) -> Unit {
    override fun invoke(state: MultiState) {}
}
