/*
 * Binds a chat row for a phone-number request, with an optional timestamp header and one of three
 * request views. Sent messages show only the request view. For received messages, the text content
 * decides whether the agree or refuse view appears. The agree view gets a clickable region that
 * pulls a phone number from the message and passes it to the optional callback. The timestamp
 * shows only when this item's time is not close enough to the previous adapter item's time.
 */
package com.valdaria.im.chat.content

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.valdaria.common.extensions.pickPhoneNumber
import com.valdaria.common.ui.widget.ThrottleClickableSpan
import com.valdaria.im.R
import com.valdaria.im.chat.MessageSendType
import com.valdaria.im.utils.TimeUtil
import com.drakeet.multitype.ItemViewBinder
import com.prisavex.im.message.Message
import com.prisavex.im.message.MessageBody

class PhoneRequestViewBinder(
    private val sendType: MessageSendType,
    private val onAddPhone: ((String) -> Unit)? = null
) : ItemViewBinder<Message, PhoneRequestViewBinder.ViewHolder>() {


    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_chat_phone_request, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: Message) {
        val context = holder.itemView.context
        // Position 0 short-circuits the check, so shouldShowTimeStamp never reads index -1.
        if (holder.bindingAdapterPosition == 0 || shouldShowTimeStamp(holder.bindingAdapterPosition)) {
            holder.timeStampView.visibility = View.VISIBLE
            holder.timeStampView.text = TimeUtil.formatIMTimeStamp(item.time, true)
        } else {
            holder.timeStampView.visibility = View.GONE
        }
        // Each branch sets all three request views, because recycled holders keep the visibility
        // from their previous row.
        if (sendType == MessageSendType.SEND) {
            holder.requestSendView.visibility = View.VISIBLE
            holder.requestReceivedYesView.visibility = View.GONE
            holder.requestReceivedNoView.visibility = View.GONE
        } else {
            // Received messages must carry MessageBody.Text content; any other body type throws
            // ClassCastException here.
            val messageBody = item.content as MessageBody.Text
            holder.requestSendView.visibility = View.GONE
            // Each marker is checked on its own, so text with neither marker hides both views and
            // text with both shows both.
            holder.requestReceivedYesView.visibility =
                if (messageBody.msg.contains("#shangban_agree#")) View.VISIBLE else View.GONE
            holder.requestReceivedNoView.visibility =
                if (messageBody.msg.contains("#shangban_refuse#")) View.VISIBLE else View.GONE

            val spanString = SpannableString(context.getString(R.string.chat_phone_request_received_yes))
            // The clickable range runs from character index 9 to the end of the localized string,
            // so that string must be at least 9 characters long.
            spanString.setSpan(
                ThrottleClickableSpan(ContextCompat.getColor(context, R.color.text_highlight)) {
                    val phone = messageBody.msg.pickPhoneNumber()
                    // When no number is found, the callback still runs and receives an empty
                    // string.
                    onAddPhone?.invoke(phone ?: "")
                },
                9,
                spanString.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            // Without LinkMovementMethod the text view does not pass touches to the span, so the
            // click would never fire.
            holder.requestReceivedYesView.movementMethod = LinkMovementMethod.getInstance()
            holder.requestReceivedYesView.text = spanString
        }
    }

    /**
     * Requires position >= 1 and Message items at both indexes; otherwise the index or the cast
     * fails.
     */
    private fun shouldShowTimeStamp(position: Int): Boolean {
        val list = adapterItems
        val currentTimeStamp = (list[position] as Message).time
        val lastTimeStamp = (list[position - 1] as Message).time
        return !TimeUtil.isCloseEnough(currentTimeStamp, lastTimeStamp)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val timeStampView: AppCompatTextView = itemView.findViewById(R.id.timeStampView)
        val requestSendView: AppCompatTextView = itemView.findViewById(R.id.requestSendView)
        val requestReceivedYesView: AppCompatTextView = itemView.findViewById(R.id.requestReceivedYesView)
        val requestReceivedNoView: AppCompatTextView = itemView.findViewById(R.id.requestReceivedNoView)
    }
}
