/*
 * Binds one chat message into a shared frame that holds the time stamp, avatar and send-status
 * views, while a subclass supplies the inner content view. At creation the frame layout is chosen
 * by the send type, left for received and right for sent. FrameHolder then inserts the subclass's
 * ContentHolder into the frame's container. A full bind sets the time stamp, avatar and status,
 * then hands the message to onBindContentViewHolder; a bind with payloads only refreshes the
 * status views of sent messages.
 */
package com.valdaria.im.chat.frame

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import coil.load
import coil.transform.CircleCropTransformation
import com.valdaria.common.extensions.throttleClick
import com.valdaria.im.R
import com.valdaria.im.UserConfig
import com.valdaria.im.chat.MessageSendType
import com.valdaria.im.utils.TimeUtil
import com.drakeet.multitype.ItemViewBinder
import com.prisavex.im.message.Message
import com.prisavex.im.type.MessageStatus

abstract class ContentFrameBinder<SubViewHolder : ContentHolder>(
    private val sendType: MessageSendType
) : ItemViewBinder<Message, ContentFrameBinder.FrameHolder>() {

    /**
     * Runs when the avatar of a received message is clicked; while it is null, clicks do nothing.
     */
    private var onAvatarClickListener: (() -> Unit)? = null
    /**
     * Receives the message whose error icon was clicked. The field is read at click time, so
     * setting it after binding still takes effect.
     */
    private var onSendMessageError: ((Message) -> Unit)? = null

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): FrameHolder {
        val frame = inflater.inflate(
            if (sendType == MessageSendType.RECEIVE) R.layout.item_chat_frame_left else R.layout.item_chat_frame_right,
            parent,
            false
        )
        val content = onCreateContentViewHolder(inflater, parent)
        return FrameHolder(frame, content)
    }

    /**
     * Non-empty payloads mean a partial update: only a sent message's spinner, error icon and read
     * mark change, and the time stamp, avatar and content stay as they were. Received messages
     * ignore payloads.
     */
    override fun onBindViewHolder(holder: FrameHolder, item: Message, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, item)
        } else {
            if (sendType == MessageSendType.SEND) {
                // This mapping repeats the full bind and must stay in step with it: READYING shows
                // the spinner, the three delivered states hide both views, and any other status
                // shows the error icon.
                when (item.status) {
                    MessageStatus.READYING -> {
                        holder.progressBar?.visibility = View.VISIBLE
                        holder.msgStatusView?.visibility = View.GONE
                    }
                    MessageStatus.SEND_SUCCESS, MessageStatus.SHOW_CHECK_PASS, MessageStatus.READ -> {
                        holder.progressBar?.visibility = View.GONE
                        holder.msgStatusView?.visibility = View.GONE
                    }
                    else -> {
                        holder.progressBar?.visibility = View.GONE
                        holder.msgStatusView?.visibility = View.VISIBLE
                    }
                }
                holder.readMark?.visibility = if (item.status == MessageStatus.READ) View.VISIBLE else View.GONE
            }
        }
    }

    override fun onBindViewHolder(holder: FrameHolder, item: Message) {
        val position = holder.bindingAdapterPosition
        // The first item always shows its time stamp, and the short-circuit keeps
        // shouldShowTimeStamp from reading index -1 at position 0.
        if (position == 0 || shouldShowTimeStamp(position)) {
            holder.timeStampView.visibility = View.VISIBLE
            val timestamp = TimeUtil.formatIMTimeStamp(item.time, true)
            holder.timeStampView.text = timestamp
        } else {
            holder.timeStampView.visibility = View.GONE
        }

        if (sendType == MessageSendType.SEND) {
            holder.avatarView.load(UserConfig.photoUrl) {
                error(R.drawable.ic_agent_avatar_default)
                crossfade(true)
                transformations(CircleCropTransformation())
            }
            // The listener is replaced on every bind, so a recycled holder reports the message it
            // currently shows.
            holder.msgStatusView?.setOnClickListener {
                onSendMessageError?.invoke(item)
            }
            when (item.status) {
                MessageStatus.READYING -> {
                    holder.progressBar?.visibility = View.VISIBLE
                    holder.msgStatusView?.visibility = View.GONE
                }
                MessageStatus.SEND_SUCCESS, MessageStatus.SHOW_CHECK_PASS, MessageStatus.READ -> {
                    holder.progressBar?.visibility = View.GONE
                    holder.msgStatusView?.visibility = View.GONE
                }
                else -> {
                    holder.progressBar?.visibility = View.GONE
                    holder.msgStatusView?.visibility = View.VISIBLE
                }
            }
            holder.readMark?.visibility = if (item.status == MessageStatus.READ) View.VISIBLE else View.GONE
        } else {
            // Only received messages get an avatar click handler.
            holder.avatarView.throttleClick {
                onAvatarClickListener?.invoke()
            }
            holder.avatarView.load(item.senderPhoto.orEmpty()) {
                error(R.drawable.ic_client_avatar_default_small)
                crossfade(true)
                transformations(CircleCropTransformation())
            }
        }

        // onCreateContentViewHolder is typed to return any ContentHolder, so the subclass must
        // return its own SubViewHolder type; this generic cast does no check of its own.
        onBindContentViewHolder(holder.subViewHolder as SubViewHolder, item)
    }

    // A time stamp is shown when this message is not close enough in time to the previous one.
    private fun shouldShowTimeStamp(position: Int): Boolean {
        // The previous adapter item must also be a Message. For example, position 3 compares the
        // times of items 3 and 2.
        val currentTime = (adapterItems[position] as Message).time
        val previousTime = (adapterItems[position - 1] as Message).time
        return !TimeUtil.isCloseEnough(currentTime, previousTime)
    }

    fun setOnSendMessageErrorListener(onSendMessageError: (Message) -> Unit) {
        this.onSendMessageError = onSendMessageError
    }

    fun setOnAvatarClickListener(onAvatarClickListener: () -> Unit) {
        this.onAvatarClickListener = onAvatarClickListener
    }

    protected abstract fun onCreateContentViewHolder(inflater: LayoutInflater, parent: ViewGroup): ContentHolder

    protected abstract fun onBindContentViewHolder(holder: SubViewHolder, message: Message)

    /**
     * Wraps the inflated frame and keeps the content holder created alongside it, so each frame
     * pairs with one content holder for its whole life.
     */
    class FrameHolder(
        itemView: View,
        val subViewHolder: ContentHolder,
    ) : RecyclerView.ViewHolder(itemView) {
        val avatarView: AppCompatImageView = itemView.findViewById(R.id.avatarView)
        val timeStampView: AppCompatTextView = itemView.findViewById(R.id.timeStampView)
        // These views may be missing from the inflated layout; findViewById then yields null, and
        // the ?. calls in the binders skip them.
        val progressBar: ProgressBar? = itemView.findViewById<ProgressBar?>(R.id.progressBar)
        val readMark: TextView? = itemView.findViewById<TextView>(R.id.readMark)
        val msgStatusView: AppCompatImageView? = itemView.findViewById<AppCompatImageView?>(R.id.msgStatusView)
        val hintView: AppCompatTextView? = itemView.findViewById<AppCompatTextView?>(R.id.hintView)

        private val container: FrameLayout = itemView.findViewById(R.id.container)

        init {
            // addView throws if the content view already has a parent, so each ContentHolder can
            // belong to only one frame; the back-reference lets the content reach its frame.
            container.addView(subViewHolder.itemView)
            subViewHolder.parent = this
        }
    }
}
