/*
 * Renders a chat message that carries a house listing as a card with a cover image, a title, a
 * multi-line description, tag chips and a price. The binder picks a left or right layout by send
 * type and builds a ViewHolder that holds the views and its own tag adapter. On each bind it reads
 * the body's extra into ExtraHouseData and clears the tags and price fields. It then branches on
 * the listing type to build the description text and price, and sets the description last. Holders
 * are recycled, so every field a branch may leave untouched is reset first.
 */
package com.valdaria.im.chat.content

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import com.valdaria.common.extensions.optimizeNumberString
import com.valdaria.common.extensions.parse
import com.valdaria.common.extensions.throttleClick
import com.valdaria.im.R
import com.valdaria.im.bean.ExtraHouseData
import com.valdaria.im.bean.ShareOfficeEnum
import com.valdaria.im.chat.MessageSendType
import com.valdaria.im.chat.frame.ContentFrameBinder
import com.valdaria.im.chat.frame.ContentHolder
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.prisavex.im.message.Message
import com.prisavex.im.message.MessageBody
import com.prisavex.im.type.HouseType
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Renders MessageBody.House content; a tap anywhere on the card hands the whole body to
 * onItemClick.
 */
class HouseCardViewBinder(
    private val sendType: MessageSendType,
    private val onItemClick: (MessageBody.House) -> Unit
) : ContentFrameBinder<HouseCardViewBinder.ViewHolder>(sendType) {

    /**
     * Looks up its views once and keeps one tag adapter for its whole life, so a recycled holder
     * reuses the adapter instead of creating one per bind.
     */
    class ViewHolder(itemView: View) : ContentHolder(itemView) {
        val coverImageView: AppCompatImageView = itemView.findViewById(R.id.coverImageView)
        val titleView: AppCompatTextView = itemView.findViewById(R.id.titleView)
        val descriptionView: AppCompatTextView = itemView.findViewById(R.id.descriptionView)
        private val tagListView: RecyclerView = itemView.findViewById(R.id.tagListView)
        val priceView: AppCompatTextView = itemView.findViewById(R.id.priceView)
        val priceUnitView: AppCompatTextView = itemView.findViewById(R.id.priceUnitView)
        val priceDescriptionView: AppCompatTextView = itemView.findViewById(R.id.priceDescriptionView)
        private val tagAdapter = HouseTagAdapter()

        init {
            // A row that wraps and starts at the left lets tags of different widths flow onto as
            // many lines as they need.
            tagListView.layoutManager = FlexboxLayoutManager(itemView.context).also {
                it.flexDirection = FlexDirection.ROW
                it.flexWrap = FlexWrap.WRAP
                it.justifyContent = JustifyContent.FLEX_START
            }
            LinearSnapHelper().attachToRecyclerView(tagListView)
            tagListView.adapter = tagAdapter
        }

        /**
         * A null or empty list hides the tag row. Otherwise the adapter gets the new list and the
         * whole row is redrawn.
         */
        fun setTags(tags: List<String>?) {
            if (tags.isNullOrEmpty()) {
                tagListView.visibility = View.GONE
                return
            }
            tagListView.visibility = View.VISIBLE
            tagAdapter.setTags(tags)
            tagAdapter.notifyDataSetChanged()
        }

        /**
         * @param houseType 房源类型
         * @param roomType 房源类型细分(工业个人房源每一种略有差异)
         */
        fun setPrice(houseType: HouseType, roomType: String?, totalPrice: String?, unitPrice: String?) {
            // Rent pricing is picked when the type is RENT or the roomType is SHOP or
            // RENT_FACTORY. This test runs before the sale test, so a SALE listing with roomType
            // "SHOP" still takes this branch. A missing or unparseable total counts as zero and
            // shows "0" with 元/月.
            if (houseType == HouseType.RENT || roomType == "SHOP" || roomType == "RENT_FACTORY") {
                val priceDecimal = totalPrice?.toBigDecimalOrNull() ?: BigDecimal.ZERO
                // Totals of 10000 or more are shown in units of ten thousand, rounded half-up to
                // two places with trailing zeros dropped. For example, 25000 shows as "2.5" and
                // 12345.6 as "1.23".
                if (priceDecimal >= BigDecimal(10000)) {
                    priceView.text = priceDecimal.divide(BigDecimal(10000), 2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
                    priceUnitView.text = "万元/月"
                } else {
                    priceView.text = priceDecimal.stripTrailingZeros().toPlainString()
                    priceUnitView.text = "元/月"
                }
                // The per-area figure reads per day for FACTORY listings and per month for every
                // other type.
                val priceCycle = if (houseType == HouseType.FACTORY) {
                    "天"
                } else {
                    "月"
                }
                priceDescriptionView.text = "(${unitPrice.optimizeNumberString()}元/m\u00b2/$priceCycle)"
            } else if (houseType == HouseType.SALE || roomType == "SALE_SHOP" || roomType == "SALE_FACTORY") {
                priceView.text = totalPrice.optimizeNumberString()
                priceUnitView.text = "万元"
                priceDescriptionView.text = "(${unitPrice.optimizeNumberString()}元/m\u00b2)"
            }
        }
    }

    override fun onCreateContentViewHolder(inflater: LayoutInflater, parent: ViewGroup): ContentHolder {
        // RECEIVE messages use the left-aligned layout, and every other send type uses the right
        // one.
        val layoutId = if (sendType == MessageSendType.RECEIVE) R.layout.item_chat_house_left else R.layout.item_chat_house_right
        val itemView = inflater.inflate(layoutId, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindContentViewHolder(holder: ViewHolder, message: Message) {
        // The cast is unchecked, so this binder must only be given messages whose content is
        // MessageBody.House. Any other content throws ClassCastException.
        val messageBody: MessageBody.House = message.content as MessageBody.House
        // extra is null when the body has none. The reads below use safe calls, so each missing
        // field is skipped from the description.
        val extra: ExtraHouseData? = messageBody.extra?.parse(ExtraHouseData::class.java)

        // The listener is replaced on every bind so that it captures the current message's body
        // and not one from a recycled row.
        holder.itemView.throttleClick {
            onItemClick(messageBody)
        }
        // 封面
        val coverImageView = holder.coverImageView
        // A null URL becomes empty, and the "{size}" token is replaced. For example,
        // ".../{size}/a.jpg" becomes ".../240x120/a.jpg".
        var coverImgUrl = messageBody.coverImgUrl ?: ""
        coverImgUrl = coverImgUrl.replace("{size}", "240x120")
        val context = coverImageView.context
        val imageLoader = Coil.imageLoader(context)
        // If loading fails, the default house drawable is shown. Only the top two corners are
        // rounded, so the image sits flush on the card body below it.
        val request = ImageRequest.Builder(context)
            .data(coverImgUrl)
            .target(coverImageView)
            .apply {
                error(R.drawable.ic_house_image_default)
                crossfade(true)
                transformations(RoundedCornersTransformation(topLeft = 4.0F, topRight = 4.0F))
            }
            .build()
        imageLoader.enqueue(request)

        // Clears what earlier bindings may have set. Several branches set no tags or only part of
        // the price (BUILDING, NETWORK, CUSTOMIZABLE), and an unknown share subtype sets neither.
        holder.setTags(null)
        holder.priceView.text = ""
        holder.priceUnitView.text = ""
        holder.priceDescriptionView.text = ""
        holder.titleView.text = messageBody.title
        val descriptionBuilder = StringBuilder()
        // The !! means a houseType string that nameOf cannot match throws NullPointerException,
        // and nothing is bound for the rest of the card.
        val houseTypeEnum: HouseType = HouseType.nameOf(messageBody.houseType)!!
        val squareMeter = "m\u00b2"
        when (houseTypeEnum) {
            HouseType.FACTORY -> {
                descriptionBuilder.append(messageBody.regionName)
                if (!TextUtils.isEmpty(messageBody.areaName)) {
                    descriptionBuilder.append("-")
                    descriptionBuilder.append(messageBody.areaName)
                }
                if (!TextUtils.isEmpty(extra?.newOldDesc)) {
                    // 新旧程度
                    descriptionBuilder.append(" / ")
                    descriptionBuilder.append(extra?.newOldDesc)
                }
                // Only the first area value is used, and for factories it starts the second line.
                messageBody.builtupArea.firstOrNull()?.let {
                    descriptionBuilder.append("\n")
                    descriptionBuilder.append(it)
                    descriptionBuilder.append(squareMeter)
                }
                // Structure names are joined with "、", and an empty list adds nothing, not even
                // the separator.
                extra?.factoryStructureDesc?.let {
                    // 工业房源结构
                    if (it.isNotEmpty()) {
                        descriptionBuilder.append(" / ")
                        descriptionBuilder.append(it.joinToString("、"))
                    }
                }
                extra?.floorTypeDesc?.let {
                    descriptionBuilder.append(" / ")
                    descriptionBuilder.append(it)
                }
                // 标签
                val tags = extra?.characteristics
                holder.setTags(tags)
                // 价格
                holder.setPrice(houseTypeEnum, extra?.roomType, messageBody.price, messageBody.unitPrice)
            }
            // Rent and sale listings share one layout: region, decoration and area on the first
            // line, and the metro station on a second line when present.
            HouseType.RENT,
            HouseType.SALE -> {
                descriptionBuilder.append(messageBody.regionName)
                if (!TextUtils.isEmpty(messageBody.areaName)) {
                    descriptionBuilder.append("-")
                    descriptionBuilder.append(messageBody.areaName)
                }
                if (!TextUtils.isEmpty(extra?.decoration)) {
                    // 装修情况
                    descriptionBuilder.append(" / ")
                    descriptionBuilder.append(extra?.decoration)
                }
                messageBody.builtupArea.firstOrNull()?.let {
                    descriptionBuilder.append(" / ")
                    descriptionBuilder.append(it)
                    descriptionBuilder.append(squareMeter)
                }
                extra?.metroStation?.let {
                    // 地铁站
                    descriptionBuilder.append("\n")
                    descriptionBuilder.append(it)
                }
                // 标签
                val tags = extra?.characteristics
                holder.setTags(tags)
                // 价格
                holder.setPrice(houseTypeEnum, extra?.roomType, messageBody.price, messageBody.unitPrice)
            }
            HouseType.BUILDING -> {
                descriptionBuilder.append(messageBody.regionName)
                if (!TextUtils.isEmpty(messageBody.areaName)) {
                    descriptionBuilder.append("-")
                    descriptionBuilder.append(messageBody.areaName)
                }
                // At least two area values are needed. Equal bounds show one number, such as
                // "200m²", and different bounds show a range, such as "100-300m²". With fewer than
                // two values the area is left out.
                if (messageBody.builtupArea.size >= 2) {
                    val builtupArea: String = if (messageBody.builtupArea[0] == messageBody.builtupArea[1]) {
                        messageBody.builtupArea[0]
                    } else {
                        "${messageBody.builtupArea[0]}-${messageBody.builtupArea[1]}"
                    }
                    descriptionBuilder.append(" / ")
                    descriptionBuilder.append(builtupArea)
                    descriptionBuilder.append(squareMeter)
                }
                // 地铁站
                extra?.metroStation?.let {
                    descriptionBuilder.append("\n")
                    descriptionBuilder.append(it)
                }
                // 价格
                holder.priceView.text = messageBody.unitPrice.optimizeNumberString()
                holder.priceUnitView.text = "元/m\u00b2/月起"
            }
            HouseType.SHARE -> {
                // The subtype comes from extra. A null extra or an unknown subtype falls to the
                // empty else branch, which leaves the description empty and the price blank.
                val shareRoomTypeEnum: ShareOfficeEnum? = ShareOfficeEnum.nameOf(extra?.shareRoomType)
                when (shareRoomTypeEnum) {
                    ShareOfficeEnum.OPEN_STATION -> {   // 立即开启
                        descriptionBuilder.append(messageBody.regionName)
                        if (!TextUtils.isEmpty(messageBody.areaName)) {
                            descriptionBuilder.append("-")
                            descriptionBuilder.append(messageBody.areaName)
                        }
                        // Shows the minimum number of units to rent and the number left, both
                        // taken from extra.
                        descriptionBuilder.append(" / ${extra?.rentLeast}个起租 / 剩余${extra?.stock}个")
                        // 地铁站
                        extra?.metroStation?.let {
                            descriptionBuilder.append("\n")
                            descriptionBuilder.append(it)
                        }
                        // 价格
                        holder.priceView.text = messageBody.price.optimizeNumberString()
                        holder.priceUnitView.text = "元/月"
                        holder.priceDescriptionView.text = "(${messageBody.unitPrice.optimizeNumberString()}元/工位/月)"
                    }
                    ShareOfficeEnum.PRIVATE_OFFICE -> { // 独立办公
                        descriptionBuilder.append(messageBody.regionName)
                        if (!TextUtils.isEmpty(messageBody.areaName)) {
                            descriptionBuilder.append("-")
                            descriptionBuilder.append(messageBody.areaName)
                        }
                        descriptionBuilder.append(" / 约${extra?.minStationAmount}人 / 剩余${extra?.stock}套")
                        // 地铁站
                        extra?.metroStation?.let {
                            descriptionBuilder.append("\n")
                            descriptionBuilder.append(it)
                        }
                        // 价格
                        holder.priceView.text = messageBody.price.optimizeNumberString()
                        holder.priceUnitView.text = "元/月"
                        holder.priceDescriptionView.text = "(${messageBody.unitPrice.optimizeNumberString()}元/工位/月)"
                    }
                    ShareOfficeEnum.CUSTOMIZABLE -> {   // 定制化工位
                        descriptionBuilder.append(messageBody.regionName)
                        if (!TextUtils.isEmpty(messageBody.areaName)) {
                            descriptionBuilder.append("-")
                            descriptionBuilder.append(messageBody.areaName)
                        }
                        // The title decides the measure. A title containing "可定制工位" counts per
                        // workstation, and any other title counts in m². For example, min 10 and
                        // max 50 give " / 可定制10-50/工位".
                        val customInterval = if (messageBody.title.indexOf("可定制工位") != -1) {
                            // 以title判断租赁面积计量单位
                            "/工位"
                        } else {
                            squareMeter
                        }
                        descriptionBuilder.append(" / 可定制${extra?.customIntervalMin}-${extra?.customIntervalMax}${customInterval}")

                        // 价格
                        holder.priceView.text = "价格面议"
                    }
                    else -> {
                    }
                }
            }
            HouseType.NETWORK -> {
                // Network listings have no region prefix. The first line is counts of workstations
                // and room types.
                descriptionBuilder.append("可租工位：${extra?.rentStationAmount}个 / 在租户型：${extra?.rentTypeAmount}套")
                // 地铁站
                extra?.metroStation?.let {
                    descriptionBuilder.append("\n")
                    descriptionBuilder.append(it)
                }
                // 价格
                holder.priceView.text = messageBody.unitPrice.optimizeNumberString()
                holder.priceUnitView.text = "元/工位/月起"
            }
            HouseType.SHOP -> {
                descriptionBuilder.append(messageBody.regionName)
                if (!TextUtils.isEmpty(messageBody.areaName)) {
                    descriptionBuilder.append("-")
                    descriptionBuilder.append(messageBody.areaName)
                }
                // The line break is added even when no area follows, so the second line may begin
                // with the shop type separator.
                descriptionBuilder.append("\n")
                messageBody.builtupArea.firstOrNull()?.let {
                    descriptionBuilder.append(it)
                    descriptionBuilder.append(squareMeter)
                }
                extra?.shopTypeEnumDesc?.let {
                    // 门店类型
                    descriptionBuilder.append(" / ")
                    descriptionBuilder.append(it)
                }
                extra?.floorNum?.let {
                    descriptionBuilder.append(" / ")
                    descriptionBuilder.append(it)
                    descriptionBuilder.append("层")
                }
                // 标签
                val tags = extra?.characteristics?.take(4)
                holder.setTags(tags)
                // 价格
                holder.setPrice(houseTypeEnum, extra?.roomType, messageBody.price, messageBody.unitPrice)
            }
            else -> {
            }
        }
        // The description is assigned once after all branches. An unmatched type or subtype
        // therefore shows an empty description.
        holder.descriptionView.text = descriptionBuilder.toString()
    }

}
