package com.valdaria.im.message

import com.zy.multistatepage.MultiState

object MessageListViewOnAttachedToWindowInlinedShowDefaultClosure : (MultiState) -> Unit {
    override fun invoke(state: MultiState) {}
}
