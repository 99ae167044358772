package com.valdaria.im.bean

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
