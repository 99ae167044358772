/*
 * Tests the bundle list view: its summary and progress bar, its package cards with their lead
 * rows, the pinned header, and collapsing and expanding a card. It also checks the three
 * goToRNPage events that the app sends to JS, a reload when JS asks for one, and how lead rows
 * show an empty or unknown tag. Views come from their ViewManager through CluesViewTestBase, and
 * the data comes from the seeded test server.
 */
package com.valdaria.clues

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.valdaria.clues.bean.ClueItemResp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BundledCluesViewTest : CluesViewTestBase() {

    @Test
    fun showsThePackagesWithSummaryAndProgressAndExpandsAndCollapsesThem() {
        val view = createView<BundledCluesView>("BundledCluesView")
        assertPackages(view, ALL)
        // 5 of 10 leads are pushed, so the bar shows 50.
        assertEquals("5", view.text(R.id.tvDistributeCount))
        assertEquals("/10", view.text(R.id.tvDistributeTotal))
        assertEquals(50, view.findViewById<ProgressBar>(R.id.progressBar).progress)

        val card = view.card(0)
        assertEquals("西湖区二手房潜客包>", card.text(R.id.bundledCluesNameView))
        assertEquals("已推送3/3", card.text(R.id.progressView))
        // the pinned header covers the top card's own header
        val list = view.findViewById<RecyclerView>(R.id.recyclerView)
        // Item decorations only take part when the list is drawn, so it is drawn once into a
        // bitmap of its own size.
        list.draw(Canvas(Bitmap.createBitmap(list.width, list.height, Bitmap.Config.ARGB_8888)))
        val sticky = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.filterIsInstance<StickyHeaderDecoration>().single()
        // getHeaderView is private, so it is reached through reflection; its first child is the
        // pinned header row.
        val pinned = (StickyHeaderDecoration::class.java.getDeclaredMethod("getHeaderView").apply { isAccessible = true }.invoke(sticky) as ViewGroup).getChildAt(0)
        val own = card.findViewById<View>(R.id.progressView).parent as View
        // The pinned row must sit at the card's own header row in list coordinates, at the same
        // left and width.
        assertEquals(card.left + own.left to own.width, pinned.left to pinned.width)
        assertEquals("收起", card.text(R.id.expandToggleTextView))
        // Phone numbers are shown masked.
        assertEquals("139******01", lead(card, 0).text(R.id.cluePhoneView))
        // The third lead of P1 shows the "补发时间：" label.
        assertEquals("补发时间：", lead(card, 2).text(R.id.dateLabel))
        val leads = card.findViewById<View>(R.id.expandableLayout)
        click(card.findViewById(R.id.btnExpandToggle))
        // Collapsing does not finish within the click, so this waits for the lead list to be gone.
        waitUntil { leads.visibility == View.GONE }
        assertEquals("展开", card.text(R.id.expandToggleTextView))
        click(card.findViewById(R.id.btnExpandToggle))
        waitUntil { card.text(R.id.expandToggleTextView) == "收起" }
        assertEquals(View.VISIBLE, leads.visibility)

        // P3 has no leads, so it shows the pending hint and no expand toggle.
        val pending = view.card(2)
        assertEquals(View.VISIBLE, pending.findViewById<View>(R.id.pendingHintView).visibility)
        assertEquals(View.GONE, pending.findViewById<View>(R.id.btnExpandToggle).visibility)
    }

    @Test
    fun sendsTheThreeGoToRNPageEvents() {
        val view = createView<BundledCluesView>("BundledCluesView")
        assertPackages(view, ALL)
        val card = view.card(0)
        // Tapping the card sends TapClueDetailButton with the package's orderPackageRelationId,
        // R1.
        click(card)
        assertEquals("TapClueDetailButton", lastGoToRNPage().getString("target"))
        assertEquals("R1", lastGoToRNPage().getMap("params")!!.getString("orderPackageRelationId"))
        click(lead(card, 1).findViewById(R.id.btnCheckout))
        assertEquals("TapClueOrderDetailButton", lastGoToRNPage().getString("target"))
        // For checkout, params is the order id as a plain string, not a map.
        assertEquals("O12", lastGoToRNPage().getString("params"))
        click(lead(card, 2).findViewById(R.id.btnCheckout))
        assertEquals("O13", lastGoToRNPage().getString("params"))
        // Transfer on the first lead of P2 sends TapCluePrivateButton with that lead's id, L21.
        click(lead(view.card(1), 0).findViewById(R.id.btnTransfer))
        assertEquals("TapCluePrivateButton", lastGoToRNPage().getString("target"))
        assertEquals("L21", lastGoToRNPage().getMap("params")!!.getString("id"))
    }

    @Test
    fun refreshesWhenJsAsks() {
        val view = createView<BundledCluesView>("BundledCluesView")
        assertPackages(view, ALL)
        // L22 starts with no contact on the server.
        assertEquals("未联系", lead(view.card(1), 1).text(R.id.tagView))
        recordContact("L22", "13922220002")

        // The type "BundleClues" reloads this list, after which the recorded contact changes L22's
        // tag.
        refreshFromJs("BundleClues")
        waitUntil { lead(view.card(1), 1).text(R.id.tagView) == "已联系" }
    }

    @Test
    fun aReboundLeadRowShowsItsOwnTagAndActionsOnly() {
        val view = createView<BundledCluesView>("BundledCluesView")
        assertPackages(view, ALL)
        val card = view.card(0)
        // Replaces the rows of P1's lead list straight in its adapter, with no request to the
        // server.
        val adapter = card.findViewById<RecyclerView>(R.id.cluesRecyclerView).adapter as MultiTypeAdapter
        val leads = adapter.items.map { it as ClueItemResp }
        // the rows of tagged leads take a lead without a tag and one with a tag the app does not know
        adapter.items = listOf(leads[1].copy(tag = null), leads[2].copy(tag = "REVISITED", tagDesc = "已回访"))
        adapter.notifyDataSetChanged()
        // Waits for the layout pass, so the new rows are bound before they are read.
        waitUntil { !card.isLayoutRequested }
        // A lead with a null tag hides the tag view.
        assertEquals(View.GONE, lead(card, 0).findViewById<View>(R.id.tagView).visibility)
        // An unknown tag shows its tagDesc.
        assertEquals("已回访", lead(card, 1).text(R.id.tagView))
        (0..1).forEach { row ->
            assertEquals("推送时间：", lead(card, row).text(R.id.dateLabel))
            // Both rows keep the default date label and hide all three action buttons.
            assertEquals(listOf(View.GONE, View.GONE, View.GONE), listOf(R.id.btnCall, R.id.btnTransfer, R.id.btnCheckout).map { lead(card, row).findViewById<View>(it).visibility })
        }
    }
}
