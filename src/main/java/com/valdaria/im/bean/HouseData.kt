package com.valdaria.im.bean

import java.io.Serializable

data class HouseData(
    //楼源类型
    val leaseTypeEnum : String,
    //楼源标识
    val roomId : String?,
    //编号
    val extranetId : String?,
    //楼源标题
    val pcTitle : String?,
    //图片列表
    val images : MutableList<HouseImage>?,
    //标签
    val characteristics : MutableList<String>?,
    //区域
    val regionName : String?,
    //商圈
    val businessAreaName : String?,
    //楼盘标识
    val gardenId : String?,
    //楼盘名称
    val gardenName : String?,
    //装修情况
    val roomDecorationEnumDesc : String?,
    //面积
    val coveredArea : String?,
    //最小面积
    val coveredAreaMin : String?,
    //最大面积
    val coveredAreaMax : String?,
    //地铁
    val metroDistances : MutableList<MetroStation>?,
    //预计到手价
    val sbwPrice : String?,
    //租金
    val roomPrice : String?,
    //单价
    val unitPrice : String?,
    //最大租金
    val maxPrice : String?,
    //最小租金
    val minPrice : String?,
    //已出租
    val rentCount : String?,
    //已出售
    val saleCount : String?,
    //已上架
    val stock : String?,
    /**
     * 类型
     */
    val type : String?,
    val rentStationAmount : String?,
    //可租类型数量
    val rentTypeAmount : String?,
    //最短租期
    val rentLeast: String?,
    //附属办公室数量
    val shareOfficeCount : String?,
    val minStationAmount : String?,
    //最低租金
    val minUnitPrice : String?,
    //最高租金
    val maxUnitPrice : String?,
    //列表价格下限
    val customIntervalMin : String?,
    //列表价格上限
    val customIntervalMax : String?,
    //列表价格方式（区间）
    val customWay : String?,
    //工厂使用类型
    val actualUseEnum : String?,
    //商铺类型
    val shopTypeEnumDesc : String?,
    //商铺详细类型
    val shopDetailTypeEnumDesc : String?,
    //楼层数
    val floorNum : String?,
    //商铺转让价
    val salePrice : String?,
    //商铺特征
    val shopFeaturesTypeEnumsDesc : MutableList<String>?,
    //新旧程度
    var newOldDesc : String?,
    //厂房结构
    var factoryStructureDesc : MutableList<String>?,
    //楼层类型
    var floorTypeDesc : String?,

) : Serializable {

}
