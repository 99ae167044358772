// Stand-in for UpdateAppUtils (packages update, model, listener): a dialog button's listener; true keeps the dialog.
package listener

interface OnBtnClickListener {
    fun onClick(): Boolean
}
