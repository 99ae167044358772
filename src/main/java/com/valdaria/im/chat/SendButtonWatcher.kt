/*
 * Text watcher tied to the chat view binding; only onTextChanged does work, and the other two
 * callbacks are empty.
 */
package com.valdaria.im.chat

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.valdaria.im.databinding.ViewChatBinding

/** Shows the send button while the input holds non-blank text, the add trigger otherwise. */
class SendButtonWatcher(
    private val binding: ViewChatBinding,
) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Reads and trims the input field itself rather than s, so whitespace-only input such as
        // three spaces counts as empty.
        val hasText = binding.edtInput.text.toString().trim().isNotEmpty()
        if (hasText) {
            // Each branch sets both buttons, so after any change one is shown and the other is
            // gone.
            binding.btnSend.visibility = View.VISIBLE
            binding.btnAddTrigger.visibility = View.GONE
        } else {
            binding.btnSend.visibility = View.GONE
            binding.btnAddTrigger.visibility = View.VISIBLE
        }
    }
}
