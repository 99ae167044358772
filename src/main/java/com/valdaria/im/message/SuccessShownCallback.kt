package com.valdaria.im.message

import com.zy.multistatepage.MultiState

// Default notify callback that does nothing.
object SuccessShownCallback : (MultiState) -> Unit {
    /**
     * Empty body, shared as one object for every success show.
     */
    override fun invoke(state: MultiState) {}
}
