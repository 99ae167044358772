/*
 * Shows one of two pull-to-refresh lists in a single frame: conversations or shielded users, each
 * with its own multi-type adapter and page counter. Tapping a row in either list builds chat data
 * and, through the optional manager, pushes an event that opens the chat page. Loads run on the
 * view's coroutine scope through call objects that get the page number and this view. Refresh
 * resets a counter to 1, and load-more raises it before the request. Attaching to the window shows
 * a loading state and loads conversations; changeDisplay swaps the visible list and reloads it.
 */
package com.valdaria.im.message

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.valdaria.common.BuryingPoint
import com.valdaria.common.bean.RNPage
import com.valdaria.common.extensions.dpToPx
import com.valdaria.common.extensions.viewScope
import com.valdaria.common.ui.state.LoadingState
import com.valdaria.im.R
import com.valdaria.im.bean.ChatData
import com.valdaria.im.bean.Empty
import com.valdaria.im.bean.SBConversation
import com.valdaria.im.databinding.ViewMessageListBinding
import com.valdaria.common.extensions.postFrameCallback
import com.valdaria.common.extensions.toWritableMap
import com.drakeet.multitype.MultiTypeAdapter
import com.hi.dhl.binding.viewbind.ViewGroupViewBinding
import com.prisavex.im.bean.ShieldInfo
import com.rubensousa.decorator.LinearDividerDecoration
import com.zy.multistatepage.MultiStateContainer
import com.zy.multistatepage.bindMultiState
import kotlinx.coroutines.launch

/**
 * With a null manager, row taps still log the burying point but push no event.
 */
class MessageListView(
    context: Context,
    internal val manager: MessageListViewManager?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    internal val binding by ViewGroupViewBinding(ViewMessageListBinding::class.java, LayoutInflater.from(context))
    /**
     * This list is passed to chatListAdapter as its items.
     */
    internal val mConversations = mutableListOf<SBConversation>()
    internal val chatListAdapter = MultiTypeAdapter(mConversations)
    /**
     * Starts with no items, unlike the conversation adapter.
     */
    internal val blackListAdapter = MultiTypeAdapter()
    /**
     * Pages start at 1. Refresh sets the page back to 1, and load-more raises it first, so the
     * first load-more after a refresh asks for page 2.
     */
    internal var conversationPage = 1
    internal var blackListPage = 1
    /**
     * Set inside initialize during init; onAttachedToWindow and changeDisplay read it, and reading
     * it unset would throw.
     */
    internal lateinit var multiStateContainer: MultiStateContainer

    /**
     * Views built through these constructors have no manager.
     */
    constructor(context: Context) : this(context, null, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, null, attrs, 0)

    init {
        initialize()
        postFrameCallback()
    }

    private fun initialize() {
        chatListAdapter.register(Empty::class.java, EmptyViewBinder())
        chatListAdapter.register(
            SBConversation::class.java,
            ChatListViewBinder {
                BuryingPoint.inject("消息", "IM微聊", "进入聊天窗口")
                // When linkmanName is null or empty, the phone is used as the title instead.
                val name = if (TextUtils.isEmpty(it.linkmanName)) it.linkmanPhone else it.linkmanName
                val chatData = ChatData(
                    id = it.id,
                    linkManId = it.linkmanId,
                    avatar = it.linkmanPhotoUrl,
                    title = name,
                    channelEnum = it.channelEnum.name,
                    channel = it.channel,
                    sourceEnum = it.sourceEnum
                )
                manager?.pushEvent(
                    EVENT_GO_TO_RN_PAGE,
                    RNPage(RN_PAGE_CHAT_VIEW, chatData).toWritableMap()
                )
            }
        )
        binding.run {
            multiStateContainer = root.bindMultiState()
            chatListView.run {
                // Same divider as the blacklist, so both lists look alike.
                addItemDecoration(LinearDividerDecoration.create(ContextCompat.getColor(context, R.color.divider),resources.dpToPx(0.5F),resources.dpToPx(79), orientation = RecyclerView.VERTICAL))
                adapter = chatListAdapter
            }
            chatRefreshHeader.setColorSchemeColors(Color.BLACK)
            chatRefreshLayout.run {
                setOnRefreshListener {
                    refreshConversation()
                }
                setOnLoadMoreListener {
                    // The counter is raised before the launch, so each load-more asks for the next
                    // page.
                    getConversation(++conversationPage)
                }
            }
        }
        blackListAdapter.register(Empty::class.java, EmptyViewBinder())
        blackListAdapter.register(
            ShieldInfo::class.java,
            BlackListViewBinder {
                // Rows without a target user id do nothing when tapped.
                val id = it.toUserId ?: return@BlackListViewBinder
                // Without a name, fall back to the phone number with its middle digits masked
                val name = it.toName.takeUnless { toName -> TextUtils.isEmpty(toName) }
                    ?: it.toPhone?.takeIf { phone -> phone.length >= 11 }
                        ?.replaceRange(3, 9, "*".repeat(6))
                val chatData = ChatData(
                    linkManId = id,
                    avatar = "",
                    title = name
                )
                manager?.pushEvent(
                    EVENT_GO_TO_RN_PAGE,
                    RNPage(RN_PAGE_CHAT_VIEW, chatData).toWritableMap()
                )
            }
        )
        binding.run {
            blacklistView.run {
                addItemDecoration(LinearDividerDecoration.create(ContextCompat.getColor(context, R.color.divider),resources.dpToPx(0.5F),resources.dpToPx(79), orientation = RecyclerView.VERTICAL))
                adapter = blackListAdapter
            }
            blacklistRefreshHeader.setColorSchemeColors(Color.BLACK)
            blacklistRefreshLayout.run {
                setOnRefreshListener {
                    refreshBlacklist()
                }
                setOnLoadMoreListener {
                    getBlackList(++blackListPage)
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs on every attach, so each re-attach shows the loading state again and reloads
        // conversations from page 1.
        multiStateContainer.show(
            LoadingState::class.java,
            true,
            MessageListNotifyListenerAdapter(LoadingShownCallback)
        )
        refreshConversation()
    }

    private fun refreshConversation() {
        conversationPage = 1
        getConversation(conversationPage)
    }

    private fun refreshBlacklist() {
        blackListPage = 1
        getBlackList(blackListPage)
    }

    private fun getConversation(page: Int) {
        viewScope.launch(block = LoadConversationsCall(page, this))
    }

    private fun getBlackList(page: Int) {
        viewScope.launch(block = LoadBlackListCall(page, this))
    }

    /**
     * Reloads page 1 of both lists, whichever one is shown.
     */
    fun refresh() {
        refreshConversation()
        refreshBlacklist()
    }

    fun changeDisplay(type: String) {
        // Only the exact string "0" selects the conversation list; any other value shows the
        // blacklist.
        val isChatList = "0" == type
        binding.run {
            if (isChatList) {
                chatRefreshLayout.visibility = VISIBLE
                blacklistRefreshLayout.visibility = GONE
                // Moves the visible layout above its sibling in the frame's drawing order.
                chatRefreshLayout.bringToFront()
                multiStateContainer.show(LoadingState::class.java, true, MessageListNotifyListenerAdapter {})
                refreshConversation()
            } else {
                chatRefreshLayout.visibility = GONE
                blacklistRefreshLayout.visibility = VISIBLE
                blacklistRefreshLayout.bringToFront()
                multiStateContainer.show(LoadingState::class.java, true, MessageListNotifyListenerAdapter {})
                refreshBlacklist()
            }
        }
    }

    companion object {
        private const val RN_PAGE_CHAT_VIEW = "TapImDetailPage"
        private const val EVENT_SET_TOTAL_UNREAD_COUNT = "totalUnreadCountChanged"
        private const val EVENT_GO_TO_RN_PAGE = "goToRNPage"

        const val LIVE_EVENT_CHANT_TYPE = "LIVE_EVENT_CHANT_TYPE"

        const val LIVE_EVENT_REFRESH = "MessageListView"
    }

    /**
     * Returns a new sorted list and leaves the receiver as it was. Blacklisted items go after the
     * others, then pinned items come first, then items with unread messages. sortedWith is stable,
     * so full ties keep their input order. Example: A pinned with 0 unread, B unpinned with 3
     * unread, and C blacklisted and pinned sort as A, B, C.
     */
    internal fun List<SBConversation>.sortByTop() = sortedWith { o1, o2 ->
        when {
            // 已移入黑名单，排在未移入黑名单的会话后面
            o1.isBlacklist && !o2.isBlacklist -> 1
            !o1.isBlacklist && o2.isBlacklist -> -1
            // 置顶
            o1.isTop && !o2.isTop -> -1
            !o1.isTop && o2.isTop -> 1
            // 未读
            o1.unreadCount > 0 && o2.unreadCount == 0 -> -1
            o1.unreadCount == 0 && o2.unreadCount > 0 -> 1
            else -> 0
        }
    }
}
