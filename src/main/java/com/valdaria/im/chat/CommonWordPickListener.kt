/*
 * Receives the picked common word, puts it into the chat input with the cursor after its last
 * character, and then calls BuryingPoint.inject with the word under "常用语".
 */
package com.valdaria.im.chat

import com.valdaria.common.BuryingPoint

/** Puts the chosen common word into the input without re-triggering the watcher. */
internal class CommonWordPickListener(
    private val view: ChatView,
    private val watcher: ChatView.InputWatcher,
) : (String) -> Unit {
    override fun invoke(content: String) {
        val edtInput = view.binding.edtInput
        edtInput.removeTextChangedListener(watcher)
        edtInput.setText(content)
        edtInput.setSelection(content.length)
        edtInput.addTextChangedListener(watcher)
        BuryingPoint.inject(
            "消息", "IM微聊", "发送常用语",
            mapOf("常用语" to content)
        )
    }
}
