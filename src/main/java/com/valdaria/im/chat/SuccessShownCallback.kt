package com.valdaria.im.chat

import com.zy.multistatepage.MultiState

// Default notify callback for showing a state: does nothing
object SuccessShownCallback : (MultiState) -> Unit {
    /**
     * Empty body: showing the state triggers nothing extra.
     */
    override fun invoke(state: MultiState) {}
}
