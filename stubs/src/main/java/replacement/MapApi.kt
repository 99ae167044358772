// Replacement server (see ReplacementServer): the map house search, from section "map" of the data file. The map
// points (regions, business areas, gardens or metro stations) carry the count of the rooms that pass the filters;
// a garden's rooms come by page.
package replacement

import java.math.BigDecimal
import java.math.RoundingMode

private class Place(val id: String, val name: String, val lat: Double, val lng: Double, val regionId: String?, val businessAreaId: String?, val metroStationId: String?)

private class MetroLine(val id: String, val stations: List<Place>)

private class Room(val id: String, val garden: String, val building: String, val floor: String, val no: String, val area: Double, val unitPrice: Double, val lease: String, val use: String, val rightType: String)

private class MapSeed(val cityCode: String, val regions: List<Place>, val businessAreas: List<Place>, val metroLines: List<MetroLine>, val gardens: List<Place>, val rooms: List<Room>)

private fun number(value: Double, scale: Int = 2) = BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()

fun ReplacementServer.mapApi() {
    val seed = ReplacementServer.gson.fromJson(data.getAsJsonObject("map"), MapSeed::class.java)
    val regions = seed.regions.associateBy { it.id }
    val areas = seed.businessAreas.associateBy { it.id }
    val gardens = seed.gardens.associateBy { it.id }
    val stations = seed.metroLines.flatMap { it.stations }.associateBy { it.id }
    val lines = seed.metroLines.associateBy { it.id }

    fun rooms(query: Map<String, String>, lease: String) = seed.rooms.filter { room ->
        val garden = gardens.getValue(room.garden)
        val area = areas.getValue(garden.businessAreaId!!)
        fun passes(key: String, value: String?) = query[key].let { it == null || it == value }
        room.lease == lease && passes("actualUseEnum", room.use) && passes("regionIds", area.regionId) &&
            passes("businessAreaIds", area.id) && passes("gardenId", garden.id) && passes("metroStationIds", garden.metroStationId) &&
            query["metroLineId"].let { id -> id == null || lines[id]?.stations.orEmpty().any { it.id == garden.metroStationId } }
    }

    fun mapPoints(request: ReplacementServer.Request, lease: String): List<Map<String, Any>> {
        val query = request.query
        val placeOf: (Place) -> Place? = when (val level = query["mapRoomLevelEnum"] ?: "REGION") {
            "REGION" -> { garden -> regions[areas.getValue(garden.businessAreaId!!).regionId] }
            "BUSINESS" -> { garden -> areas[garden.businessAreaId] }
            "GARDEN" -> { garden -> garden }
            "METRO_LINE", "METRO_STATION" -> { garden -> stations[garden.metroStationId] }
            else -> throw ReplacementServer.ApiError("A0400", "不支持的地图层级: $level")
        }
        val bounds = listOf("minLatitude", "maxLatitude", "minLongitude", "maxLongitude").map { query[it]?.toDoubleOrNull() }
        return rooms(query, lease).groupingBy { placeOf(gardens.getValue(it.garden)) }.eachCount()
            .mapNotNull { (place, count) -> place?.let { it to count } }
            .filter { (place, _) -> bounds.any { it == null } || place.lat in bounds[0]!!..bounds[1]!! && place.lng in bounds[2]!!..bounds[3]!! }
            .map { (place, count) -> mapOf("id" to place.id, "name" to place.name, "countRoom" to count, "latitude" to "${place.lat}", "longitude" to "${place.lng}") }
    }

    fun gardenRooms(request: ReplacementServer.Request, lease: String): Map<String, Any?> {
        val query = request.query
        val garden = gardens[query["gardenId"]] ?: throw ReplacementServer.ApiError("A0404", "楼盘不存在")
        val rooms = rooms(query, lease).filter { it.garden == garden.id }
        val currentPage = query["currentPage"]?.toIntOrNull() ?: 1
        val pageSize = query["pageSize"]?.toIntOrNull() ?: 20
        val items = rooms.drop((currentPage - 1) * pageSize).take(pageSize).map { room ->
            mapOf(
                "roomId" to room.id, "gardenName" to garden.name, "coveredArea" to number(room.area),
                "buildingId" to "${garden.id}-${room.building}", "buildingName" to room.building, "cityCode" to seed.cityCode,
                "floors" to listOf(mapOf("name" to room.floor)), "roomNumber" to room.no,
                "businessAreaName" to areas[garden.businessAreaId]?.name, "actualUseEnum" to room.use, "roomPropertyRightTypeEnumDesc" to room.rightType,
                "price" to if (lease == "RENT") number(room.area * room.unitPrice) else number(room.area * room.unitPrice / 10000),
                "unitPrice" to number(room.unitPrice),
            )
        }
        val page = mapOf("currentPage" to currentPage, "pageCount" to maxOf(1, (rooms.size + pageSize - 1) / pageSize), "items" to items)
        return mapOf(
            "gardenId" to garden.id, "gardenName" to garden.name, "gardenLatitude" to "${garden.lat}", "gardenLongitude" to "${garden.lng}",
            "roomCount" to "${rooms.size}",
            "minCoveredArea" to number(rooms.minOfOrNull { it.area } ?: 0.0), "maxCoveredArea" to number(rooms.maxOfOrNull { it.area } ?: 0.0),
            "minPrice" to number(rooms.minOfOrNull { it.unitPrice } ?: 0.0), "maxPrice" to number(rooms.maxOfOrNull { it.unitPrice } ?: 0.0),
            (if (lease == "RENT") "roomBbpPageVOS" else "saleRoomBbpPageVOS") to page,
        )
    }

    route("GET", "/syzl-bbp-api/security/room/room/queryMapRoom") { mapPoints(it, "RENT") }
    route("GET", "/syzl-bbp-api/security/room/saleRoom/queryMapSaleRoom") { mapPoints(it, "SALE") }
    route("GET", "/syzl-bbp-api/security/room/room/getGardenRoomInfo") { gardenRooms(it, "RENT") }
    route("GET", "/syzl-bbp-api/security/room/saleRoom/getGardenSaleRoomInfo") { gardenRooms(it, "SALE") }
}
