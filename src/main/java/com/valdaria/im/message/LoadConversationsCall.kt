/*
 * Coroutine body for one conversation page. It shows the error or success state from the HTTP
 * result and stops on a failed business result. It then starts one shield query per conversation
 * and one user-info batch in the given scope, merges their answers into SBConversation items, and
 * sorts them. Finally it replaces mConversations for page 1 or appends to it for later pages.
 */
package com.valdaria.im.message

import android.annotation.SuppressLint
import com.valdaria.common.ui.state.ErrorState
import com.valdaria.im.Constants
import com.valdaria.im.bean.ChannelEnum
import com.valdaria.im.bean.Empty
import com.valdaria.im.bean.SBConversation
import com.prisavex.im.KSdk
import com.zy.multistatepage.state.SuccessState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/** Loads a page of conversations, each with its shield status and the agent's record of the user. */
@SuppressLint("NotifyDataSetChanged")
internal class LoadConversationsCall(
    private val page: Int,
    private val view: MessageListView,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val response = KSdk.getInstance().getConversation(page, Constants.PAGE_SIZE)
        // Only HTTP success picks the state shown; the error state's retry refreshes the view.
        if (!response.isHttpOk) {
            view.multiStateContainer.show(
                ErrorState::class.java,
                true,
                ConversationNotifyListenerAdapter(
                    ConversationErrorRetry(view)
                )
            )
        } else {
            view.multiStateContainer.show(
                SuccessState::class.java,
                true,
                ConversationNotifyListenerAdapter(
                    SuccessShownCallback
                )
            )
        }
        if (!response.isSuccess) {
            // A failed later page steps conversationPage back by one, and both indicators are
            // closed.
            if (page > 1) view.conversationPage--
            view.binding.chatRefreshLayout.finishRefresh()
            view.binding.chatRefreshLayout.finishLoadMore()
            return
        }
        val list = response.data().items
        if (list.isNullOrEmpty()) {
            if (page == 1) {
                // Cleared so mConversations keeps no old rows while the adapter shows only the
                // Empty placeholder.
                view.mConversations.clear()
                view.chatListAdapter.items = listOf(Empty())
                view.chatListAdapter.notifyDataSetChanged()
                view.binding.chatRefreshLayout.finishRefresh()
            } else {
                view.binding.chatRefreshLayout.finishLoadMore()
            }
            return
        }
        // All shield queries and the user-info batch are started before any of them is awaited.
        val shieldJobs = list.map { scope.async(block = ShieldStatusCall(it)) }
        val userInfoListJob = scope.async(block = UserInfoListCall(list.map { it.linkmanId }))
        // A failed batch becomes an empty list, so every row keeps its own name and gets false
        // top, pushed and pay flags.
        val userInfoList = userInfoListJob.await().takeIf { it.isSuccess() }?.data().orEmpty()
        val conversations = list.mapIndexed { index, res ->
            val shieldStatus = shieldJobs[index].await().takeIf { it.isSuccess }?.data()
            // Matched by user id; with duplicates the first record wins, and no match leaves
            // userInfo null.
            val userInfo = userInfoList.firstOrNull { it.userId == res.linkmanId }
            // Remarks replace the name only when non-empty, and top is true only for the string
            // "1".
            SBConversation(
                id = res.id,
                messageType = res.messageType,
                messageBody = res.messageBody,
                messageStatus = res.messageStatus,
                lastTypeVersion = res.lastTypeVersion,
                lastSource = res.lastSource,
                lastFromTime = res.lastFromTime,
                linkmanId = res.linkmanId,
                linkmanName = userInfo?.userRemarks?.takeIf { it.isNotEmpty() } ?: res.linkmanName,
                linkmanPhone = res.linkmanPhone,
                linkmanPhotoUrl = res.linkmanPhotoUrl,
                linkmanOrgan = res.linkmanOrgan,
                unreadCount = res.unreadCount,
                isTop = userInfo?.top == "1",
                channelEnum = ChannelEnum.nameOf(userInfo?.channelEnum),
                channel = userInfo?.channel,
                sourceEnum = userInfo?.sourceEnum,
                isPushed = userInfo?.isPushed == true,
                isPay = userInfo?.isPay == true,
                boothTypeEnum = userInfo?.boothTypeEnum,
                isBlacklist = shieldStatus?.blacklist == true,
                isShield = shieldStatus?.shield == true,
                transferPhones = userInfo?.phones
            )
        }
        // Sorted per page, so a later page is ordered only within itself and then appended after
        // earlier rows.
        val sorted = with(view) { conversations.sortByTop() }
        if (page == 1) {
            view.mConversations.clear()
            view.mConversations.addAll(sorted)
            // On page 1 the adapter is given mConversations itself after the list is refilled.
            view.chatListAdapter.items = view.mConversations
            view.chatListAdapter.notifyDataSetChanged()
            view.binding.chatRefreshLayout.finishRefresh()
        } else {
            // Later pages only append and announce the new range; for example, 20 held plus 20 new
            // insert positions 20 to 39. The adapter items are not reassigned here.
            val oldSize = view.mConversations.size
            view.mConversations.addAll(sorted)
            view.chatListAdapter.notifyItemRangeInserted(oldSize, sorted.size)
            view.binding.chatRefreshLayout.finishLoadMore()
        }
    }
}
