/*
 * Shows a bottom sheet that gets a virtual number for a clue and opens the phone dialer with it.
 * The user either keeps the displayed current phone or types a new one, which enables the confirm
 * button and the secret-number checkbox. On confirm, a typed phone is rebound first. Only if that
 * succeeds is the virtual number requested with the request given to the constructor. A loading
 * dialog covers both network calls and is also closed whenever the sheet is dismissed.
 */
package com.valdaria.clues

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.valdaria.clues.bean.ClueBindPhoneReq
import com.valdaria.clues.bean.ClueVirtualNumberReq
import com.valdaria.clues.bean.ClueVirtualNumberResp
import com.valdaria.common.extensions.throttleClick
import com.valdaria.common.extensions.viewScope
import com.valdaria.common.ui.dialog.CommonAlertDialog
import com.valdaria.common.ui.dialog.CommonLoadingDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.hjq.toast.ToastUtils
import kotlinx.coroutines.launch

class CallVirtualNumberDialog(
    val context: Context,
    currentPhone: String?,
    private val req: ClueVirtualNumberReq
) {
    private val dialog = BottomSheetDialog(context, R.style.CluesEditBottomSheetStyle)
    private var loadingDialog = CommonLoadingDialog(context)

    init {
        val rootView = LayoutInflater.from(context)
            .inflate(R.layout.clues_dialog_call_virtual_number, null)
        val currentPhoneParent = rootView.findViewById<View>(R.id.currentPhoneParent)
        val currentPhoneView = rootView.findViewById<AppCompatTextView>(R.id.currentPhoneView)
        val changePhoneBtn = rootView.findViewById<AppCompatTextView>(R.id.changePhoneBtn)
        val newPhoneParent = rootView.findViewById<View>(R.id.newPhoneParent)
        val phoneInput = rootView.findViewById<AppCompatEditText>(R.id.phoneInput)
        val checkBox = rootView.findViewById<AppCompatImageView>(R.id.checkBox)
        val confirmBtn = rootView.findViewById<AppCompatTextView>(R.id.confirmBtn)
        // The checkbox starts selected and locked, so the flag is "Y" unless the user types a
        // full-length number and then unticks it.
        checkBox.isSelected = true
        checkBox.isEnabled = false
        //关闭按钮
        rootView.findViewById<View>(R.id.closeBtn).setOnClickListener {
            dialog.dismiss()
        }
        currentPhoneView.text = "$currentPhone"
        //更换手机号按钮
        changePhoneBtn.throttleClick {
            // Switches from showing the current phone to the input field. Confirm stays disabled
            // until the text watcher sees at least 11 characters.
            currentPhoneParent.visibility = View.GONE
            newPhoneParent.visibility = View.VISIBLE
            confirmBtn.isEnabled = false
        }

        phoneInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // If the text is null, the safe call gives null and toString() turns it into
                // "null", which has 4 characters and so keeps both controls disabled.
                val phone = phoneInput.text?.trim().toString()
                confirmBtn.isEnabled = phone.length >= 11
                checkBox.isEnabled = phone.length >= 11
            }

        })
        checkBox.setOnClickListener {
            checkBox.isSelected = !checkBox.isSelected
        }
        //确定按钮
        confirmBtn.throttleClick { v ->
            v.viewScope.launch {
                loadingDialog.show()
                val phone = phoneInput.text?.trim().toString()
                val secretNumberFlag = if (checkBox.isSelected) "Y" else "N"
                // An empty input means the user kept the current phone, so the bind step is
                // skipped and only the virtual number is requested.
                if (phone.isNotEmpty() && phone.length >= 11) {
                    val changeResp =
                        CluesRepository.changeBindPhone(ClueBindPhoneReq(secretNumberFlag, phone))
                    // When rebinding fails, the sheet stays open so the user can correct the
                    // number; only the loading dialog is closed.
                    if (!changeResp.isSuccess()) {
                        changeResp.msg()?.let {
                            ToastUtils.show(it)
                        }
                        loadingDialog.dismiss()
                        return@launch
                    }
                }

                val resp = CluesRepository.getClueVirtualNumber(req)
                val status = resp.status()
                loadingDialog.dismiss()
                if (resp.isSuccess()) {
                    // The cast is to a nullable type, so missing data yields a null number and
                    // showCallPanel returns without dialing.
                    val bean = resp.data() as ClueVirtualNumberResp?
                    showCallPanel(bean?.virtualNumber)
                } else {
                    val msg = resp.msg() ?: return@launch
                    // Status "E0001" shows an alert titled with the server message. "E0005" shows
                    // a fixed toast and ignores the server text. Any other status shows the server
                    // message as a toast.
                    if (status == "E0001") {
                        CommonAlertDialog(v.context)
                            .addTitle(msg)
                            .addMessage("提示：联系太多次可能会打扰到客户")
                            .addConfirm("我知道了")
                            .show()
                    } else if (status == "E0005") {
                        ToastUtils.show("为避免打扰客户休息，请选择8:30-22:00时间段联系客户")
                    } else {
                        ToastUtils.show(msg)
                    }
                }
                dialog.dismiss()

            }
        }

        dialog.setContentView(rootView)

        dialog.setOnShowListener { i ->
            (i as BottomSheetDialog).findViewById<FrameLayout?>(R.id.design_bottom_sheet)
                ?.apply {
                    setBackgroundResource(R.drawable.bg_white_top_round10)
                }
        }
        // Catches every way the sheet can close, including the close button and the dismiss after
        // a request, so the loading overlay can't outlive it.
        dialog.setOnDismissListener {
            if (loadingDialog.isShowing) {
                loadingDialog.dismiss()
            }
        }
    }

    private fun showCallPanel(virtualNumber: String?) {
        virtualNumber ?: return
        val callIntent = Intent(Intent.ACTION_DIAL)
            .apply {
                data = Uri.parse("tel:$virtualNumber")
            }
        // If no app can handle ACTION_DIAL, nothing happens. runCatching also silently drops any
        // exception thrown while starting the activity.
        if (callIntent.resolveActivity(context.packageManager) != null) {
            runCatching {
                context.startActivity(callIntent)
            }
        }
    }

    fun show(){
        dialog.show()
    }
}
