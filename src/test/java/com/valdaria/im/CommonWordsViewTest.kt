/*
 * Tests the common-words view end to end against the replacement server. Words saved through
 * SBRepository appear as rows, and a drag reported through the view's ItemTouchHelper callback
 * reorders them. The edit button opens a React Native page, the LiveEventBus edit and add events
 * change the stored words, and a long-press confirmed in the dialog deletes a row. Each step acts
 * on the view and then waits with idle until the repository or adapter reaches the expected state.
 * The steps depend on one another in order.
 */
package com.valdaria.im

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.facebook.react.bridge.JavaOnlyMap
import com.jeremyliao.liveeventbus.LiveEventBus
import com.valdaria.im.bean.CommonWordsData
import com.valdaria.im.commonwords.CommonWordsView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CommonWordsViewTest : ImHost(agent = "B7", person = "M7") {

    /**
     * Reads the stored words, blocking, so checks rely on storage rather than on what the adapter
     * shows.
     */
    private fun words() = runBlocking { SBRepository.getCommonWordByPersonId().data() }

    /** The row at [position] once it shows [content]. */
    private fun RecyclerView.holder(position: Int, content: String): RecyclerView.ViewHolder {
        scrollToPosition(position)
        // A recycled holder at this position can still show an older word, so wait until its text
        // matches before returning it.
        idle { findViewHolderForAdapterPosition(position)?.itemView?.findViewById<TextView>(R.id.textView)?.text?.toString() == content }
        return findViewHolderForAdapterPosition(position)!!
    }

    @Test
    fun listReorderEditAddAndDelete() {
        runBlocking { listOf("甲", "乙", "丙").forEach { SBRepository.saveCommonWord(it) } }
        val view = create<CommonWordsView>("FrequentMessagesView")
        val list = view.findViewById<RecyclerView>(R.id.commonWordsListView)
        idle { list.adapter!!.itemCount == 3 }

        // a drag of the first word onto the last, as ItemTouchHelper reports it
        val helper = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        // The helper exposes no getter for its callback, so the test reads the private mCallback
        // field by reflection.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        callback.onMove(list, list.holder(0, "甲"), list.holder(2, "丙"))
        // After the move, position 2 shows 甲; clearView ends the drag.
        callback.clearView(list, list.holder(2, "甲"))
        // The rows are swapped, not shifted: 甲,乙,丙 becomes 丙,乙,甲, not 乙,丙,甲.
        idle { words().map { it.content } == listOf("丙", "乙", "甲") }

        list.holder(0, "丙").itemView.findViewById<View>(R.id.btnEdit).performClick()
        val page = events("goToRNPage").last() as JavaOnlyMap
        assertEquals("TapIMCLAddButton", page.getString("target"))
        assertEquals(words()[0].id to "丙", page.getMap("params")!!.let { it.getString("id") to it.getString("content") })

        // Carries the first word's id, so 丙 is replaced in place by 丁.
        LiveEventBus.get<CommonWordsData>("editCommonLanguage").post(CommonWordsData(words()[0].id, "丁"))
        idle { words().map { it.content } == listOf("丁", "乙", "甲") }
        LiveEventBus.get<String>("addCommonLanguage").post("戊")
        idle { list.adapter!!.itemCount == 4 }
        // The added word 戊 goes to the end, as the order checked below shows.
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())

        list.holder(1, "乙").itemView.performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle { list.adapter!!.itemCount == 3 }
        // Deleting the row at position 1 turns 丁,乙,甲,戊 into 丁,甲,戊.
        assertEquals(listOf("丁", "甲", "戊"), words().map { it.content })
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        view.deleteCommonWordById("missing")
        // An unknown id gets its own toast; the answer is asynchronous, hence the wait.
        idle { ShadowToast.getTextOfLatestToast() == "常用语不存在" }

        runBlocking { SBRepository.saveCommonWord("己") }
        // A word saved without the view shows only after this refresh event, taking the count from
        // 3 to 4.
        LiveEventBus.get<Any>("CommonWordsView").post("")
        idle { list.adapter!!.itemCount == 4 }

        // the last word deleted leaves the list empty
        runBlocking { words().drop(1).forEach { SBRepository.deleteCommonWordById(it.id!!) } }
        // Every word but the first is deleted in storage, so one row should be left.
        LiveEventBus.get<Any>("CommonWordsView").post("")
        idle { list.adapter!!.itemCount == 1 }
        list.holder(0, words().single().content).itemView.performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Deleting the only word leaves an empty list.
        idle { list.adapter!!.itemCount == 0 }
    }
}
