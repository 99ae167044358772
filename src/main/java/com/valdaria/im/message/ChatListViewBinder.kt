/*
 * Renders each SBConversation as a chat-list row for a MultiType adapter. onCreateViewHolder
 * inflates item_chat_list, and onBindViewHolder passes the item to the holder's bindData. bindData
 * sets the row background, avatar, unread badge, marketing, channel, equity, transfer and
 * blacklist tags, name, last-message preview and time from that one item. Holders are recycled, so
 * each part is set or hidden on every bind rather than only when it applies. A click on the row
 * calls the constructor's callback with the bound conversation.
 */
package com.valdaria.im.message

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import coil.load
import coil.transform.CircleCropTransformation
import com.valdaria.common.extensions.throttleClick
import com.valdaria.im.R
import com.valdaria.im.bean.ChannelEnum
import com.valdaria.im.bean.SBConversation
import com.valdaria.im.databinding.ItemChatListBinding
import com.valdaria.im.utils.TimeUtil
import com.drakeet.multitype.ItemViewBinder
import com.hi.dhl.binding.viewbind.ViewHolderViewBinding
import com.prisavex.im.message.MessageBody
import com.prisavex.im.type.MessageType

class ChatListViewBinder(
    private val onItemClickListener: (SBConversation) -> Unit
) : ItemViewBinder<SBConversation, ChatListViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_chat_list, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: SBConversation) {
        holder.bindData(item)
    }

    /**
     * Inner so bindData can reach the binder's onItemClickListener.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val binding: ItemChatListBinding by ViewHolderViewBinding(ItemChatListBinding::class.java)

        fun bindData(data: SBConversation) {
            val context = itemView.context
            //设置置顶背景
            itemView.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    if (data.isTop) R.color.bg else android.R.color.white
                )
            )

            // The listener is replaced on every bind, so a recycled holder reports its current
            // item and not the one it showed before.
            itemView.throttleClick { onItemClickListener(data) }


            //客户头像
            binding.avatarView.load(data.linkmanPhotoUrl) {
                // Shown when the avatar URL fails to load; the circle crop makes the image round.
                error(R.drawable.ic_client_avatar_default_big)
                crossfade(true)
                transformations(CircleCropTransformation())
            }

            //未读消息数
            if (data.unreadCount > 99) {
                binding.avatarView.showTextBadge("99+")
            } else if (data.unreadCount > 0) {
                binding.avatarView.showTextBadge(data.unreadCount.toString())
            } else {
                binding.avatarView.hiddenBadge()
            }

            //营销标签
            binding.markingTag.isVisible = data.channelEnum == ChannelEnum.MARKETING

            //渠道标签
            when (data.channelEnum) {
                // All three SBWL variants share one style and show the SBWL description, so
                // PAY_BOOTH_SBWL reads the same as SBWL.
                ChannelEnum.SBWL, ChannelEnum.PAY_BOOTH_SBWL, ChannelEnum.EXTENSION_ROOM_SBWL -> {
                    binding.channelTag.setBackgroundResource(R.drawable.bg_sbwl_tag)
                    binding.channelTag.isVisible = true
                    binding.channelTag.text = ChannelEnum.SBWL.enumDesc
                }
                ChannelEnum.PRISAVEX, ChannelEnum.PAY_BOOTH_PRISAVEX, ChannelEnum.EXTENSION_ROOM_PRISAVEX -> {
                    binding.channelTag.setBackgroundResource(R.drawable.bg_kang_tag)
                    binding.channelTag.isVisible = true
                    binding.channelTag.text = ChannelEnum.PRISAVEX.enumDesc
                }
                else -> {
                    // Any other channel, MARKETING included, hides the channel tag; marketing rows
                    // use markingTag instead.
                    binding.channelTag.isVisible = false
                }
            }

            //权益标签
            val (equityTag: String, show: Boolean, paidTurnToPush: Boolean) = when {
                // The first matching branch wins, so a PAY_BOOTH row that is also paid and pushed
                // gets the pay-booth text. The Triple holds the tag text, its visibility and
                // whether the gradient style applies.
                data.boothTypeEnum == "PAY_BOOTH" ||
                        data.boothTypeEnum == "ROLE_AND_PAY_BOOTH" -> {
                    Triple(context.getString(R.string.conversation_pay_booth_tag), true, true)
                }
                data.boothTypeEnum == "EXTENSION_BOOTH" -> {
                    Triple(context.getString(R.string.conversation_extension_booth_tag), true, true)
                }
                data.isPay && data.isPushed -> {
                    Triple(context.getString(R.string.conversation_paid_turn_to_push_tag), true, true)
                }
                data.isPushed -> {
                    Triple(context.getString(R.string.conversation_turn_to_push_tag), true, false)
                }
                else -> {
                    Triple("", false, false)
                }
            }
            binding.equityTag.isVisible = show
            if (show) {
                with(binding.equityTag) {
                    text = equityTag
                    // Each style branch sets typeface, background and shader, because a recycled
                    // view may still carry the other style.
                    if (paidTurnToPush) {
                        setTypeface(null, Typeface.BOLD)
                        setBackgroundResource(R.drawable.bg_paid_turn_to_push_tag)
                        val colors = intArrayOf(Color.parseColor("#F2D49A"), Color.parseColor("#DFB87C"))
                        // Gradient width is estimated as text size times character count: 12px
                        // text with 4 characters spans 0 to 48px, and CLAMP holds the end colour
                        // past that.
                        val gradient = LinearGradient(
                            0f, 0f, binding.equityTag.paint.textSize * binding.equityTag.text.length, 0f,
                            colors, null, Shader.TileMode.CLAMP
                        )
                        paint.shader = gradient
                        invalidate()
                    } else {
                        setTypeface(null, Typeface.NORMAL)
                        setBackgroundResource(R.drawable.bg_turn_to_push_tag)
                        setTextColor(ContextCompat.getColor(context, android.R.color.white))
                        paint.shader = null
                        invalidate()
                    }
                }
            }

            //转接标签
            binding.transferTag.isVisible = data.transferPhones.isNullOrEmpty().not()

            //拉黑标签
            binding.blackListTag.isVisible = data.isBlacklist

            //客户姓名
            binding.nameView.text = data.linkmanName.takeUnless { TextUtils.isEmpty(it) } ?: data.linkmanPhone

            //最后一条消息内容
            binding.lastMessageView.text = when (data.messageType) {
                MessageType.TEXT -> {
                    // Relies on a TEXT conversation carrying a MessageBody.Text body.
                    val msg = (data.messageBody as MessageBody.Text).msg
                    // Markers are checked in order, and the first contained one swaps the whole
                    // preview for a fixed string. Other text is parsed as HTML, so markup shows as
                    // styled text rather than raw tags.
                    when {
                        msg.contains("#shangban_apply#") -> { context.getString(R.string.chat_phone_request_send)}
                        msg.contains("#shangban_agree#") -> { context.getString(R.string.chat_phone_request_received_yes)}
                        msg.contains("#shangban_refuse#") -> { context.getString(R.string.chat_phone_request_received_no)}
                        else -> { HtmlCompat.fromHtml(msg, HtmlCompat.FROM_HTML_MODE_COMPACT) }
                    }
                }
                MessageType.HOUSE -> {
                    "[房源]"
                }
                MessageType.IMAGE -> {
                    "[图片]"
                }
                else -> {
                    "[未知消息类型]"
                }
            }
            //更改字体颜色
            val color = when (data.messageType) {
                // HOUSE previews use the highlight colour and every other type the subtitle
                // colour. The colour is set on each bind, so a recycled row never keeps the
                // highlight.
                MessageType.HOUSE -> { R.color.text_highlight }
                else -> { R.color.text_subtitle }
            }
            binding.lastMessageView.setTextColor(ContextCompat.getColor(context, color))
            //最后一条消息的更新时间
            val timeStamp = TimeUtil.formatIMTimeStamp(data.lastFromTime)
            binding.timeStampView.text = timeStamp
        }
    }
}
