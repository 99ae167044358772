/*
 * Checks the bundle detail view that React Native creates with props. It first shows the name
 * passed in the props, then the package and order details loaded from the server. It then checks
 * that the contact count rises after a recorded call and a refresh from JS. Last, it checks that
 * the order hint opens a bottom sheet.
 */
package com.valdaria.clues

import com.facebook.react.bridge.JavaOnlyMap
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class BundledCluesDetailViewTest : CluesViewTestBase() {

    @Test
    fun showsThePackageAndOrderInfoAndTheComplaintRules() {
        // The number is a Double because the map stands for props from JS.
        val detail = JavaOnlyMap.of("id", "P1", "orderPackageRelationId", "R1", "name", "西湖区潜客包", "canComplaintCount", 1.0)
        val view = createView<BundledCluesDetailView>("BundledCluesDetailView", JavaOnlyMap.of("detailData", detail))
        assertEquals("西湖区潜客包", view.text(R.id.bundleNameView))
        // The name from the props is replaced once the server's detail arrives.
        waitUntil { view.text(R.id.bundleNameView) == "西湖区二手房潜客包" }
        assertEquals("区域：西湖区", view.text(R.id.bundleRegionView))
        assertEquals("有效期：2024.05.06-2024.08.06", view.text(R.id.bundleExpirationDateView))
        assertEquals("订单编号：SO202405060001", view.text(R.id.orderNumberView))
        assertEquals("购买时间：2024.05.06", view.text(R.id.orderPurchaseDateView))
        waitUntil { view.text(R.id.bundleInDeliveryView).contains("已联系") }

        // Reads the contact count as it stands, so the check below does not depend on the seeded
        // value.
        val contacts = Regex("已联系(\\d+)次").find(view.text(R.id.bundleInDeliveryView))!!.groupValues[1].toInt()
        recordContact("L13", "13911110003")
        refreshFromJs("BundledCluesDetail")
        // One recorded call plus a refresh of type "BundledCluesDetail" raises the count by
        // exactly one.
        waitUntil { view.text(R.id.bundleInDeliveryView) == "已推送：3/3，已联系${contacts + 1}次" }

        click(view.findViewById(R.id.orderHintView))
        assertTrue(ShadowDialog.getLatestDialog() is BottomSheetDialog && ShadowDialog.getLatestDialog().isShowing)
    }
}
