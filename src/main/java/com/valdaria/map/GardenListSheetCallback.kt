/*
 * Keeps the garden list sheet's header and list scrolling in step with the sheet's state, and
 * drops the selected garden when the sheet is hidden.
 */
package com.valdaria.map

import android.view.View
import com.valdaria.map.databinding.ViewGardenListBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior

class GardenListSheetCallback(private val binding: ViewGardenListBinding, private val view: MapMatchHouseView) :
    BottomSheetBehavior.BottomSheetCallback() {


    override fun onStateChanged(bottomSheet: View, newState: Int) {
        when (newState) {
            BottomSheetBehavior.STATE_EXPANDED -> {
                binding.titleCollapsedView.visibility = View.GONE
                binding.titleExpandedView.visibility = View.VISIBLE
                // Nested scrolling is off while expanded and on while collapsed; other states,
                // such as dragging, change nothing.
                binding.listView.isNestedScrollingEnabled = false
            }
            BottomSheetBehavior.STATE_COLLAPSED -> {
                binding.titleCollapsedView.visibility = View.VISIBLE
                binding.titleExpandedView.visibility = View.GONE
                binding.listView.isNestedScrollingEnabled = true
            }
            BottomSheetBehavior.STATE_HIDDEN -> {
                // Hiding clears the selected garden id and response, then calls markClicked on the
                // third overlay if one exists.
                view.gardenId = null
                view.gardenResp = null
                view.mThirdOverlay?.markClicked()
            }
            else -> {}
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
    }
}
