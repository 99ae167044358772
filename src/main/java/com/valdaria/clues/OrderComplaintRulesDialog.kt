/*
 * Wraps a bottom sheet dialog that shows the complaint rules layout, and gives its sheet container
 * a white top-rounded background when shown.
 */
package com.valdaria.clues

import android.content.Context
import android.widget.FrameLayout
import android.view.LayoutInflater
import com.google.android.material.bottomsheet.BottomSheetDialog

class OrderComplaintRulesDialog(context: Context) {
    private val dialog =
        BottomSheetDialog(context).apply {
            setContentView(LayoutInflater.from(context).inflate(R.layout.clues_dialog_order_complaint_rules, null))
            setOnShowListener {
                // The lookup is null-guarded, so if the container is missing, the default
                // background stays.
                val bottomSheet: FrameLayout? = (it as BottomSheetDialog).findViewById(R.id.design_bottom_sheet)
                bottomSheet?.setBackgroundResource(R.drawable.bg_white_top_round10)
            }
        }

    fun show() {
        dialog.show()
    }
}
