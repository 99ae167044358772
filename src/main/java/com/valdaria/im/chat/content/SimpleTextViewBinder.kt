/*
 * Binds a plain-text chat message into a left (received) or right (sent) bubble layout and copies
 * the text to the clipboard on long press. Received messages get extra handling. Phone numbers in
 * the text become clickable. The row is highlighted when its TransferPhone entry, looked up by
 * message id, has focus. A hint line below the bubble offers or confirms adding the number. The
 * transferredPhones list and the per-message TransferPhone pick one of three hint states, and each
 * add action calls onAddPhone with the message.
 */
package com.valdaria.im.chat.content

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.valdaria.common.BuryingPoint
import com.valdaria.common.extensions.pickPhoneNumber
import com.valdaria.common.extensions.setPhoneClickText
import com.valdaria.common.ui.widget.ThrottleClickableSpan
import com.valdaria.im.R
import com.valdaria.im.bean.TransferPhone
import com.valdaria.im.chat.CustomerPhoneActionDialog
import com.valdaria.im.chat.MessageSendType
import com.valdaria.im.chat.frame.ContentFrameBinder
import com.valdaria.im.chat.frame.ContentHolder
import com.hjq.toast.ToastUtils
import com.prisavex.im.message.Message
import com.prisavex.im.message.MessageBody

class SimpleTextViewBinder(
    private val sendType: MessageSendType,
    private val transferredPhones: List<String>? = null,
    private val messageIdAndTransferPhone: HashMap<Long, TransferPhone>? = null,
    private val onAddPhone: ((message: Message) -> Unit)? = null
) :
    ContentFrameBinder<SimpleTextViewBinder.ViewHolder>(sendType) {

    override fun onCreateContentViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ContentHolder {
        // The layout follows the send direction, so the same binder class serves both sides of the
        // conversation.
        val layoutRes =
            if (sendType == MessageSendType.RECEIVE) {
                R.layout.item_chat_text_left
            } else {
                R.layout.item_chat_text_right
            }
        val view = inflater.inflate(
            layoutRes,
            parent,
            false
        )
        return ViewHolder(view)
    }

    override fun onBindContentViewHolder(holder: ViewHolder, message: Message) {
        val context: Context = holder.itemView.context
        // The cast assumes this binder is only used for text content; any other body type throws
        // ClassCastException here.
        val msg = (message.content as MessageBody.Text).msg
        // The raw msg string is copied, not the rendered HTML text. Returning false leaves the
        // long click unconsumed.
        holder.simpleTextView.setOnLongClickListener {
            ContextCompat.getSystemService(context, ClipboardManager::class.java)?.let {
                val clipData = ClipData.newPlainText(null, msg)
                it.setPrimaryClip(clipData)
                ToastUtils.show("已复制")
            }
            false
        }
        if (sendType == MessageSendType.SEND) {
            // Sent messages only render HTML, with no phone links, highlight or hint handling.
            holder.simpleTextView.text =
                HtmlCompat.fromHtml(msg, HtmlCompat.FROM_HTML_MODE_COMPACT)
        } else {
            val transferPhone = messageIdAndTransferPhone?.run {
                get(message.id)
            }
            // The three flags are mutually exclusive. For example, transferredPhones = ["x"] and
            // isTransfer = true gives only isNewAdd, while an empty or null list with the same
            // entry gives only isAdd.
            val isAdd =
                (transferredPhones?.size ?: 0) == 0 && transferPhone != null && transferPhone.isTransfer
            // Any entry whose isTransfer is false counts as already added, whatever
            // transferredPhones holds.
            val isAdded = transferPhone != null && !transferPhone.isTransfer
            val isNewAdd =
                transferredPhones?.isNotEmpty() == true && transferPhone != null && transferPhone.isTransfer
            val isFocus = transferPhone?.focus ?: false
            // Both branches set a colour, so the background always reflects this message's focus
            // flag rather than any earlier value.
            if (isFocus) {
                holder.parent.itemView.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.message_highlight
                    )
                )
            } else {
                holder.parent.itemView.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        android.R.color.transparent
                    )
                )
            }
            // setPhoneClickText receives the numbers picked from the raw msg. Its result decides
            // whether the hint line is shown at all.
            var containsPhone = holder.simpleTextView.setPhoneClickText(
                SpannableString(
                    HtmlCompat.fromHtml(
                        msg,
                        HtmlCompat.FROM_HTML_MODE_COMPACT
                    )
                ), msg.pickPhoneNumber()
            ) { phone ->
                val isAddPhone = isAdd || isNewAdd
                // The dialog offers adding only in the isAdd or isNewAdd state. Its add button
                // goes through the same onAddPhone callback as the hint links.
                val dialog = CustomerPhoneActionDialog(context, phone, isAddPhone)
                dialog.setOnAddClickListener { onAddPhone?.invoke(message) }
                dialog.show()
            }
            if (!containsPhone) {
                holder.parent.hintView?.visibility = View.GONE
            } else {
                holder.parent.hintView?.visibility = View.VISIBLE
                // LinkMovementMethod is what lets the ClickableSpan in the hint text receive taps.
                holder.parent.hintView?.movementMethod = LinkMovementMethod.getInstance()
                //  转前未添加此号码
                val matchString = context.getString(R.string.chat_hint_add_customer_phone)
                // The clickable span covers characters 10 to 13, so this string resource must be
                // at least 13 characters long or setSpan throws.
                val spanBefore = SpannableString(matchString).apply {
                    setSpan(
                        ThrottleClickableSpan(
                            color = ContextCompat.getColor(context, R.color.text_highlight),
                            onClick = {
                                onAddPhone?.invoke(message)
                                BuryingPoint.inject("消息", "IM微聊", "提示语转私")
                            }
                        ),
                        10,
                        13,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }
                // In the already-added state the text is plain, with no clickable part.
                val alreadyAddPhone = context.getString(R.string.chat_hint_added_customer_phone)
                // 转后新增手机号
                val matchNewString = context.getString(R.string.chat_hint_add_new_customer_phone)
                // This span runs from character 9 to the end of the string.
                val spanAfter = SpannableString(matchNewString).apply {
                    setSpan(
                        ThrottleClickableSpan(
                            color = ContextCompat.getColor(context, R.color.text_highlight),
                            onClick = {
                                onAddPhone?.invoke(message)
                            }
                        ),
                        9,
                        length,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }
                // If no flag is set, for example when there is no TransferPhone entry for this
                // message, the hint stays visible but is empty.
                holder.parent.hintView?.text =
                    if (isAdd) spanBefore else if (isAdded) alreadyAddPhone else if (isNewAdd) spanAfter else ""
            }
        }
    }

    /**
     * Both text layouts must contain a view with id simpleTextView, or findViewById returns null
     * and the non-null property fails.
     */
    class ViewHolder(itemView: View) : ContentHolder(itemView) {
        val simpleTextView: AppCompatTextView = itemView.findViewById(R.id.simpleTextView)
    }
}
