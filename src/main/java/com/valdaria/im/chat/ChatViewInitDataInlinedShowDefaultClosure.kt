package com.valdaria.im.chat

import com.zy.multistatepage.MultiState

object ChatViewInitDataInlinedShowDefaultClosure : (MultiState) -> Unit {
    override fun invoke(state: MultiState) { }
}
