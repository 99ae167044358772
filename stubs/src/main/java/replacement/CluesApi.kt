// Replacement server (see ReplacementServer): the customer-lead endpoints of the business API, over section "clues"
// of the data file: each agent's lead packages with their leads, each agent's bound phone, and the contact records
// made through virtual numbers. The agent is the request's X-ID.
package replacement

import java.time.Clock
import java.time.LocalDate
import java.time.LocalTime
import java.util.WeakHashMap
import replacement.ReplacementServer.ApiError
import replacement.ReplacementServer.Request

private const val CLUES = "/syzl-bbp-api/security/portproduct/clueManagement"
private const val PHONE_BIND = "/syzl-bbp-api/security/AgentPhoneBind"

private val TAG_DESC = mapOf("NOT_CONTACT" to "未联系", "CONTACTED" to "已联系", "TRANSFER_PRIVATE" to "已转私",
    "REISSUE_CLUE" to "补发线索", "IN_THE_COMPLAINT" to "投诉中", "COMPLAINT_SUCCESS" to "投诉成功", "COMPLAINT_INVALID" to "投诉无效")
private val BUSINESS_TYPE_DESC = mapOf("SECOND_HAND" to "二手房", "RENT" to "租房", "NEW_HOUSE" to "新房")

private class Lead(val id: String, val customerNumber: String, var tag: String, val areaName: String?, val businessAreaName: String?,
                   val businessType: String?, val allocateTime: String, val privateOrderId: String?, val orderId: String?, val orderNo: String?)

private class CluePackage(val id: String, val orderPackageRelationId: String, val agentId: String, val regionName: String, val name: String,
                          val customersQuantity: Int, val startTime: String, val endTime: String, val buyTime: String, val customerOrderNo: String,
                          val canComplaintCount: Int, val complaintStatus: String?, val complaintModelList: List<Map<String, Any?>>?, val leads: List<Lead>) {
    val allocationStatus get() = if (leads.size >= customersQuantity) "DISTRIBUTION" else "READY_DISTRIBUTION"
}

private class PhoneBind(val agentId: String, val oldPhone: String, var defaultNew: String, var newPhone: String?)

private class CluesData(val contactLimit: Int, val phoneBinds: List<PhoneBind>, val packages: List<CluePackage>)

private val clocks = WeakHashMap<ReplacementServer, Clock>()

/** The clock of the clue endpoints (today's pushes, the calling hours): the system's unless a test sets one. */
var ReplacementServer.cluesClock: Clock
    get() = clocks[this] ?: Clock.systemDefaultZone()
    set(value) {
        clocks[this] = value
    }

private val reseeds = WeakHashMap<ReplacementServer, () -> Unit>()

/** Puts the clue state (leads' tags, bound phones, contact records) back to the data file's. */
fun ReplacementServer.reseedClues() = synchronized(this) { reseeds.getValue(this)() }

fun ReplacementServer.cluesApi() {
    lateinit var state: CluesData
    val contactCounts = mutableMapOf<String, Int>()
    reseeds[this] = {
        state = ReplacementServer.gson.fromJson(data["clues"], CluesData::class.java)
        contactCounts.clear()
    }
    reseedClues()

    fun packagesOf(req: Request) = state.packages.filter { it.agentId == req.headers["x-id"] }
    fun leadOf(req: Request, id: String?) = packagesOf(req).flatMap { it.leads }.firstOrNull { it.id == id }
        ?: throw ApiError("E0002", "线索不存在")
    fun bindOf(req: Request) = state.phoneBinds.firstOrNull { it.agentId == req.headers["x-id"] }
        ?: throw ApiError("E0003", "未绑定手机号")
    fun date(time: String) = time.take(10).replace('-', '.')
    fun CluePackage.toResp(leads: List<Lead>) = mapOf(
        "id" to id, "orderPackageRelationId" to orderPackageRelationId, "regionName" to regionName, "name" to name,
        "pushClueMount" to this.leads.size, "customersQuantity" to customersQuantity, "allocationStatus" to allocationStatus,
        "startTime" to startTime, "startTimeDesc" to date(startTime), "endTime" to endTime, "endTimeDesc" to date(endTime),
        "buyTime" to buyTime, "buyTimeDesc" to date(buyTime), "customerOrderNo" to customerOrderNo,
        "canComplaintCount" to canComplaintCount, "complaintStatus" to complaintStatus, "complaintModelList" to complaintModelList,
        "clueManagementModelList" to leads.map {
            mapOf("id" to it.id, "customerNumber" to it.customerNumber, "tag" to it.tag, "tagDesc" to TAG_DESC[it.tag],
                "areaName" to it.areaName, "businessAreaName" to it.businessAreaName, "businessType" to it.businessType,
                "businessTypeDesc" to BUSINESS_TYPE_DESC[it.businessType], "allocateTime" to it.allocateTime,
                "allocateTimeDesc" to it.allocateTime.substring(5, 16), "privateOrderId" to it.privateOrderId,
                "orderId" to it.orderId, "orderNo" to it.orderNo, "orderPackageRelationId" to orderPackageRelationId, "packageName" to name)
        })

    route("GET", "$CLUES/selectPackageClueManagement") { req ->
        val q = req.query
        val tags = q["tagList"]?.split(',')
        val today = if (q["distributeByToday"] == "true") LocalDate.now(cluesClock).toString() else null
        val from = q["buyStartTime"]
        val to = q["buyEndTime"]
        val packages = packagesOf(req).filter {
            val day = it.buyTime.take(10)
            (q["distributeStatus"] == null || it.allocationStatus == q["distributeStatus"]) &&
                (from == null || day >= from) && (to == null || day <= to)
        }.map { p ->
            p to p.leads.filter { (tags == null || it.tag in tags) && (today == null || it.allocateTime.startsWith(today)) }
        }.filter { (_, leads) -> (tags == null && today == null) || leads.isNotEmpty() }
        mapOf("allClue" to packages.sumOf { it.first.leads.size }, "allBuyClue" to packages.sumOf { it.first.customersQuantity },
            "clueManagementOrderPackageList" to packages.map { (p, leads) -> p.toResp(leads) })
    }
    route("GET", "$CLUES/selectPackageDetail") { req ->
        packagesOf(req).firstOrNull { it.orderPackageRelationId == req.query["orderPackageRelationId"] }?.let { it.toResp(it.leads) }
            ?: throw ApiError("E0002", "套餐不存在")
    }
    route("GET", "$CLUES/selectUserTradedDate") { req ->
        packagesOf(req).map { it.buyTime.take(10) }.distinct().sorted()
    }
    route("POST", "$PHONE_BIND/getAgentPhoneBindByAgentId") { req -> bindOf(req) }
    route("POST", "$PHONE_BIND/inesrt") { req ->
        val body = req.json(Map::class.java)
        bindOf(req).apply {
            defaultNew = body["defaultNew"] as String
            newPhone = body["newPhone"] as String
        }
        null
    }
    route("GET", "$CLUES/getClueManagementContactRecordCount") { req ->
        contactCounts[leadOf(req, req.query["clueManagementId"]).id] ?: 0
    }
    route("POST", "$CLUES/saveClueManagementContactRecord") { req ->
        val body = req.json(Map::class.java)
        val lead = leadOf(req, body["clueManagementId"] as String?)
        val now = LocalTime.now(cluesClock)
        if (now < LocalTime.of(8, 30) || now > LocalTime.of(22, 0)) throw ApiError("E0005", "当前时段不可联系客户")
        val count = contactCounts[lead.id] ?: 0
        if (count >= state.contactLimit) throw ApiError("E0001", "该线索已联系${count}次")
        contactCounts[lead.id] = count + 1
        if (lead.tag == "NOT_CONTACT") lead.tag = "CONTACTED"
        val bind = bindOf(req)
        val agentPhone = if (bind.defaultNew == "Y") bind.newPhone else bind.oldPhone
        mapOf("virtualNumber" to "170%08d".format(Math.floorMod("$agentPhone-${body["phone"]}".hashCode(), 100_000_000)))
    }
}
