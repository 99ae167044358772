/*
 * Native view showing one bundle's order details. setDetailData draws the given data at once, then
 * refresh fetches the detail again by orderPackageRelationId and sums the contact-record counts of
 * its clues before drawing a second time. Requests run in the view's coroutine scope, which is
 * cancelled when the view leaves its window. A per-frame layout pass keeps the children sized
 * while React Native lays out the host.
 */
package com.valdaria.clues

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.valdaria.clues.bean.BundledCluesItemResp
import com.valdaria.clues.bean.ClueItemReq
import com.valdaria.clues.bean.ClueVirtualNumberReq
import com.valdaria.clues.databinding.CluesViewBundledCluesDetailBinding
import com.valdaria.common.extensions.postFrameCallback
import com.valdaria.common.extensions.throttleClick
import com.valdaria.common.extensions.viewScope
import kotlinx.coroutines.launch

/**
 * 线索管理 => 套餐详情 【原生】
 */
class BundledCluesDetailView(
        context: Context,
        manager: BundledCluesDetailViewManager?
) : FrameLayout(context) {

    private val ui = CluesViewBundledCluesDetailBinding.inflate(LayoutInflater.from(context), this, true)
    private var detailData: BundledCluesItemResp? = null

    init {
        ui.orderHintView.throttleClick { OrderComplaintRulesDialog(context).show() }
        // Without this per-frame measure and layout, new text would not resize the children,
        // because the host drops their requestLayout.
        postFrameCallback()
    }

    fun setDetailData(data: BundledCluesItemResp) {
        detailData = data
        showDetail(data)
        refresh()
    }

    fun refresh() {
        // Without a relation ID there is nothing to fetch, so refresh does nothing until
        // setDetailData supplies one.
        val id = detailData?.orderPackageRelationId ?: return
        viewScope.launch {
            val resp = CluesRepository.getBundledCluesDetail(ClueItemReq(id))
            // On a failed fetch the data already shown stays as it is.
            if (!resp.isSuccess()) return@launch
            val data = resp.data()
            detailData = data
            // Counts are fetched one clue after another, and a failed count adds 0 instead of
            // aborting. For example, counts 3, failed and 2 show 已联系5次.
            showDetail(data, data.clueManagementModelList.orEmpty().sumOf {
                val count = CluesRepository.getContactRecordCount(ClueVirtualNumberReq(it.id, it.customerNumber))
                if (count.isSuccess()) count.data() else 0
            })
        }
    }

    private fun showDetail(data: BundledCluesItemResp, contactCount: Int? = null) {
        ui.bundleNameView.text = data.name
        ui.bundleRegionView.text = "区域：${data.regionName}"
        ui.bundleQuantityView.text = "线索数量：${data.customersQuantity}"
        // The contact text appears only on the refreshed pass. The first call from setDetailData
        // passes null and leaves it out.
        ui.bundleInDeliveryView.text = "已推送：${data.pushClueMount}/${data.customersQuantity}" +
                (contactCount?.let { "，已联系${it}次" } ?: "")
        ui.bundleExpirationDateView.text = "有效期：${data.startTimeDesc}-${data.endTimeDesc}"
        ui.orderNumberView.text = "订单编号：${data.customerOrderNo}"
        ui.orderPurchaseDateView.text = "购买时间：${data.buyTimeDesc}"
        ui.orderHintView.text = "可投诉${data.canComplaintCount}次，查看投诉规则>"
    }
}
