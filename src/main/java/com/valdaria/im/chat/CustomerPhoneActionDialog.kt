/*
 * Shows a bottom sheet offering call, copy and an optional add action for one phone number. The
 * init block inflates the layout, binds the buttons and wires call, copy and cancel, while the add
 * button gets a handler only through setOnAddClickListener. Call and copy each log an analytics
 * event and then dismiss the sheet; show must be called to display it.
 */
package com.valdaria.im.chat

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.valdaria.common.BuryingPoint
import com.valdaria.common.extensions.throttleClick
import com.valdaria.im.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.hjq.toast.ToastUtils

class CustomerPhoneActionDialog(
    val context: Context,
    phoneNumber: String,
    enableAdd: Boolean = true,
) {
    private val dialog = BottomSheetDialog(context)

    private val btnAdd: AppCompatTextView
    private val btnCall: AppCompatTextView
    private val btnCopy: AppCompatTextView
    private val btnCancel: AppCompatTextView
    private val divider: View

    init {
        val contentView = LayoutInflater.from(context)
            .inflate(R.layout.dialog_customer_phone_action, null)
        btnAdd = contentView.findViewById(R.id.btnAdd)
        btnCall = contentView.findViewById(R.id.btnCall)
        btnCopy = contentView.findViewById(R.id.btnCopy)
        btnCancel = contentView.findViewById(R.id.btnCancel)
        divider = contentView.findViewById(R.id.divider)
        // When enableAdd is false, the add button and its divider are hidden together, leaving
        // only call, copy and cancel.
        btnAdd.isVisible = enableAdd
        divider.isVisible = enableAdd

        btnCall.throttleClick {
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:$phoneNumber")
            // Dial only when some activity can handle the tel: URI; the event is logged and the
            // sheet dismissed either way.
            if (intent.resolveActivity(it.context.packageManager) != null) {
                it.context.startActivity(intent)
            }
            BuryingPoint.inject("消息", "IM微聊", "电话号码操作", mapOf("操作类型" to "呼叫"))
            dialog.dismiss()
        }

        btnCopy.throttleClick {
            val clipboard = ContextCompat.getSystemService(it.context, ClipboardManager::class.java)
            // A null clipboard service skips the copy and the toast, but logging and dismissal
            // still run.
            if (clipboard != null) {
                clipboard.setPrimaryClip(ClipData.newPlainText("text", phoneNumber))
                ToastUtils.show("号码已复制")
            }
            BuryingPoint.inject("消息", "IM微聊", "电话号码操作", mapOf("操作类型" to "复制"))
            dialog.dismiss()
        }

        btnCancel.setOnClickListener {
            dialog.dismiss()
        }

        dialog.setContentView(contentView)
        // The bottom sheet container is looked up only once the dialog is shown, and its rounded
        // background is set then; a null lookup is ignored.
        dialog.setOnShowListener {
            val bottomSheet =
                (it as BottomSheetDialog).findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            bottomSheet?.setBackgroundResource(R.drawable.bg_white_top_round10)
        }
    }

    /**
     * Until this is called, tapping add does nothing; afterwards the caller's listener runs first,
     * then the event is logged and the sheet dismissed.
     */
    fun setOnAddClickListener(onClick: View.OnClickListener) {
        btnAdd.throttleClick {
            onClick.onClick(it)
            BuryingPoint.inject("消息", "IM微聊", "电话号码操作", mapOf("操作类型" to "去转私"))
            dialog.dismiss()
        }
    }

    fun show() {
        dialog.show()
    }
}
