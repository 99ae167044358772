/*
 * Bottom-sheet dialog with one date wheel shared by two tabs: tapping the start or end label
 * chooses which date the wheel edits. Before a tab switch or a confirm, the wheel's current date
 * is written back to the side being edited. start and end hold the two dates, and editingStart
 * says which one the wheel shows. Confirm rejects a start later than the end with a toast;
 * otherwise it passes both values to the builder's callback and closes. Instances come only from
 * Builder.build().
 */
package com.valdaria.common.ui.widget.picker

import android.app.Activity
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.hjq.toast.ToastUtils
import com.valdaria.common.R
import com.valdaria.common.databinding.CommonDialogDateWheelViewBinding

/**
 * 起止日期选择弹窗：点击开始/结束页签切换滚轮所选的日期，确认后回调两者当天 0 点的时间戳（毫秒字符串）
 */
class DateWheelPicker private constructor(activity: Activity, builder: Builder) : BottomSheetDialog(activity) {

    private val ui = CommonDialogDateWheelViewBinding.inflate(layoutInflater)
    /**
     * With no start given, today is used. Kotlin runs initializers in order, so end can read
     * start: with no end given, the end begins equal to the start, and an untouched dialog passes
     * the order check.
     */
    private var start = builder.startValue ?: DateEntity.today()
    private var end = builder.endValue ?: start
    private var editingStart = true

    init {
        setContentView(ui.root)
        setOnShowListener {
            // Runs on every show and replaces the background of the Material bottom-sheet
            // container with the white top-rounded drawable. If the container is not found, the
            // safe call skips this.
            findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
                ?.setBackgroundResource(R.drawable.bg_white_top_round10)
        }
        ui.timeStartView.setOnClickListener { edit(true) }
        ui.timeEndView.setOnClickListener { edit(false) }
        ui.close.setOnClickListener { dismiss() }
        ui.confirm.setOnClickListener {
            // The wheel holds only the active tab's date, so it is saved first; without this, the
            // last scroll would be lost. Example: a start on the 10th and an end on the 1st of the
            // same month shows the toast and keeps the dialog open.
            keepWheelDate()
            if (start.toTimeInMillis() > end.toTimeInMillis()) {
                ToastUtils.show("开始日期不能晚于结束日期")
                return@setOnClickListener
            }
            builder.onDateSelected?.invoke(start.toTimeInMillis().toString(), end.toTimeInMillis().toString())
            dismiss()
        }
        // The wheel opens on the start date, matching the initial editingStart = true.
        ui.dateWheelLayout.setDefaultValue(start)
        showDates()
    }

    private fun edit(startSide: Boolean) {
        // Saves the wheel into the side being left before the flag flips, so tapping the already
        // active tab just reloads the same date.
        keepWheelDate()
        editingStart = startSide
        ui.dateWheelLayout.setDefaultValue(if (startSide) start else end)
        showDates()
    }

    private fun keepWheelDate() {
        if (editingStart) start = ui.dateWheelLayout.selectedDate else end = ui.dateWheelLayout.selectedDate
    }

    private fun showDates() {
        ui.timeStartView.text = start.format()
        ui.timeEndView.text = end.format()
        ui.timeStartView.setTextColor(tabColor(editingStart))
        ui.timeEndView.setTextColor(tabColor(!editingStart))
    }

    private fun tabColor(editing: Boolean) =
        ContextCompat.getColor(context, if (editing) R.color.text_primary else R.color.text_description)

    /**
     * Zero-pads month and day: month 5 and day 3 become 05 and 03.
     */
    private fun DateEntity.format() = "%d-%02d-%02d".format(year, month, day)

    class Builder(private val activity: Activity) {
        internal var startValue: DateEntity? = null
        internal var endValue: DateEntity? = null
        internal var onDateSelected: ((start: String, end: String) -> Unit)? = null

        // Null keeps the default: today for the start, and the start for the end.
        fun setStartValue(value: DateEntity?) = apply { startValue = value }

        fun setEndValue(value: DateEntity?) = apply { endValue = value }

        fun setOnDateSelected(block: (start: String, end: String) -> Unit) = apply { onDateSelected = block }

        fun build() = DateWheelPicker(activity, this)
    }
}
