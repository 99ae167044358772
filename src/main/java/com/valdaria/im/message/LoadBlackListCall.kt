/*
 * Coroutine body that loads one shield-list page from the SDK into the message list view's black
 * list adapter. It first shows the error or success state from the HTTP result. On a failed
 * business result it steps the page back; otherwise it replaces the items for page 1 or appends
 * them for later pages, closing the matching indicator.
 */
package com.valdaria.im.message

import android.annotation.SuppressLint
import com.valdaria.common.ui.state.ErrorState
import com.valdaria.im.Constants
import com.valdaria.im.bean.Empty
import com.prisavex.im.KSdk
import com.zy.multistatepage.MultiState
import com.zy.multistatepage.state.SuccessState
import kotlinx.coroutines.CoroutineScope

@SuppressLint("NotifyDataSetChanged")
internal class LoadBlackListCall(
    private val page: Int,
    private val view: MessageListView,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val response = KSdk.getInstance().queryShieldPage(page, Constants.PAGE_SIZE)
        // Only HTTP success picks the state here; the business result is checked below either way.
        if (!response.isHttpOk) {
            view.multiStateContainer.show(
                ErrorState::class.java,
                true,
                BlackListNotifyListenerAdapter(
                    BlackListErrorRetry(view)
                )
            )
        } else {
            view.multiStateContainer.show(
                SuccessState::class.java,
                true,
                BlackListNotifyListenerAdapter { _: MultiState -> }
            )
        }
        if (!response.isSuccess) {
            // A failed later page steps blackListPage back by one; page 1 leaves it as is.
            if (page > 1) view.blackListPage--
            view.binding.blacklistRefreshLayout.finishRefresh()
            // Both indicators are closed, whichever one started the load.
            view.binding.blacklistRefreshLayout.finishLoadMore()
            return
        }
        val list = response.data().items
        if (list.isNullOrEmpty()) {
            if (page == 1) {
                // An empty first page shows one Empty placeholder; an empty later page just ends
                // load-more.
                view.blackListAdapter.items = listOf(Empty())
                view.blackListAdapter.notifyDataSetChanged()
                view.binding.blacklistRefreshLayout.finishRefresh()
            } else {
                view.binding.blacklistRefreshLayout.finishLoadMore()
            }
            return
        }
        if (page == 1) {
            view.blackListAdapter.items = list
            view.blackListAdapter.notifyDataSetChanged()
            view.binding.blacklistRefreshLayout.finishRefresh()
        } else {
            val oldList = view.blackListAdapter.items
            view.blackListAdapter.items = oldList + list
            // Only new rows are announced, starting at the old size; for example, 20 old and 20
            // new items insert positions 20 to 39.
            view.blackListAdapter.notifyItemRangeInserted(oldList.size, list.size)
            view.binding.blacklistRefreshLayout.finishLoadMore()
        }
    }
}
