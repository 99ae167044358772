/*
 * Handles a distribute-status filter selection: it shows the label, stores the status in the
 * view's request, reloads, and records an analytics event.
 */
package com.valdaria.clues

import com.valdaria.clues.bean.FilterItem
import com.valdaria.clues.databinding.CluesViewBundledCluesBinding
import com.valdaria.common.BuryingPoint

internal class DistributeStatusFilterListener(
    private val binding: CluesViewBundledCluesBinding,
    private val bundledCluesView: BundledCluesView
) : (FilterItem) -> Unit {
    override fun invoke(selected: FilterItem) {
        binding.filterDistributeStatusText.text = selected.text
        // An empty enumString means no filter, so null clears the status.
        bundledCluesView.req.distributeStatus = if (selected.enumString.isEmpty()) null else selected.enumString
        // Runs after req is updated, so the reload uses the new status.
        binding.refreshLayout.autoRefresh()
        BuryingPoint.inject(
            "线索管理",
            "潜客包",
            "切换标签页",
            hashMapOf("落地标签" to selected.text)
        )
    }
}
