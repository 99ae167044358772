/*
 * Shows the user's saved common phrases in a vertical list inside a FrameLayout. Rows can be
 * reordered by dragging, edited through a React Native page reached via the manager, or deleted
 * after a confirmation dialog. mCommonWords is the one list that both the adapter and every
 * repository call read. Each successful save, reorder, edit or delete posts on the
 * "live_event_refresh_common_words" bus and then reloads the list from SBRepository. Loading also
 * happens on attach and on refresh(), and all repository calls run in viewScope coroutines.
 */
package com.valdaria.im.commonwords

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.valdaria.common.BuryingPoint
import com.valdaria.common.bean.RNPage
import com.valdaria.common.extensions.dpToPx
import com.valdaria.common.extensions.viewScope
import com.valdaria.im.R
import com.valdaria.im.SBRepository
import com.valdaria.im.bean.CommonWordsData
import com.valdaria.im.bean.IMCommonWordsRes
import com.valdaria.im.databinding.ViewCommonWordsListBinding
import com.valdaria.common.extensions.postFrameCallback
import com.valdaria.common.extensions.toWritableMap
import com.drakeet.multitype.MultiTypeAdapter
import com.hi.dhl.binding.viewbind.ViewGroupViewBinding
import com.hjq.toast.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.rubensousa.decorator.LinearMarginDecoration
import kotlinx.coroutines.launch
import java.util.Collections

class CommonWordsView : FrameLayout {

    /**
     * Null when built through the two short constructors; then edit taps push no event and nothing
     * opens.
     */
    private val manager: CommonWordsViewManager?
    private val binding by ViewGroupViewBinding(
        ViewCommonWordsListBinding::class.java,
        LayoutInflater.from(context)
    )
    /**
     * Backing data for the adapter; because it is changed in place, every change here is followed
     * by a matching notify call on mAdapter.
     */
    private val mCommonWords = ArrayList<IMCommonWordsRes>()
    private val mAdapter = MultiTypeAdapter()

    constructor(
        context: Context,
        manager: CommonWordsViewManager?,
        attrs: AttributeSet? = null, defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        this.manager = manager
        initialize(context)
        postFrameCallback()
    }

    constructor(context: Context, attrs: AttributeSet) : this(context, null, attrs, 0)
    constructor(context: Context) : this(context, null, null, 0)

    private fun initialize(context: Context) {
        binding.commonWordsListView.run {
            addItemDecoration(
                LinearMarginDecoration.createVertical(
                    resources.dpToPx(
                        10
                    )
                )
            )
            // Drives drag-to-reorder; it allows no swiping.
            val callback: ItemTouchHelper.Callback =
                object : ItemTouchHelper.Callback() {

                    override fun getMovementFlags(
                        recyclerView: RecyclerView,
                        viewHolder: RecyclerView.ViewHolder
                    ): Int {
                        // Only vertical drag directions are set; the swipe flags are 0.
                        return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
                    }

                    // Long-press drag is off, so a drag only starts when something calls startDrag
                    // on the helper handed to CommonWordsEditViewBinder.
                    override fun isLongPressDragEnabled(): Boolean {
                        return false
                    }

                    override fun isItemViewSwipeEnabled(): Boolean {
                        return false
                    }

                    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

                    override fun onMove(
                        recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                        target: RecyclerView.ViewHolder
                    ): Boolean {
                        // ItemTouchHelper calls onMove for each position the row passes, so
                        // adjacent swaps add up: dragging A from 0 to 2 in [A,B,C] swaps (0,1) to
                        // give [B,A,C], then (1,2) to give [B,C,A].
                        val fromPosition = viewHolder.bindingAdapterPosition
                        val toPosition = target.bindingAdapterPosition
                        Collections.swap(mCommonWords, fromPosition, toPosition)
                        mAdapter.notifyItemMoved(fromPosition, toPosition)
                        return true
                    }

                    override fun clearView(
                        recyclerView: RecyclerView,
                        viewHolder: RecyclerView.ViewHolder
                    ) {
                        // clearView runs once the row is released, so the whole new order goes to
                        // the server once per gesture rather than after every swap.
                        super.clearView(recyclerView, viewHolder)
                        updateCommonWordSort()
                    }

                }

            val helper = ItemTouchHelper(callback)
            helper.attachToRecyclerView(this)
            mAdapter.register(
                CommonWordsEditViewBinder(
                    helper,
                    onEdit = {
                        manager?.pushEvent(
                            EVENT_GO_TO_RN_PAGE,
                            RNPage(
                                RN_PAGE_ADD_COMMON_WORDS,
                                CommonWordsData(it.id, it.content)
                            ).toWritableMap()
                        )
                    },
                    onDelete = {
                        AlertDialog.Builder(context)
                            .setTitle("提示")
                            .setMessage("是否删除该常用语")
                            .setNegativeButton("取消") { dialog, _ ->
                                dialog.dismiss()
                            }
                            .setPositiveButton("确定") { dialog, _ ->
                                dialog.dismiss()
                                // Here it is the id string that the binder passes to onDelete, and
                                // the delete is only sent after the user confirms.
                                deleteCommonWordById(it)
                            }
                            .create()
                            .show()
                    }
                )
            )
            mAdapter.items = mCommonWords
            adapter = mAdapter
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Every attach fetches again, so a view that is detached and re-attached reloads its data.
        getCommonWordByPersonId()
    }

    fun refresh() {
        getCommonWordByPersonId()
    }

    fun addCommonLanguage(content: String) {
        // On success it posts the refresh event, shows a toast and reloads; on failure it shows
        // the server message only when one exists.
        viewScope.launch {
            val response = SBRepository.saveCommonWord(content)
            if (response.isSuccess()) {
                LiveEventBus.get<Any>("live_event_refresh_common_words").post("")
                ToastUtils.show("保存成功")
                getCommonWordByPersonId()
            } else {
                response.msg()?.let { ToastUtils.show(it) }
            }
        }

        // Sits outside the coroutine, so the event is recorded at once, whether or not the save
        // later succeeds.
        BuryingPoint.inject(
            "消息", "IM微聊",
            "新增常用语", mapOf("文本" to content)
        )
    }

    fun editCommonLanguage(data: CommonWordsData) {
        // Changes the first entry whose id matches and stops there; an unknown id changes nothing
        // and sends no request.
        mCommonWords.forEachIndexed { index, it ->
            if (it.id == data.id) {
                it.content = data.content
                mAdapter.notifyItemChanged(index)
                // The edit reaches the server by sending the whole list through the sort update;
                // true only adds the success toast.
                updateCommonWordSort(true)
                return
            }
        }
    }

    internal fun getCommonWordByPersonId() {
        viewScope.launch {
            val response = SBRepository.getCommonWordByPersonId()
            if (response.isSuccess()) {
                response.data()?.let {
                    // The list is replaced only on success with non-null data; otherwise the rows
                    // already shown stay as they are.
                    mCommonWords.clear()
                    mCommonWords.addAll(it)
                    mAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    private fun updateCommonWordSort(isEdit: Boolean = false) {
        viewScope.launch {
            // Sends the current in-memory order, so it also carries any edited content written
            // into the entries beforehand.
            val response = SBRepository.updateCommonWordSort(mCommonWords)
            if (response.isSuccess()) {
                LiveEventBus.get<Any>("live_event_refresh_common_words").post("")
                if (isEdit) {
                    ToastUtils.show("保存成功")
                }
                getCommonWordByPersonId()
            } else {
                response.msg()?.apply { ToastUtils.show(this) }
            }
        }
    }


    internal fun deleteCommonWordById(id: String) {
        viewScope.launch {
            // Deletes on the server first and only removes the row from view through the reload
            // that follows success.
            val response = SBRepository.deleteCommonWordById(id)
            if (response.isSuccess()) {
                ToastUtils.show("删除成功")
                LiveEventBus.get<Any>("live_event_refresh_common_words").post("")
                getCommonWordByPersonId()
            } else {
                response.msg()?.apply { ToastUtils.show(this) }
            }
        }
    }

    companion object {
        const val LIVE_EVENT_REFRESH = "CommonWordsView"
        const val LIVE_EVENT_ADD_COMMON_LANGUAGE = "addCommonLanguage"
        const val LIVE_EVENT_EDIT_COMMON_LANGUAGE = "editCommonLanguage"
        private const val EVENT_GO_TO_RN_PAGE = "goToRNPage"
        /**
         * Page name put into the RNPage that is pushed when a row's edit action is tapped.
         */
        const val RN_PAGE_ADD_COMMON_WORDS = "TapIMCLAddButton"
    }
}
