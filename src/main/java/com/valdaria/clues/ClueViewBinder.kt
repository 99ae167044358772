/*
 * Binds each ClueItemResp to one row of a multi-type list: it masks the customer number, fills the
 * region, business and date text, and uses the item's tag string to choose the date label, the tag
 * style and which action buttons show. Taps on the three buttons go to the three constructor
 * callbacks, with the bound item passed in. Each bind sets the visibility of the tag view and of
 * all three buttons on every path, so a recycled row does not keep the buttons from its previous
 * item.
 */
package com.valdaria.clues

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.valdaria.clues.bean.ClueItemResp
import com.valdaria.clues.bean.ClueTagEnum
import com.valdaria.clues.databinding.CluesItemClueBinding
import com.valdaria.common.extensions.throttleClick
import com.drakeet.multitype.ItemViewBinder
import com.hi.dhl.binding.viewbind.ViewHolderViewBinding

class ClueViewBinder(
    val onCallAction : (ClueItemResp) -> Unit,
    val onTransferAction : (ClueItemResp) -> Unit,
    val onCheckoutAction : (ClueItemResp) -> Unit,
) : ItemViewBinder<ClueItemResp, ClueViewBinder.ViewHolder>() {

    /**
     * The row is inflated without attaching it to the parent, because the RecyclerView attaches
     * the row itself.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup)
        = ViewHolder(inflater.inflate(R.layout.clues_item_clue, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: ClueItemResp)
        = holder.bind(item)

    inner class ViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {
        private val binding by ViewHolderViewBinding(CluesItemClueBinding::class.java)

        fun bind(item: ClueItemResp) {
            binding.apply {
                //设置线索信息
                item.apply {
                    val ctx: Context = root.context
                    // Only numbers of at least 11 characters are masked. replaceRange(3, 9) swaps
                    // indices 3 to 8 for six asterisks, so the length stays the same:
                    // "13812345678" becomes "138******78". A shorter or null number gives null
                    // text, so the field is empty.
                    cluePhoneView.text = customerNumber?.takeIf {
                        it.length >= 11
                    }?.replaceRange(3,9,"*".repeat(6))
                    clueRegionView.text = "${areaName}${businessAreaName}"
                    clueBusinessView.text = businessTypeDesc
                    clueDateView.text = allocateTimeDesc
                    //线索标签
                    tag?.let { tagName ->
                        val tagEnum = ClueTagEnum.values().firstOrNull { it.name == tagName }
                        when (tagEnum) {
                            ClueTagEnum.REISSUE_CLUE -> {
                                // Only reissued clues get their own date label. Every other tag,
                                // and the no-tag path, sets the default label, so a recycled row
                                // never keeps the reissue label.
                                dateLabel.text = ctx.getString(R.string.clues_clue_reissue_date_label)
                            }
                            else -> {
                                dateLabel.text = ctx.getString(R.string.clues_clue_date_label)
                            }
                        }
                        tagView.visibility = View.VISIBLE
                        tagView.text = tagDesc
                        tagView.setUpTagStyle(tagEnum)
                        //按线索标签不同，展示不同的按钮
                        when(tagEnum){
                            ClueTagEnum.NOT_CONTACT,ClueTagEnum.IN_THE_COMPLAINT -> {
                                btnCall.visibility = View.VISIBLE
                                btnTransfer.visibility = View.GONE
                                btnCheckout.visibility = View.GONE
                            }
                            ClueTagEnum.CONTACTED,ClueTagEnum.COMPLAINT_INVALID -> {
                                btnCall.visibility = View.VISIBLE
                                btnTransfer.visibility = View.VISIBLE
                                btnCheckout.visibility = View.GONE
                            }
                            ClueTagEnum.TRANSFER_PRIVATE,ClueTagEnum.REISSUE_CLUE -> {
                                btnCall.visibility = View.GONE
                                btnTransfer.visibility = View.GONE
                                btnCheckout.visibility = View.VISIBLE
                            }
                            else -> {
                                btnCall.visibility = View.GONE
                                btnTransfer.visibility = View.GONE
                                btnCheckout.visibility = View.GONE
                            }
                        }
                    } ?: run {
                        // With no tag, the tag view and all three buttons are hidden, so only the
                        // clue details stay visible.
                        tagView.visibility = View.GONE
                        dateLabel.text = ctx.getString(R.string.clues_clue_date_label)
                        btnCall.visibility = View.GONE
                        btnTransfer.visibility = View.GONE
                        btnCheckout.visibility = View.GONE
                    }
                }
                //给按钮设置点击事件
                btnCall.throttleClick { onCallAction(item) }
                btnTransfer.throttleClick { onTransferAction(item) }
                btnCheckout.throttleClick { onCheckoutAction(item) }
            }
        }

        // Sets the tag's text colour and background from the enum. IN_THE_COMPLAINT and
        // COMPLAINT_INVALID share one style. For null or an unlisted tag, -1 acts as a marker, and
        // the check below then leaves the view's current colour and background as they were.
        private fun AppCompatTextView.setUpTagStyle(tagEnum: ClueTagEnum?) {
            val textColorId : Int
            val bgResId : Int
            when(tagEnum) {
                ClueTagEnum.NOT_CONTACT -> {
                    textColorId = android.R.color.white
                    bgResId = R.drawable.clues_shape_tag_not_contacted
                }
                ClueTagEnum.IN_THE_COMPLAINT -> {
                    textColorId = R.color.clues_tab_selected
                    bgResId = R.drawable.clues_shape_tag_complaining
                }
                ClueTagEnum.CONTACTED -> {
                    textColorId = R.color.clues_tag_contacted
                    bgResId = R.drawable.clues_shape_tag_contacted
                }
                ClueTagEnum.COMPLAINT_INVALID -> {
                    textColorId = R.color.clues_tab_selected
                    bgResId = R.drawable.clues_shape_tag_complaining
                }
                ClueTagEnum.TRANSFER_PRIVATE -> {
                    textColorId = R.color.clues_tag_transfered
                    bgResId = R.drawable.clues_shape_tag_transfered
                }
                ClueTagEnum.REISSUE_CLUE -> {
                    textColorId = R.color.clues_tag_reissue
                    bgResId = R.drawable.clues_shape_tag_reissue
                }
                ClueTagEnum.COMPLAINT_SUCCESS -> {
                    textColorId = R.color.clues_tag_complaint_successful
                    bgResId = R.drawable.clues_shape_tag_complaint_successful
                }
                else -> {
                    textColorId = -1
                    bgResId = -1
                }
            }
            if(textColorId != -1 && bgResId != -1) {
                // The colour id is resolved through ContextCompat using the view's own context
                // before it is applied.
                this.setTextColor(ContextCompat.getColor(context, textColorId))
                this.setBackgroundResource(bgResId)
            }
        }
    }
}
