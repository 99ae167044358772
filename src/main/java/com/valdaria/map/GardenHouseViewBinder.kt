/*
 * Binds each GardenHouseResp item of a multitype list into an item_garden_house row: a cover image
 * or placeholder, title, location and area lines, a price whose units depend on isRent, and a
 * wrapping row of colored tags. onCreateViewHolder inflates the row and wraps it in a ViewHolder,
 * whose init sets up the tag RecyclerView once with a flexbox layout, spacing and its own
 * HouseTagAdapter. onBindViewHolder then hands each item to bind, which derives the tags with
 * buildTags. bind also places the price below the tags, or below the business-area line when there
 * are none.
 */
package com.valdaria.map

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import coil.load
import coil.transform.RoundedCornersTransformation
import com.valdaria.common.extensions.dpToPx
import com.valdaria.common.extensions.throttleClick
import com.valdaria.map.bean.GardenHouseResp
import com.valdaria.map.bean.HouseTag
import com.valdaria.map.databinding.ItemGardenHouseBinding
import com.drakeet.multitype.ItemViewBinder
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxItemDecoration
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.hi.dhl.binding.viewbind.ViewHolderViewBinding

class GardenHouseViewBinder(
    private val onItemClickListener: (GardenHouseResp) -> Unit
) : ItemViewBinder<GardenHouseResp, GardenHouseViewBinder.ViewHolder>() {

    var isRoleRoom = false
    /**
     * Read on every bind because ViewHolder is an inner class, so changing it only affects rows
     * bound again afterwards; true shows per-month price units, false shows total-price units.
     */
    var isRent = false


    public inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val binding: ItemGardenHouseBinding by ViewHolderViewBinding(
            ItemGardenHouseBinding::class.java
        )

        private val tagAdapter = HouseTagAdapter()

        /**
         * Any of these three process statuses adds the 审 tag in buildTags; any other value, or
         * null, adds nothing.
         */
        private val roomProcessStatusEnums: Set<String> = setOf(
            "TO_AUDIT",
            "TO_CHECK",
            "TO_DOUBLE_CHECK",
        )

        init {
            val tagListView = binding.tagListView

            val layoutManager = FlexboxLayoutManager(itemView.context)
            layoutManager.flexDirection = FlexDirection.ROW
            layoutManager.flexWrap = FlexWrap.WRAP
            layoutManager.justifyContent = JustifyContent.FLEX_START
            tagListView.layoutManager = layoutManager

            // The drawable only carries a 5 dp size, and with the BOTH orientation below it leaves
            // 5 dp gaps between tags in a row and between wrapped lines.
            val dividerDrawable = GradientDrawable().apply {
                val len = tagListView.context.resources.dpToPx(5)
                setSize(len, len)
            }
            val flexboxItemDecoration = FlexboxItemDecoration(tagListView.context)
            flexboxItemDecoration.setDrawable(dividerDrawable)
            flexboxItemDecoration.setOrientation(FlexboxItemDecoration.BOTH)
            tagListView.addItemDecoration(flexboxItemDecoration)
            LinearSnapHelper().attachToRecyclerView(tagListView)
            tagListView.adapter = tagAdapter
        }

        fun bind(data: GardenHouseResp) {
            with(binding) {
                // The listener is set again on each bind so that the lambda captures the current
                // item, not the one this recycled holder showed first.
                itemView.throttleClick { onItemClickListener(data) }
                val imgUrl = data.imgUrl
                // A null or empty URL shows the placeholder; otherwise the placeholder is hidden
                // and Coil loads the image with a crossfade and 6-pixel rounded corners.
                if (imgUrl.isNullOrEmpty()) noCoverView.isVisible = true
                else {
                    noCoverView.isGone = true
                    coverView.load(imgUrl) {
                        crossfade(true)
                        transformations(RoundedCornersTransformation(6f))
                    }
                }
                playButton.isVisible = data.hasVideo == true
                // For example, gardenName "A" and coveredArea 88 give "A 88平米".
                titleView.text = "${data.gardenName} ${data.coveredArea}平米"
                // Only the name of the first floor entry is shown; a null or empty floors list
                // puts the text "null" in that slot.
                gardenInfoView.text =
                    "${data.buildingName}/${data.floors?.firstOrNull()?.name}/${data.roomNumber} ${data.roomPropertyRightTypeEnumDesc}"
                businessAreaNameView.text = "${data.businessAreaName} ${data.timeDesc}"
                priceView.text = data.price
                // Rent mode labels the price per month and the unit price per square meter per
                // month; sale mode uses total and per-square-meter labels.
                if (isRent) {
                    priceSymbolView.text = "万元/月"
                    priceUnitView.text = "${data.unitPrice}元/㎡·月"
                } else {
                    priceSymbolView.text = "万元"
                    priceUnitView.text = "${data.unitPrice}/㎡"
                }
                val tags = buildTags(data)
                // setTags only swaps the list reference, so notifyDataSetChanged is what makes the
                // tag list redraw.
                tagAdapter.setTags(tags)
                tagAdapter.notifyDataSetChanged()
                // Both branches assign layoutParams because a recycled row may still carry its
                // previous item's constraint; with no tags the empty tag list is skipped and
                // priceView sits 10 below businessAreaNameView.
                if (tags.isEmpty()) {
                    (priceView.layoutParams as ConstraintLayout.LayoutParams).apply {
                        topToBottom = R.id.businessAreaNameView
                        topMargin = 10
                    }.let {
                        priceView.layoutParams = it
                    }
                } else {
                    (priceView.layoutParams as ConstraintLayout.LayoutParams).apply {
                        topToBottom = R.id.tagListView
                        topMargin = 0
                    }.let {
                        priceView.layoutParams = it
                    }
                }

            }
        }

        /**
         * Tags follow the fixed order of these checks, so a good room with a primary agent yields
         * 优选好房 then 代. Nullable flags count only when exactly true, so null acts as false.
         */
        private fun buildTags(data: GardenHouseResp): List<HouseTag> {
            val tags = mutableListOf<HouseTag>()
            if (data.goodRoom == true)
                tags.add(
                    HouseTag(
                        "优选好房", Color.parseColor("#FAF0F0"), Color.parseColor("#FB4141")
                    )
                )
            if (data.actualUseEnum == "LIVINGBUILDING")
                tags.add(
                    HouseTag(
                        "商住", Color.parseColor("#EFF2FA"), Color.parseColor("#5080EF")
                    )
                )
            if (data.roomProcessStatusEnum in roomProcessStatusEnums)
                tags.add(
                    HouseTag(
                        "审", Color.parseColor("#FAF0F0"), Color.parseColor("#FB4141")
                    )
                )
            if (data.primaryAgent == true)
                tags.add(
                    HouseTag(
                        "代", Color.parseColor("#F0FAF1"), Color.parseColor("#26C636")
                    )
                )
            // 委 and 独 exclude each other: both need havingEntrust true and differ on
            // exclusiveEntrust, and a null exclusiveEntrust adds neither.
            if (data.havingEntrust == true && data.exclusiveEntrust == false)
                tags.add(
                    HouseTag(
                        "委", Color.parseColor("#EFF2FA"), Color.parseColor("#5080EF")
                    )
                )
            if (data.havingEntrust == true && data.exclusiveEntrust == true)
                tags.add(
                    HouseTag(
                        "独", Color.parseColor("#EEF6FA"), Color.parseColor("#1295E0")
                    )
                )
            if (data.hasPassword == true)
                tags.add(
                    HouseTag(
                        "钥", Color.parseColor("#F0FAF1"), Color.parseColor("#26C636")
                    )
                )
            if (data.hasNote == true)
                tags.add(
                    HouseTag(
                        "笔", Color.parseColor("#FAF1EA"), Color.parseColor("#EA6B0B")
                    )
                )
            return tags
        }
    }

    /**
     * attachToParent is false because the RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_garden_house, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: GardenHouseResp) {
        holder.bind(item)
    }
}
