/*
 * Holds a house listing's detail as returned by the server and turns it into display text for a
 * detail screen: a heading, a price unit, tag chips and ordered label/value rows. Every extension
 * reads only the fields of one instance and builds a fresh list or string, so they share no state
 * and can be called in any order. Most branch first on actualUseEnum, with "SHOP" and "FACTORY"
 * handled specially and every other value, null included, falling to an office-style branch. They
 * then branch on leaseTypeEnum, where only "RENT" counts as renting. Missing values are routed
 * through defaultData before display.
 */
package com.valdaria.im.bean

import android.text.TextUtils
import com.valdaria.common.extensions.defaultData

/**
 * Nullable fields may be absent in the payload, and the helpers still treat non-null Strings such
 * as title as possibly empty. roomShopModel feeds only shop rows and tags, while roomRentInfoModel
 * feeds the payment, tenancy, free-days and utility rows.
 */
data class HouseDetailResp(
    val title: String,
    val appointImageModel: List<AppointImageModel>? = null,  //房源展示图片
    val actualUseEnum: String?,
    val regionName: String,// 区域
    val businessAreaName: String?, // 商圈
    val gardenName: String, // 园区名称
    val buildingName: String, // 楼栋名称
    val actualUseEnumDesc: String, // 房屋类型
    val leaseTypeEnum: String, // 租赁方式
    val leaseTypeEnumDesc: String, // 租赁方式描述
    val roomRentInfoModel: RoomRentInfoModel?,// 租金信息
    val coveredArea: String, // 建筑面积
    val roomDecorationEnumDesc: String?, // 装修情况
    val roomRentWayEnum: String?,// 租赁类型
    val floors: List<KeyValueVO>?,// 楼层
    val officePattern: String?, // 办公室户型
    val openPattern: String?,  // 开间方式
    val roomNumber: String?,  // 房号
    val roomStructureEnumDesc: String?, // 结构信息
    val roomDirectionEnumDesc: String?, // 房屋朝向
    val usageRate: String?, // 得房率%
    val minStation: String?,
    val maxStation: String?,
    val roomShopModel: RoomShopModel?, // 租售信息
    val floorHeight: String?,   // 层高
    val propertyFee: String?, // 物业费

    val propertyFeeForBuilding: String?,   // 楼栋物业管理费
    val leaseTaxDesc: String?, // 是否含税
    val hasLeaseDesc: String?,
    val directRent: Boolean?, // 是否直租
    val elevator: Boolean?, // 是否有电梯
    val water: Boolean?, // 有无供水
    val record: Boolean?,
    val roomType: String?,
    val eiaDesc: String?, // 环评
    val factoryTypeDesc: String?, // 厂房类型
    val factoryStructureDesc: String?, // 厂房结构
    val newOldDegreeDesc: String?, // 新旧程度
    val factoryFloorDesc: String?, // 厂房所在楼层
    val fireFightingRecordDesc: String?, // 消防备案
    val ptss: String?, // 配套设施
    val ptssList: List<String>?, // 配套设施展示list
    val fbzs: String?,
    val relevantTaxesDesc: List<String>?, // 相关税费
)

/**
 * Falls back to gardenName when title is empty; TextUtils.isEmpty also treats null as empty, so a
 * title missing from the payload gives the same result.
 */
fun HouseDetailResp.title(): String {
    return if (TextUtils.isEmpty(title)) {
        gardenName
    } else {
        title
    }
}


fun HouseDetailResp.unitPriceUnit(): String {
    // Only an exact "RENT" counts as renting, and any other lease type gets the per-square-metre
    // sale unit. Rented factories are priced per day, other rentals per month.
    return if (leaseTypeEnum == "RENT") {
        // 租赁
        if (actualUseEnum == "FACTORY") {
            "元/㎡·天"
        } else {
            "元/㎡·月"
        }
    } else {
        //出售
        "元/㎡"
    }
}

/**
 * Tags come only from the "SHOP" and "BUILDING" use types, and any other use type returns an empty
 * list. For shops the detail subtype comes first, followed by every feature description in order.
 */
fun HouseDetailResp.buildTagList(): List<String> {
    val tagList = mutableListOf<String>()
    if (actualUseEnum == "SHOP") {
        // The !! on the next line relies on this check, which rules out both a null model and a
        // null or empty subtype.
        if (!roomShopModel?.shopDetailTypeEnumDesc.isNullOrEmpty()) {
            tagList.add(roomShopModel?.shopDetailTypeEnumDesc!!)
        }
        roomShopModel?.shopFeaturesTypeEnumDesc?.let {
            tagList.addAll(it)
        }
    } else if (actualUseEnum == "BUILDING") {
        // The nullable flags count only when explicitly true, so null and false both leave the tag
        // out.
        if (directRent == true) {
            tagList.add("业主直租")
        }
        if (elevator == true) {
            tagList.add("电梯口")
        }
        if (water == true) {
            tagList.add("上下水")
        }
        if (record == true) {
            tagList.add("租赁备案")
        }

    }
    return tagList
}


/**
 * Row order here is the display order. The business-type row is built the same way in all three
 * branches, e.g. "商铺" and "出租" become "商铺-出租".
 */
fun HouseDetailResp.buildBasicInfo(): List<Pair<String, String>> {
    val list = mutableListOf<Pair<String, String>>()
    if (actualUseEnum == "SHOP") {
        val yewuText = actualUseEnumDesc + "-" + leaseTypeEnumDesc
        list.add("业务类型" to yewuText)
        list.add("楼盘" to gardenName)
        list.add("楼栋" to buildingName.defaultData())
        val frontWidth = roomShopModel?.let {
            // A null width makes the whole let return null, so no "米" suffix is attached to a
            // missing value; e.g. 4.5 becomes "4.5米".
            val front = it.facadeWidth ?: return@let null
            "${front}米"
        }
        list.add("门面宽度" to frontWidth.defaultData())
        list.add("楼层" to floorJoinToString())
        val frontHeight = floorHeight?.let { "${it}米" }
        list.add("净层高" to frontHeight.defaultData())
        list.add("房号" to roomNumber.defaultData())
        val shopJinshen = roomShopModel?.let {
            val shopDeep = it.shopDeep ?: return@let null
            "${shopDeep}米"
        }
        list.add("店铺进深" to shopJinshen.defaultData())
        // An empty or missing rate shows as "0%" rather than going through defaultData; "85"
        // becomes "85%".
        val shiyonglv = if (usageRate.isNullOrEmpty()) "0%" else "${usageRate}%"
        list.add("使用率" to shiyonglv)
        list.add("结构" to roomStructureEnumDesc.defaultData())
        list.add("商铺类型" to roomShopModel?.shopTypeEnumDesc.defaultData())
        list.add("朝向" to roomDirectionEnumDesc.defaultData())
        list.add("商铺子类型" to roomShopModel?.shopDetailTypeEnumDesc.defaultData())
        val shiheIndustry = roomShopModel?.shopIndustryTypeEnumDesc?.joinToString(",")
        list.add("适合行业" to shiheIndustry.defaultData())
        list.add("经营状态" to roomShopModel?.managementStatusEnumDesc.defaultData())
    } else if (actualUseEnum == "FACTORY") {
        val yewuText = actualUseEnumDesc + "-" + leaseTypeEnumDesc
        list.add("业务类型" to yewuText)
        list.add("是否可办环评" to eiaDesc.defaultData())
        list.add("类型" to factoryTypeDesc.defaultData())
        list.add("厂房结构" to factoryStructureDesc.defaultData())
        list.add("首层层高" to (floorHeight?.let { "${it}米" }).defaultData())
        list.add("厂房新旧" to newOldDegreeDesc.defaultData())
        list.add("楼层" to factoryFloorDesc.defaultData())
        list.add("消防备案" to fireFightingRecordDesc.defaultData())
    } else {
        val yewuText = actualUseEnumDesc + "-" + leaseTypeEnumDesc
        list.add("业务类型" to yewuText)
        list.add("楼盘" to gardenName)
        list.add("楼栋" to buildingName.defaultData())
        list.add("装修" to roomDecorationEnumDesc.defaultData())
        list.add("楼层" to floorJoinToString())
        // When both patterns are missing, the layout reads as customizable. Otherwise both sides
        // are joined with a plus, e.g. "2室" and "1厅" give "2室+1厅", and a missing side is left
        // blank.
        val geju =   if (officePattern.isNullOrEmpty() &&(openPattern.isNullOrEmpty())){
            "可定制"
        }else{
            "${officePattern.orEmpty()}+${openPattern?:""}"
        }
        list.add("格局" to geju)
        list.add("房号" to roomNumber.defaultData())
        list.add("结构" to roomStructureEnumDesc.defaultData())
        val shiyonglv = if (usageRate.isNullOrEmpty()) "0%" else "${usageRate}%"
        list.add("使用率" to shiyonglv)
        list.add("朝向" to roomDirectionEnumDesc.defaultData())
        // Blank ends are dropped before joining, so "10" and "20" give "10-20", while "10" alone
        // gives "10" with no dash.
        val gonwei = if (minStation.isNullOrEmpty() && maxStation.isNullOrEmpty()) {
            "--"
        } else {
            listOf(minStation, maxStation).filterNot { it.isNullOrEmpty() }.joinToString("-")
        }
        list.add("容纳工位" to gonwei)
    }
    return list
}

/**
 * Returns a mutable list that is populated only for factories, where the facilities are joined
 * with "、"; every other use type gets an empty list.
 */
fun HouseDetailResp.buildBasicInfo2(): MutableList<Pair<String, String>> {
    val list = mutableListOf<Pair<String, String>>()
    if (actualUseEnum == "FACTORY") {
        list.add("配套设施" to ptssList?.joinToString("、").defaultData())
    }
    return list
}


/**
 * Follows the same branch pattern as buildBasicInfo: use type first, then "RENT" versus anything
 * else, with each path emitting its rows in display order.
 */
fun HouseDetailResp.buildPriceInfo(): List<Pair<String, String>> {
    val list = mutableListOf<Pair<String, String>>()
    if (actualUseEnum == "SHOP") {
        if (leaseTypeEnum == "RENT") {
            // Payment way and amount descriptions are concatenated with no separator, and the
            // whole string, possibly empty, goes through defaultData.
            val fukuang = (roomRentInfoModel?.roomPaymentWayEnumDesc.orEmpty() +
                    roomRentInfoModel?.roomPaymentMoneyEnumDesc.orEmpty()).defaultData()
            list.add("付款方式" to fukuang)
            val jinchang = roomShopModel?.let {
                val entranceFees = it.entranceFees ?: return@let null
                "${entranceFees}元"
            }
            list.add("进场/转让费" to jinchang.defaultData())
            // The elvis binds looser than the call, so a non-null propertyFee is used as is, even
            // if empty, and only a null one falls back to the building fee via defaultData.
            val propertyFee = propertyFee ?: propertyFeeForBuilding.defaultData()
            list.add("物业费" to propertyFee)
            // The amount goes through defaultData and the unit text is appended raw, so a missing
            // unit just leaves the amount alone.
            val minZuqi = roomRentInfoModel?.roomTenancyAmount.defaultData() +
                    roomRentInfoModel?.roomTenancyTypeEnumExtranetDesc.orEmpty()
            list.add("最短租期" to minZuqi)
            val waterFee = roomRentInfoModel?.let {
                val waterPrice = it.waterPrice ?: return@let null
                "${waterPrice}元/吨"
            }
            list.add("水费" to waterFee.defaultData())
            val mianzuiqi = roomRentInfoModel?.let {
                val freeDays = it.freeDays ?: return@let null
                "${freeDays}天"
            }
            list.add("免租期" to mianzuiqi.defaultData())
            val dianfei = roomRentInfoModel?.let {
                val powerPrice = it.powerPrice ?: return@let null
                "${powerPrice}元/度"
            }
            list.add("电费" to dianfei.defaultData())

            list.add("租赁税" to leaseTaxDesc.defaultData())
        } else {
            val propertyFee = propertyFee ?: propertyFeeForBuilding.defaultData()
            list.add("物业费" to propertyFee)
            val waterFee = roomRentInfoModel?.let {
                val waterPrice = it.waterPrice ?: return@let null
                "${waterPrice}元/吨"
            }
            list.add("水费" to waterFee.defaultData())
            val dianfei = roomRentInfoModel?.let {
                val powerPrice = it.powerPrice ?: return@let null
                "${powerPrice}元/度"
            }
            list.add("电费" to dianfei.defaultData())
        }

    } else if (actualUseEnum == "FACTORY") {
        if (leaseTypeEnum == "RENT") {
            val mianzu = roomRentInfoModel?.let {
                val freeDays = it.freeDays ?: return@let null
                "${freeDays}天"
            }
            list.add("免租期" to mianzu.defaultData())
            val yajin = (roomRentInfoModel?.roomPaymentWayEnumDesc.orEmpty() +
                    roomRentInfoModel?.roomPaymentMoneyEnumDesc.orEmpty()).defaultData()
            list.add("押付方式" to yajin)
            list.add("租赁税" to leaseTaxDesc.defaultData())
            val jinzu = roomRentInfoModel?.roomTenancyAmount.defaultData() +
                    roomRentInfoModel?.roomTenancyTypeEnumExtranetDesc.orEmpty()
            list.add("最短租期" to jinzu)
        } else {
            // Sold factories show fbzs and the tax list, which is joined with Kotlin's default ",
            // " separator.
            list.add("房本在手" to fbzs.defaultData())
            list.add("相关税费" to (relevantTaxesDesc?.joinToString()).defaultData())
        }

    } else {

        if (leaseTypeEnum == "RENT") {
            val fukuang = (roomRentInfoModel?.roomPaymentWayEnumDesc.orEmpty() +
                    roomRentInfoModel?.roomPaymentMoneyEnumDesc.orEmpty()).defaultData()
            list.add("付款方式" to fukuang)
            // Because infix to binds looser than +, the pair's value is the concatenated amount
            // and unit, not just the amount.
            list.add(
                "最短租期" to roomRentInfoModel?.roomTenancyAmount.defaultData() +
                        roomRentInfoModel?.roomTenancyTypeEnumExtranetDesc.orEmpty()
            )
            list.add("物业费" to (propertyFee ?: propertyFeeForBuilding.defaultData()))
            // freeDays is read directly here; e.g. 30 gives "30天".
            list.add("免租期" to (roomRentInfoModel?.freeDays?.let { "${it}天" }).defaultData())
            list.add("租赁税" to leaseTaxDesc.defaultData())
        } else {
            list.add("有租约" to hasLeaseDesc.defaultData())
            list.add("物业费" to (propertyFee ?: propertyFeeForBuilding.defaultData()))
        }
    }
    return list
}


fun HouseDetailResp.floorJoinToString(): String {

    // A whole-building rent way replaces the floor list entirely. Otherwise each floor entry is
    // mapped through FloorNameTransform and joined with commas, and a null list goes to
    // defaultData.
    return if (roomRentWayEnum == "BUILDING") {
        //整栋
        "整栋"
    } else {
        floors?.joinToString(separator = ",", transform = FloorNameTransform)
            .defaultData()
    }


}
