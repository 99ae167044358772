/*
 * Shows a Baidu map inside a React Native screen, asks MapRepository for grouped room counts under
 * the current MapHouseFilterParam, and draws them as region circles, business-area circles, garden
 * bubbles or metro line and station overlays, chosen by the request's mapRoomLevelEnum. Filter and
 * search changes arrive through setMapFilterParams, and gestures arrive through
 * onMapStatusChangeStart/Finish and handleUserTap. Both paths edit the shared mapHouseFilterParams
 * (level, window bounds, ids) and call getMapHouse, which passes a successful response to
 * addOverlays. Tapping a garden bubble sets gardenId and loads a paged room list into a bottom
 * sheet; taps in that sheet and on the toolbar are sent to JavaScript as device events. The
 * isUserTap, isInDrawing and selected-id fields decide whether a response re-centres the camera,
 * shows a count toast, or drills down a level after a 300 ms delay.
 */
package com.valdaria.map

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapPoi
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.map.Overlay
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.map.PolygonOptions
import com.baidu.mapapi.map.Stroke
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.model.LatLngBounds
import com.baidu.mapapi.search.busline.BusLineSearch
import com.baidu.mapapi.search.busline.BusLineSearchOption
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiCitySearchOption
import com.baidu.mapapi.search.poi.PoiDetailResult
import com.baidu.mapapi.search.poi.PoiDetailSearchResult
import com.baidu.mapapi.search.poi.PoiIndoorResult
import com.baidu.mapapi.search.poi.PoiResult
import com.baidu.mapapi.search.poi.PoiSearch
import com.baidu.mapapi.utils.SpatialRelationUtil
import com.blankj.utilcode.util.PermissionUtils
import com.valdaria.common.BuryingPoint
import com.valdaria.common.ListFooterViewBinder
import com.valdaria.common.bean.ListFooterBean
import com.valdaria.common.bean.RNPage
import com.valdaria.common.extensions.dpToPx
import com.valdaria.common.extensions.optimizeNumberString
import com.valdaria.common.extensions.postFrameCallback
import com.valdaria.common.extensions.throttleClick
import com.valdaria.common.extensions.toWritableMap
import com.valdaria.common.extensions.viewScope
import com.valdaria.common.requestPermissionDialog
import com.valdaria.map.bean.GardenHousePageResp
import com.valdaria.map.bean.GardenHouseResp
import com.valdaria.map.bean.GardenResp
import com.valdaria.map.bean.MapFilterType
import com.valdaria.map.bean.MapHouseFilterParam
import com.valdaria.map.bean.MapHouseResp
import com.valdaria.map.bean.MapRoomLevelEnum
import com.valdaria.map.bean.NativeBuildingParam
import com.valdaria.map.bean.NativeFilterType
import com.valdaria.map.bean.OverlayShowLevel
import com.valdaria.map.databinding.ViewMapMatchHouseBinding
import com.valdaria.map.overlayutil.BubbleOverlay
import com.valdaria.map.overlayutil.CircleOverlay
import com.valdaria.map.overlayutil.MetroLineOverlay
import com.valdaria.map.overlayutil.MetroStationBubbleOverlay
import com.valdaria.map.overlayutil.MetroStationCircleAreaOverlay
import com.drakeet.multitype.MultiTypeAdapter
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.facebook.react.uimanager.ThemedReactContext
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.hi.dhl.binding.viewbind.ViewGroupViewBinding
import com.hjq.toast.ToastUtils
import com.rubensousa.decorator.LinearMarginDecoration
import java.math.BigDecimal
import kotlinx.coroutines.launch

/**
 * Must be constructed with a ThemedReactContext, because the cast in reactContext throws
 * ClassCastException for any other context. Implements the React host lifecycle so the embedded
 * MapView is resumed, paused and destroyed together with its host.
 */
@SuppressLint("ViewConstructor")
class MapMatchHouseView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), LifecycleEventListener, BaiduMap.OnMapLoadedCallback,
    BaiduMap.OnMapStatusChangeListener {

    companion object {
        /**
         * Event names emitted to JavaScript through pushEvent; the JS side receives payloads only
         * under these exact strings.
         */
        private const val EVENT_REQUEST_PERMISSIONS = "requestLocationPermission"
        internal const val EVENT_MENU_ACTION = "mapMatchHouseParamsChanged"
        private const val EVENT_GO_TO_RN_PAGE = "goToRNPage"

        /**
         * Page names placed in the RNPage payload of EVENT_GO_TO_RN_PAGE: room detail is opened
         * from list taps, and building detail from the sheet header.
         */
        private const val RN_PAGE_HOUSE_DETAIL = "TapFindMapRoom"
        private const val RN_PAGE_BUILDING_DETAIL = "TapFindMapGarden" // 目前特指大厦详情

        /**
         * Hard camera limits, applied in initView with setMaxAndMinZoomLevel; onMapLoaded and
         * code-driven region loads zoom out to ZOOM_LEVEL_MIN.
         */
        private const val ZOOM_LEVEL_MAX = 19f // 最大缩放层级
        private const val ZOOM_LEVEL_MIN = 11f // 最小缩放层级
        private const val OVERLAY_SHOW_LEVEL_MIN = 12f
        /**
         * Zoom thresholds between display levels. Marker clicks zoom exactly to MID or MAX, so the
         * following status change lands on the next level down.
         */
        internal const val OVERLAY_SHOW_LEVEL_MID = 13f
        private const val OVERLAY_SHOW_LEVEL_MAX = 16f

        // 深圳经纬度
        private const val mLat = 22.548990
        private const val mLng = 114.063977
    }

    /**
     * Inflates the view's layout into this FrameLayout through the ViewGroupViewBinding delegate;
     * every child view is reached through binding.
     */
    private val binding: ViewMapMatchHouseBinding by ViewGroupViewBinding(
        ViewMapMatchHouseBinding::class.java,
        LayoutInflater.from(context)
    )
    private val reactContext = context as ThemedReactContext
    /**
     * Null until initView assigns mapView.map; map calls use ?., so they do nothing while it is
     * null.
     */
    private var baiduMap: BaiduMap? = null
    /**
     * Only the newest search objects are kept here: addMetroLineOverlay destroys the previous
     * instance when it starts a new one, and onHostDestroy destroys whatever is left.
     */
    private var mPoiSearch: PoiSearch? = null
    private var mBusLineSearch: BusLineSearch? = null
    /**
     * Created anew by each startLocation call.
     */
    private var mLocationClient: LocationClient? = null

    /**
     * Set in onMapLoaded. getMapHouse and setMapFilterParams check it, so no request is sent
     * before the map can show results.
     */
    private var isMapLoaded = false

    /**
     * Overlays are created lazily on first use and reused afterwards through setData: the first
     * holds regions, the second business areas, the third garden bubbles.
     */
    private var mFirstOverlay: CircleOverlay? = null
    private var mSecondOverlay: CircleOverlay? = null
    internal var mThirdOverlay: BubbleOverlay? = null
    private var metroLineOverlay: MetroLineOverlay? = null
    private var metroStationBubbleOverlay: MetroStationBubbleOverlay? = null
    private var metroStationCircleOverlay: CircleOverlay? = null
    private var metroStationCircleAreaOverlay: MetroStationCircleAreaOverlay? = null
    /**
     * Last display level computed from zoom. handleUserTap compares against it to skip redundant
     * reloads, and setMapFilterParams maps it back to a request level on a tab switch.
     */
    private var currentOverlayShowLevel: OverlayShowLevel? = null
    /**
     * Read by the location listener: when true, the fix moves the camera there and loads houses at
     * that spot.
     */
    internal var needCenterToMyLocation = false
    /**
     * Consumed once by the BUSINESS branch of addOverlays, which resets it to false; while set, a
     * code-driven response takes the same highlighting path as a gesture.
     */
    internal var isClickBusinessArea = false
    /**
     * Set by a station circle click. The next gesture-driven metro response at garden level clears
     * it and skips re-adding the station areas and bubbles that the click already drew.
     */
    private var isClickMetroStation = false

    /**
     * True while in draw-to-search mode. It suppresses the count toast in getMapHouse, makes
     * GARDEN responses filter by polygonPoints, and stops gestures from triggering reloads in
     * onMapStatusChangeFinish.
     */
    internal var isInDrawing = false
    internal var polygonPoints: List<LatLng>? = null
    internal var drawPolygonOverlay: Overlay? = null

    /**
     * REGION or METRO. It chooses between the region, business and garden drill-down and the metro
     * line and station flow in handleUserTap, addOverlays and the location listener.
     */
    private var currentFilterType = MapFilterType.REGION

    /**
     * Ids the user picked. They are kept apart from mapHouseFilterParams so a response can still
     * be highlighted or counted by them after the request ids were cleared or widened.
     */
    internal var selectedMetroLineId: String? = null
    private var selectedRegionId: String? = null
    private var selectedBusinessAreaIds: List<String>? = null
    private var selectedMetroStationIds: List<String>? = null
    /**
     * At most one landmark pin exists at a time; addLandmarkOverlay removes the old pin before
     * adding a new one.
     */
    private var landmarkOverlay: Overlay? = null

    /**
     * Paging state for the bottom-sheet list. showHouseListSheet overwrites both values from each
     * response.
     */
    private var currentPage = 1
    private var total = 1


    /**
     * 用户手势操作地图时为true，由代码驱动地图状态变化时为false
     */
    private var isUserTap = false

    // 当前地图的筛选参数，包含地图层级
    internal lateinit var mapHouseFilterParams: MapHouseFilterParam
    /**
     * Rooms on the current list page. The sheet header reads cityCode and buildingId from the
     * first entry.
     */
    private var gardenHouses: List<GardenHouseResp>? = null

    /**
     * Room click: opens room detail in JS with the roomId, then logs an analytics event whose
     * label depends on draw mode.
     */
    private val gardenHouseViewBinder = GardenHouseViewBinder {
        pushEvent(
            EVENT_GO_TO_RN_PAGE, RNPage(
                RN_PAGE_HOUSE_DETAIL, mapOf(
                    "roomId" to it.roomId
                )
            ).toWritableMap()
        )

        BuryingPoint.inject(
            "房源", if (isInDrawing) "画圈找房" else "地图找房", "进入房源详情", hashMapOf(
                "房源id" to it.roomId
            )
        )
    }

    // 房源列表适配器
    private val gardenHouseListAdapter = MultiTypeAdapter().apply {
        // Rooms and the end-of-list footer share one adapter; showHouseListSheet builds the mixed
        // item list.
        register(GardenHouseResp::class.java, gardenHouseViewBinder)
        register(ListFooterBean::class.java, ListFooterViewBinder())
    }

    // 列表面板
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<LinearLayout>

    // 当前房源列表的大厦信息
    internal var gardenResp: GardenResp? = null
    /**
     * Garden whose rooms the sheet lists; getHouseList does nothing while it is null.
     */
    internal var gardenId: String? = null

    // 显示转无效时间的房源状态
    private val invalidRoomState = setOf(
        "PUBLIC",
        "RENTED",
        "INFORMATION",
        "PUBLIC_SALE",
        "SOLD",
    )

    // 当前页签，用来判断是否是同一个页签
    private var tabType: String? = null

    // 是否显示的是角色房源
    private var isRoleRoom = false

    // 是否显示的是收藏房源
    private var isFavoriteRoom = false

    /**
     * Registers for host lifecycle callbacks, then wires the map and the views. No data is
     * requested here, because isMapLoaded is still false.
     */
    init {
        reactContext.addLifecycleEventListener(this)
        initView()
        postFrameCallback()
    }

    /**
     * Runs once from init. It configures the map (no tilt or rotate gestures, a fixed zoom range,
     * load and status listeners) and wires the draw view, every button and the bottom sheet.
     */
    private fun initView() {
        binding.apply {
            mapView.showScaleControl(true)
            mapView.showZoomControls(false)

            // 初始化BaiduMap
            baiduMap = mapView.map.also { bm ->
                val uiSettings = bm.uiSettings
                uiSettings.isOverlookingGesturesEnabled = false
                uiSettings.isRotateGesturesEnabled = false
                bm.setMaxAndMinZoomLevel(ZOOM_LEVEL_MAX, ZOOM_LEVEL_MIN)
                bm.setOnMapLoadedCallback(this@MapMatchHouseView)
                bm.isMyLocationEnabled = true
                bm.setOnMapStatusChangeListener(this@MapMatchHouseView)
                // A tap on empty map closes the room list; POI taps do nothing.
                bm.setOnMapClickListener(object : BaiduMap.OnMapClickListener {
                    override fun onMapClick(point: LatLng) {
                        hideHouseListSheet()
                    }

                    override fun onMapPoiClick(poi: MapPoi) {
                    }
                })

                // 开始画图
                paintView.setOnDrawListener(DrawDoneHandler(this, this@MapMatchHouseView, bm))

                // 重绘
                btnResetPaint.throttleClick(block = ResetPaintClickListener(bm, this@MapMatchHouseView, this))

                // 退出画图
                btnExitPaint.throttleClick {
                    // Leaving draw mode. isInDrawing goes false first so the reload below takes
                    // the normal path; the drawn polygon and its bubbles are removed, and the
                    // normal controls come back.
                    isInDrawing = false
                    hideHouseListSheet()
                    mThirdOverlay?.removeFromMap()
                    drawPolygonOverlay?.remove()
                    paintView.clear()
                    btnExitPaint.isVisible = false
                    btnResetPaint.isVisible = false
                    paintView.isVisible = false
                    menuView.isVisible = true
                    btnLocation.isVisible = true
                    // Tells JS that the menu state changed, with a NativeFilterType built from 0.
                    pushEvent(EVENT_MENU_ACTION, NativeFilterType(0).toWritableMap())
                    // Reloads overlays for the current zoom as if the user had moved the map. In
                    // region mode it returns early when the region circles are still showing.
                    handleUserTap(currentOverlayShowLevel)
                }

                // 点击定位
                btnLocation.throttleClick {
                    // The current activity is cast to AppCompatActivity, which throws for any
                    // other activity type; with no current activity nothing happens.
                    reactContext.currentActivity?.apply {
                        (this as AppCompatActivity).requestPermissionDialog(
                            action = CenterToMyLocationAction(this@MapMatchHouseView)
                        )
                    }
                }

                // 点击画圈找房
                btnDraw.throttleClick(block = DrawClickListener(bm, this@MapMatchHouseView, this))

                // 点击我的房源
                btnUser.throttleClick(block = UserHouseClickListener(this, this@MapMatchHouseView))

                // 点击我的收藏
                btnFavorite.throttleClick(block = FavoriteHouseClickListener(this, this@MapMatchHouseView))
            }

            // The sheet starts hidden, and only showHouseListSheet makes it visible.
            bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet.root).apply {
                state = BottomSheetBehavior.STATE_HIDDEN
                addBottomSheetCallback(GardenListSheetCallback(bottomSheet, this@MapMatchHouseView))
            }

            bottomSheet.apply {
                // 楼盘信息
                gardenNameRoot.throttleClick {
                    pushEvent(
                        EVENT_GO_TO_RN_PAGE,
                        RNPage(
                            RN_PAGE_BUILDING_DETAIL,
                            NativeBuildingParam(
                                gardenId = gardenId,
                                cityCode = gardenHouses?.firstOrNull()?.cityCode,
                                buildingId = gardenHouses?.firstOrNull()?.buildingId
                            )
                        ).toWritableMap()
                    )
                    BuryingPoint.inject("房源", if (isInDrawing) "画圈找房" else "地图找房", "查看大厦详情")
                }

                // The arrow expands the sheet, and a tap on the expanded title collapses it again.
                btnArrowUp.setOnClickListener {
                    bottomSheetBehavior.apply {
                        state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }

                titleExpandedView.setOnClickListener {
                    bottomSheetBehavior.apply {
                        state = BottomSheetBehavior.STATE_COLLAPSED
                    }
                }

                // 列表
                listView.addItemDecoration(
                    LinearMarginDecoration.createVertical(
                        resources.dpToPx(10),
                    )
                )
                listView.adapter = gardenHouseListAdapter
                // Pull to refresh restarts at page 1. Load more asks for the next page, and
                // showHouseListSheet appends it to the list.
                refreshLayout.setOnRefreshListener {
                    currentPage = 1
                    getHouseList()
                }
                refreshLayout.setOnLoadMoreListener {
                    currentPage += 1
                    getHouseList(true)
                }

                // 点击列表面板导航
                btnNav.throttleClick {
                    showMapAppChooseDialog()
                }
                btnTitleNav.throttleClick {
                    showMapAppChooseDialog()
                }
            }
        }
    }

    /**
     * Makes a single location request. The listener publishes the fix to the location layer,
     * optionally flies there, and then stops the client. Callers must hold location permission;
     * onMapLoaded checks for it first.
     */
    @SuppressLint("MissingPermission")
    internal fun startLocation() {
        mLocationClient = LocationClient(context).apply {
            this.locOption = LocationClientOption().apply {
                this.isOpenGps = true // 打开gps
                this.setCoorType("bd09ll") // 设置坐标类型
                this.setScanSpan(0)
            }
            this.registerLocationListener(object : BDAbstractLocationListener() {

                override fun onReceiveLocation(location: BDLocation?) {
                    // Null fixes, and fixes that arrive before the map exists, are ignored.
                    if (location == null || baiduMap == null) {
                        return
                    }
                    // 构造定位数据
                    val locData = MyLocationData.Builder()
                        .accuracy(location.radius)
                        .direction(location.direction)
                        .latitude(location.latitude)
                        .longitude(location.longitude)
                        .build()
                    // 设置定位数据, 只有先允许定位图层后设置数据才会生效
                    baiduMap?.setMyLocationData(locData)

                    // Flying to the user's fix. Metro mode keeps the line overlay and requests at
                    // METRO_LINE level; otherwise all overlays are cleared and the next request is
                    // at GARDEN level. The load is delayed so that it runs after the animated
                    // move.
                    if (needCenterToMyLocation) {
                        centerTo(location.latitude, location.longitude)
                        zoomTo(OVERLAY_SHOW_LEVEL_MAX)
                        if (currentFilterType == MapFilterType.METRO) {
                            metroStationCircleOverlay?.removeFromMap()
                            changeMapLevel(MapRoomLevelEnum.METRO_LINE)
                        } else {
                            clearAllOverlays()
                            changeMapLevel(MapRoomLevelEnum.GARDEN)
                        }
                        delayAction(block = LoadVisibleHousesAction(this@MapMatchHouseView))
                    }
                    // Stops after the first fix, so each startLocation call yields one update.
                    mLocationClient?.stop()
                }
            })
        }
        mLocationClient?.start()
    }

    /**
     * Forwards the host lifecycle to the MapView, which needs these calls.
     */
    override fun onHostResume() {
        binding.mapView.onResume()
    }

    override fun onHostPause() {
        binding.mapView.onPause()
    }

    /**
     * Teardown: hides the sheet, destroys both search objects, stops location, and destroys the
     * MapView last.
     */
    override fun onHostDestroy() {
        hideHouseListSheet()
        mPoiSearch?.destroy()
        mBusLineSearch?.destroy()
        mLocationClient?.stop()
        binding.mapView.onDestroy()
    }

    /**
     * 地图加载成功
     */
    override fun onMapLoaded() {
        // isMapLoaded must be true before getMapHouse at the end, which otherwise returns at once;
        // params that arrived earlier are only requested now.
        isMapLoaded = true
        centerTo(mLat, mLng)
        zoomTo(ZOOM_LEVEL_MIN)
        binding.menuView.isVisible = true
        binding.btnLocation.isVisible = true
        // Location starts automatically only when both fine and coarse permissions are already
        // granted; otherwise it waits for the location button.
        if (PermissionUtils.isGranted(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        ) {
            startLocation()
        }
        getMapHouse()
    }

    /**
     * 地图状态改变开始
     * @param status 地图状态改变开始时的地图状态
     */
    override fun onMapStatusChangeStart(status: MapStatus, reason: Int) {
        isUserTap = reason == 1 // 是否是用户手动触发
        // A gesture drops the region and business-area ids from the request, so later loads follow
        // the visible window rather than the earlier pick.
        if (isUserTap && ::mapHouseFilterParams.isInitialized) { // 手动操作地图，重置区域id、商圈id
            mapHouseFilterParams.regionIds = null
            mapHouseFilterParams.businessAreaIds = null
        }
    }

    /**
     * 地图状态改变完成
     * @param status 当前地图状态
     */
    override fun onMapStatusChangeFinish(status: MapStatus) {
        // Camera moves before the first setMapFilterParams call are ignored.
        if (!::mapHouseFilterParams.isInitialized) {
            return
        }
        // Example: zoom 12.9 gives LEVEL_REGION, 13 and 15.9 give LEVEL_BUSINESS, and 16 gives
        // LEVEL_GARDEN.
        val zoom = status.zoom

        // 获取当前处于哪个层级
        val currentLevel = when {
            zoom < OVERLAY_SHOW_LEVEL_MID -> OverlayShowLevel.LEVEL_REGION
            zoom >= OVERLAY_SHOW_LEVEL_MID && zoom < OVERLAY_SHOW_LEVEL_MAX -> OverlayShowLevel.LEVEL_BUSINESS
            else -> OverlayShowLevel.LEVEL_GARDEN
        }

        // Only gestures outside draw mode reload. Code-driven moves and draw mode just record the
        // level, so the next same-level check in handleUserTap compares against it.
        if (isUserTap && !isInDrawing) {
            hideHouseListSheet()
            handleUserTap(currentLevel)
        } else {
            currentOverlayShowLevel = currentLevel
        }
    }

    // 对外界不可见（外界不感知），控制地图层级状态
    private fun handleUserTap(currentLevel: OverlayShowLevel?) {
        // isSameLevel must be computed before currentOverlayShowLevel is overwritten on the next
        // line. Apart from the early returns, each branch sets the request level and the window
        // bounds, then calls getMapHouse.
        val isSameLevel = currentLevel == currentOverlayShowLevel
        currentOverlayShowLevel = currentLevel

        when (currentLevel) {
            // 在区域层级
            OverlayShowLevel.LEVEL_REGION -> {
                if (currentFilterType == MapFilterType.METRO) {
                    // At region level in metro mode, a line that is already drawn at the same
                    // level is not reloaded.
                    if (metroLineOverlay?.isShowing == true && isSameLevel) return

                    // Puts the selected line back into the request, because the delayed garden
                    // drill-down in addOverlays clears lineIds.
                    selectedMetroLineId?.apply {
                        mapHouseFilterParams.lineIds = listOf(this)
                    }
                    changeMapLevel(MapRoomLevelEnum.METRO_LINE)
                    // Region and metro-line requests are sent without bounds; business and garden
                    // requests carry the visible window.
                    clearWindowBounds()
                    getMapHouse()
                } else {
                    // Region circles are not reloaded while they are showing, whatever the
                    // previous level was.
                    if (mFirstOverlay?.isShowing == true) return
                    changeMapLevel(MapRoomLevelEnum.REGION)
                    clearWindowBounds()
                    getMapHouse()
                }
            }
            // 在商圈层级
            OverlayShowLevel.LEVEL_BUSINESS -> {
                if (currentFilterType == MapFilterType.METRO) {
                    if (metroStationCircleOverlay?.isShowing == true) return

                    selectedMetroLineId?.apply {
                        mapHouseFilterParams.lineIds = listOf(this)
                    }

                    changeMapLevel(MapRoomLevelEnum.METRO_LINE)
                    clearWindowBounds()
                    getMapHouse()
                } else {
                    changeMapLevel(MapRoomLevelEnum.BUSINESS)
                    // Bounds are read after the gesture has finished, so they describe what the
                    // user now sees.
                    getWindowBounds()
                    getMapHouse()
                }
            }
            // 在楼盘层级
            OverlayShowLevel.LEVEL_GARDEN -> {
                if (currentFilterType == MapFilterType.METRO) {
                    selectedMetroLineId?.apply {
                        mapHouseFilterParams.lineIds = listOf(this)
                    }
                    changeMapLevel(MapRoomLevelEnum.METRO_LINE)
                    clearWindowBounds()
                    getMapHouse()
                } else {
                    changeMapLevel(MapRoomLevelEnum.GARDEN)
                    getWindowBounds()
                    getMapHouse()
                }
            }

            else -> {}
        }
    }

    /**
     * Entry point for filters, tab switches and search results from JS, with three paths. The
     * first params are stored and requested. A change in leaseTypeEnum plus actualUseEnum resets
     * all map state. Anything else is handled as a filter or a search within the same tab.
     */
    fun setMapFilterParams(params: MapHouseFilterParam) {
        // Example: leaseTypeEnum RENT and actualUseEnum SHOP give RENTSHOP; a change in either
        // string counts as a tab switch.
        val currentTabType = "${params.leaseTypeEnum}${params.actualUseEnum}"

        // Before the map loads, params are only stored: getMapHouse returns early, and onMapLoaded
        // sends them later.
        if (!isMapLoaded || !::mapHouseFilterParams.isInitialized) {
            mapHouseFilterParams = params
            tabType = currentTabType
            getMapHouse()
            return
        }

        if (!::mapHouseFilterParams.isInitialized) {
            return
        }
        hideHouseListSheet()

        if (tabType != currentTabType) {

            tabType = currentTabType

            clearAllOverlays()

            // Role and favourite toggles are switched off on a tab switch, which also resets the
            // wording of the count toast in getMapHouse.
            checkUserHouse(false)

            checkFavoriteHouse(false)

            // 重置状态
            isUserTap = false
            selectedRegionId = null
            selectedBusinessAreaIds = null
            selectedMetroLineId = null
            selectedMetroStationIds = null
            currentFilterType = MapFilterType.REGION
            mapHouseFilterParams = params

            // Keeps the user's current zoom band and asks for the matching level; with no level
            // recorded yet, the map is treated as region level.
            val oldMapLevel = currentOverlayShowLevel ?: OverlayShowLevel.LEVEL_REGION

            when (oldMapLevel) {
                OverlayShowLevel.LEVEL_REGION -> {
                    changeMapLevel(MapRoomLevelEnum.REGION)
                    clearWindowBounds()
                }
                OverlayShowLevel.LEVEL_BUSINESS -> {
                    changeMapLevel(MapRoomLevelEnum.BUSINESS)
                    getWindowBounds()
                }
                OverlayShowLevel.LEVEL_GARDEN -> {
                    changeMapLevel(MapRoomLevelEnum.GARDEN)
                    getWindowBounds()
                }

                else -> {}
            }
            getMapHouse()
            tabChangeBuryingPoint(params)
            return
        }

        // 如果没选地铁线路，就是选择了区域
        val newFilterType =
            if (!params.lineIds.isNullOrEmpty() || params.searchParams != null && MapRoomLevelEnum.valueOf(
                    params.searchParams?.mapRoomLevelEnum ?: MapRoomLevelEnum.REGION.name
                ) == MapRoomLevelEnum.METRO_STATION
            ) {
                // Metro mode applies when the filter names a line or the search result is a metro
                // station. MapRoomLevelEnum.valueOf throws IllegalArgumentException for a name
                // that is not in the enum.
                MapFilterType.METRO
            } else {
                // Re-selecting the region that is already selected keeps the current request
                // level. This reads mapHouseFilterParams before it is replaced below, so it must
                // stay above that assignment.
                if (selectedRegionId == params.regionIds?.firstOrNull() && params.isSelectedFilter == true) {
                    params.mapRoomLevelEnum = mapHouseFilterParams.mapRoomLevelEnum
                }
                MapFilterType.REGION
            }

        // Selections are cleared and then rebuilt from the new params, so no highlight from the
        // previous filter survives.
        selectedRegionId = null
        selectedBusinessAreaIds = null
        selectedMetroLineId = null
        selectedMetroStationIds = null
        currentFilterType = newFilterType
        mapHouseFilterParams = params
        isUserTap = false

        // resetPosition returns to the initial region view and ignores the rest of the params.
        if (params.resetPosition == true) {
            resetSearchParams()
            return
        }

        selectedRegionId = params.regionIds?.firstOrNull()

        // Filter result: the requested level decides which ids move from the request into the
        // selected* fields.
        if (params.searchParams == null) { // 筛选结果
            when (MapRoomLevelEnum.valueOf(
                params.mapRoomLevelEnum ?: MapRoomLevelEnum.REGION.name
            )) {
                MapRoomLevelEnum.BUSINESS -> {
                    // The ids move out of the request into selectedBusinessAreaIds, so every
                    // business area comes back and addOverlays highlights or zooms to the chosen
                    // ones.
                    val businessAreaIds = params.businessAreaIds
                    if (!businessAreaIds.isNullOrEmpty()) {
                        selectedBusinessAreaIds = businessAreaIds
                        mapHouseFilterParams.businessAreaIds = null
                    }
                    clearWindowBounds()
                    getMapHouse()
                }
                // A GARDEN filter that names business areas starts one level higher, at BUSINESS
                // with only the first area selected; the single-selection case in addOverlays then
                // zooms in and switches to GARDEN.
                MapRoomLevelEnum.GARDEN -> {
                    val businessAreaIds = params.businessAreaIds
                    if (businessAreaIds.isNullOrEmpty()) {
                        clearWindowBounds()
                        getMapHouse()
                    } else {
                        businessAreaIds.firstOrNull() ?: return
                        selectedBusinessAreaIds = listOf(businessAreaIds.first())
                        changeMapLevel(MapRoomLevelEnum.BUSINESS)
                        clearWindowBounds()
                        getMapHouse()
                    }
                }
                MapRoomLevelEnum.REGION -> {
                    clearWindowBounds()
                    getMapHouse()
                }
                // Metro filters always request METRO_LINE. Station ids move to
                // selectedMetroStationIds, so the whole line comes back and addOverlays picks its
                // one-station or many-station case.
                MapRoomLevelEnum.METRO_LINE, MapRoomLevelEnum.METRO_STATION -> {
                    selectedMetroLineId = params.lineIds?.firstOrNull()
                    val metroStationIds = params.metroStationIds
                    if (!metroStationIds.isNullOrEmpty()) {
                        selectedMetroStationIds = metroStationIds
                        mapHouseFilterParams.metroStationIds = null
                    }
                    changeMapLevel(MapRoomLevelEnum.METRO_LINE)
                    clearWindowBounds()
                    getMapHouse()
                }
                else -> {}
            }
        } else { // 搜索结果，需要重新飞到点上或地铁站上
            // Search result: the search's own level decides where the camera goes.
            when (MapRoomLevelEnum.valueOf(
                params.searchParams!!.mapRoomLevelEnum ?: MapRoomLevelEnum.REGION.name
            )) {
                // A searched business area stays in the request and is also selected, which leads
                // addOverlays into its single-selection zoom-in.
                MapRoomLevelEnum.BUSINESS -> {
                    mapHouseFilterParams.businessAreaIds = listOf(params.searchParams!!.id)
                    selectedBusinessAreaIds = listOf(params.searchParams!!.id)
                    clearWindowBounds()
                    getMapHouse()
                }
                MapRoomLevelEnum.GARDEN, MapRoomLevelEnum.LANDMARK -> {
                    params.searchParams!!.apply {
                        val latitude = this.latitude ?: ""
                        val longitude = this.longitude ?: ""
                        if (latitude.isNotEmpty() && longitude.isNotEmpty()) {
                            centerTo(latitude.toDouble(), longitude.toDouble())
                            zoomTo(OVERLAY_SHOW_LEVEL_MAX)
                        }
                    }
                    // Waits for the animated move before reading the bounds, so the request covers
                    // the searched spot.
                    delayAction {
                        getWindowBounds()
                        changeMapLevel(MapRoomLevelEnum.GARDEN)
                        getMapHouse()
                    }
                }
                // 地铁搜索直接飞到地铁线上
                MapRoomLevelEnum.METRO_STATION -> {
                    // A metro station search carries the line in id and the station in
                    // metroStationId; both go into the request and into the selection.
                    val searchParams = params.searchParams!!
                    selectedMetroLineId = searchParams.id
                    mapHouseFilterParams.lineIds = listOf(searchParams.id)
                    searchParams.metroStationId?.apply {
                        selectedMetroStationIds = listOf(this)
                        mapHouseFilterParams.metroStationIds = listOf(this)
                    }

                    // Requested as METRO_STATION; addOverlays handles this level the same way as
                    // METRO_LINE.
                    changeMapLevel(MapRoomLevelEnum.METRO_STATION)
                    clearWindowBounds()
                    getMapHouse()
                }
                else -> {}
            }
        }
    }

    /**
     * Back to the initial city-wide view: every overlay and the sheet go away, and regions are
     * requested without bounds.
     */
    private fun resetSearchParams() {
        clearAllOverlays()
        hideHouseListSheet()
        clearWindowBounds()
        changeMapLevel(MapRoomLevelEnum.REGION)
        getMapHouse()
    }

    /**
     * Loads grouped room counts for the current params in viewScope and hands successful results
     * to addOverlays. A failed response leaves the map unchanged.
     */
    internal fun getMapHouse() {
        if (!isMapLoaded || !::mapHouseFilterParams.isInitialized) return

        viewScope.launch {
            val response = MapRepository.getMapRoomData(mapHouseFilterParams)
            if (response.isSuccess()) {
                val mapRooms = response.data()

                // The count toast appears only for code-driven loads outside draw mode, not while
                // the user pans.
                if (!isUserTap && !isInDrawing) {
                    if (mapRooms.isEmpty()) {
                        ToastUtils.show("可视范围内，暂无${if (isRoleRoom) "角色" else if (isFavoriteRoom) "收藏" else ""}房源")
                    } else {
                        // 如果是点击商圈到楼盘，提示当前商圈房源
                        val newList = if (!selectedBusinessAreaIds.isNullOrEmpty()) {
                            // With selected ids, the toast counts only the matching entries, while
                            // addOverlays still gets the full list. Example: A has 5 rooms and B
                            // has 3; with selection [A] the toast reports 5.
                            mapRooms.filter { room -> (selectedBusinessAreaIds!!.contains(room.id)) }
                        } else if (!selectedMetroStationIds.isNullOrEmpty()) {
                            mapRooms.filter { room -> (selectedMetroStationIds!!.contains(room.id)) }
                        } else {
                            mapRooms
                        }

                        // Sums countRoom. takeIf skips the toast when the filter left nothing,
                        // because reduce throws on an empty list.
                        newList.map { resp -> resp.countRoom }
                            .takeIf { it.isNotEmpty() }?.reduce { t, t2 -> (t + t2) }
                            ?.apply {
                                ToastUtils.show(
                                    if (isRoleRoom) "我的角色房源共${this}套"
                                    else if (isFavoriteRoom) "我的收藏房源共${this}套"
                                    else "共找到${this}套房源"
                                )
                            }
                    }
                }
                // addOverlays runs on every successful response, including an empty one.
                addOverlays(mapRooms)
            }
        }
    }

    /**
     * 请求房源列表，显示底部面板
     */
    private fun getHouseList(isLoadMore: Boolean = false) {
        // Loads one page of rooms for gardenId using currentPage, which callers set beforehand;
        // this@apply is the garden id. A failure shows the server message and ends both the
        // refresh and the load-more spinners.
        gardenId?.apply {
            viewScope.launch {
                val response = MapRepository.getMapHouseList(currentPage, this@apply, mapHouseFilterParams)
                if (response.isSuccess()) {
                    showHouseListSheet(isLoadMore, response.data())
                } else {
                    response.msg()?.apply { ToastUtils.show(this) }
                    binding.bottomSheet.refreshLayout.finishRefresh()
                    binding.bottomSheet.refreshLayout.finishLoadMore()
                }
            }
        }
    }

    /**
     * Logs the label of the new tab. Use types other than the three listed log nothing.
     */
    private fun tabChangeBuryingPoint(params: MapHouseFilterParam) {
        val tabStr = if (params.leaseTypeEnum == "RENT") {
            when (params.actualUseEnum) {
                "SHOP" -> "商铺租"
                "FACTORY" -> "厂房租"
                "BUILDING" -> "写字楼租"
                else -> null
            }
        } else {
            when (params.actualUseEnum) {
                "SHOP" -> "商铺售"
                "FACTORY" -> "厂房售"
                "BUILDING" -> "写字楼售"
                else -> null
            }
        }
        tabStr?.apply {
            BuryingPoint.inject(
                "房源",
                if (isInDrawing) "画圈找房" else "地图找房",
                "切换标签页",
                hashMapOf("落地标签" to this)
            )
        }
    }

    /**
     * 点击用户房源
     * @param select 是否选择
     */
    internal fun checkUserHouse(select: Boolean) {
        // The flag changes the toast wording and, through showHouseListSheet, the list binder; the
        // icon, text colour and selected state follow it.
        isRoleRoom = select
        binding.apply {
            userIcon.setImageResource(if (select) R.drawable.ic_user_activate else R.drawable.ic_user)
            userText.setTextColor(
                ContextCompat.getColor(
                    context,
                    if (select) R.color.map_menu_text_activate else R.color.text_title
                )
            )
            btnUser.isSelected = select
        }
    }

    /**
     * 点击收藏房源
     * @param select 是否选择
     */
    internal fun checkFavoriteHouse(select: Boolean) {
        isFavoriteRoom = select
        binding.apply {
            favoriteIcon.setImageResource(if (select) R.drawable.ic_favorite_activate else R.drawable.ic_favorite)
            favoriteText.setTextColor(
                ContextCompat.getColor(
                    context,
                    if (select) R.color.map_menu_text_activate else R.color.text_title
                )
            )
            btnFavorite.isSelected = select
        }
    }

    /**
     * Opens the navigation-app chooser for the current gardenResp and logs the tap.
     */
    private fun showMapAppChooseDialog() {
        MapAppActionDialog(context, gardenResp).show()
        BuryingPoint.inject(
            "房源",
            if (isInDrawing) "画圈找房" else "地图找房",
            "点击导航",
        )
    }

    /**
     * 显示房源列表
     */
    private fun showHouseListSheet(isLoadMore: Boolean, data: GardenResp) {
        // Chooses the rent or sale page by isRent. With no page, it returns after storing
        // gardenResp, and the sheet stays as it was.
        this.gardenResp = data
        val gardenHousePage: GardenHousePageResp =
            (if (isRent()) data.roomBbpPageVOS else data.saleRoomBbpPageVOS) ?: return

        // Example: pageCount 3 with currentPage 3 sets isNoMore, so a footer is appended below the
        // items.
        currentPage = gardenHousePage.currentPage
        total = gardenHousePage.pageCount
        val isNoMore = total == currentPage
        val newData = gardenHousePage.items
        newData.forEach {
            // Replaces the {size} placeholder in each image URL; a null URL becomes an empty
            // string.
            it.imgUrl = it.imgUrl?.replace("{size}", "750x556") ?: ""
            val invalidDesc = if (it.invalidTime.isNullOrEmpty()) "" else it.invalidTimeDesc + " (转无效)"
            val expandDesc = if (it.expandTime.isNullOrEmpty()) "" else it.expandTimeDesc + " (拓房)"
            // Rooms whose status is in invalidRoomState show the invalid-time text, and the others
            // show the expand-time text; each text is empty when its time is missing.
            it.timeDesc = if (invalidRoomState.contains(it.roomProcessStatusEnum)) invalidDesc else expandDesc
            // Room prices for rent are shown in units of ten thousand; sale prices stay as sent.
            it.price = if (isRent()) formatPrice2TenThousand(it.price) else it.price
        }
        this.gardenHouses = newData

        binding.bottomSheet.apply {
            titleView.text = data.gardenName
            gardenNameView.text = data.gardenName
            // For rent, exactly one room on this page shows only the minimum area; otherwise the
            // min-max range is shown.
            roomCountView.text = if (isRent()) {
                if (newData.size == 1)
                    "在租房源${data.roomCount}套 ${
                        data.minCoveredArea.optimizeNumberString()
                    }㎡"
                else
                    "在租房源${data.roomCount}套 ${
                        data.minCoveredArea.optimizeNumberString()
                    }-${data.maxCoveredArea.optimizeNumberString()}㎡"
            } else {
                "在售房源${data.roomCount}套 ${
                    data.minCoveredArea.optimizeNumberString()
                }-${data.maxCoveredArea.optimizeNumberString()}㎡"
            }
            // Rent prices show the raw number, while sale prices are converted to ten thousands; a
            // single room on the page shows only the minimum.
            priceView.text =
                if (isRent()) {
                    if (newData.size == 1)
                        data.minPrice.optimizeNumberString()
                    else
                        "${data.minPrice.optimizeNumberString()}-${data.maxPrice.optimizeNumberString()}"
                } else {
                    if (newData.size == 1)
                        formatPrice2TenThousand(data.minPrice)
                    else
                        "${formatPrice2TenThousand(data.minPrice)}-${formatPrice2TenThousand(data.maxPrice)}"
                }
            priceSymbolView.text = if (isRent()) "元/㎡·月" else "万元/㎡"

            gardenHouseViewBinder.isRoleRoom = isRoleRoom
            gardenHouseViewBinder.isRent = isRent()
            val items: MutableList<Any> = mutableListOf()
            val adapterList: List<Any> = gardenHouseListAdapter.items
            // Load more keeps the adapter's current items and appends the new ones; refresh
            // replaces them. The matching spinner is ended in both cases.
            if (isLoadMore) {
                items.addAll(adapterList)
                items.addAll(newData)
                refreshLayout.finishLoadMore()
            } else {
                items.addAll(newData)
                refreshLayout.finishRefresh()
            }
            if (isNoMore) {
                items.add(ListFooterBean())
            }
            // The whole list is redrawn, because the item list was replaced.
            gardenHouseListAdapter.items = items
            gardenHouseListAdapter.notifyDataSetChanged()
        }

        // Only a hidden sheet is opened, to collapsed; an expanded sheet stays expanded.
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_HIDDEN) {
            bottomSheetBehavior.apply {
                state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
    }

    private fun hideHouseListSheet() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * Removes every overlay, including the drawn polygon and the landmark pin; the overlay objects
     * are kept for reuse.
     */
    internal fun clearAllOverlays() {
        mFirstOverlay?.removeFromMap()
        mSecondOverlay?.removeFromMap()
        mThirdOverlay?.removeFromMap()
        metroLineOverlay?.removeFromMap()
        metroStationCircleOverlay?.removeFromMap()
        metroStationBubbleOverlay?.removeFromMap()
        metroStationCircleAreaOverlay?.removeFromMap()
        landmarkOverlay?.remove()
        drawPolygonOverlay?.remove()
    }


    /**
     * Draws a response according to the request level stored in mapHouseFilterParams, choosing
     * camera moves by isUserTap and the selected ids. Entries with an empty latitude or longitude
     * are dropped before drawing.
     */
    private fun addOverlays(mapRooms: List<MapHouseResp>) {
        val currentParams = mapHouseFilterParams

        when (MapRoomLevelEnum.valueOf(currentParams.mapRoomLevelEnum ?: MapRoomLevelEnum.REGION.name)) {
            MapRoomLevelEnum.REGION -> {
                clearAllOverlays()
                // The filter also marks the selected region active as a side effect, before
                // coordinates are checked.
                val validList = mapRooms.filter {
                    // 激活选中的区域
                    if (selectedRegionId == it.id) {
                        it.isActive = true
                    }
                    !TextUtils.isEmpty(it.latitude) && !TextUtils.isEmpty(it.longitude)
                }
                addFirstOverlay(validList)
                // Code-driven region loads zoom out to the minimum; gestures keep the user's zoom.
                if (!isUserTap) {
                    zoomTo(ZOOM_LEVEL_MIN)
                }
            }

            MapRoomLevelEnum.BUSINESS -> {
                clearAllOverlays()
                // In case 1, only code-driven loads centre on the average position of all the
                // areas, at business zoom.
                if (selectedBusinessAreaIds.isNullOrEmpty()) { // 1. 还没选择商圈，显示所有商圈，非手动操作时居中到所有圈中
                    val validList = mapRooms.filter {
                        !TextUtils.isEmpty(it.latitude) && !TextUtils.isEmpty(it.longitude)
                    }
                    if (validList.isEmpty()) return
                    if (!isUserTap) {
                        val center = calculateCenter(validList)
                        centerTo(center.latitude, center.longitude)
                        zoomTo(OVERLAY_SHOW_LEVEL_MID)
                    }
                    addSecondOverlay(validList)
                } else if (isUserTap || isClickBusinessArea) { // 2. 已选择商圈，手动操作地图或点击了商圈
                    // The click flag is consumed here, so it affects one response only.
                    if (isClickBusinessArea) isClickBusinessArea = false
                    // 选中的商圈变蓝
                    mapRooms.forEach {
                        if (selectedBusinessAreaIds!!.contains(it.id)) {
                            it.isActive = true
                        }
                    }
                    val validList = mapRooms.filter {
                        !TextUtils.isEmpty(it.latitude) && !TextUtils.isEmpty(it.longitude)
                    }
                    if (validList.isEmpty()) return
                    addSecondOverlay(validList)
                } else { // 3. 已选择商圈
                    // With one selected area, the map centres on the first returned entry rather
                    // than on a lookup by id, zooms to garden level, and requests gardens within
                    // the new window after the move.
                    if (selectedBusinessAreaIds!!.size == 1) {
                        mapRooms.firstOrNull()?.apply {
                            if (!TextUtils.isEmpty(this.latitude) && !TextUtils.isEmpty(this.longitude)) {
                                centerTo(this.latitude.toDouble(), this.longitude.toDouble())
                            }
                        }
                        zoomTo(OVERLAY_SHOW_LEVEL_MAX)
                        delayAction {
                            getWindowBounds()
                            changeMapLevel(MapRoomLevelEnum.GARDEN)
                            getMapHouse()
                        }
                    } else {
                        // 选中的商圈变蓝
                        mapRooms.forEach {
                            if (selectedBusinessAreaIds!!.contains(it.id)) {
                                it.isActive = true
                            }
                        }
                        // Example: three areas returned and all three selected gives activeCount
                        // 3, so none of them is highlighted.
                        val activeCount = mapRooms.filter { it.isActive == true }.size
                        // 全部变蓝则取消
                        if (activeCount == mapRooms.size) {
                            mapRooms.forEach {
                                it.isActive = false
                            }
                        }
                        val validList = mapRooms.filter {
                            !TextUtils.isEmpty(it.latitude) && !TextUtils.isEmpty(it.longitude)
                        }
                        if (validList.isEmpty()) return
                        val center = calculateCenter(validList)
                        centerTo(center.latitude, center.longitude)
                        zoomTo(OVERLAY_SHOW_LEVEL_MID)
                        addSecondOverlay(validList)
                    }
                }
            }

            MapRoomLevelEnum.GARDEN -> {
                val validList = mapRooms.filter {
                    !TextUtils.isEmpty(it.latitude) && !TextUtils.isEmpty(it.longitude)
                }

                // Draw mode filters gardens by the polygon. Metro mode adds bubbles over the metro
                // overlays. Otherwise the metro overlays and the upper-level overlays are removed
                // first.
                if (isInDrawing && !polygonPoints.isNullOrEmpty()) { // 画圈找房
                    addPolygonHousesOverlay(validList)
                } else if (currentFilterType == MapFilterType.METRO) {
                    addThirdOverlay(validList)
                } else {
                    mFirstOverlay?.removeFromMap()
                    mSecondOverlay?.removeFromMap()
                    metroLineOverlay?.removeFromMap()
                    metroStationCircleOverlay?.removeFromMap()
                    metroStationBubbleOverlay?.removeFromMap()
                    metroStationCircleAreaOverlay?.removeFromMap()

                    // 搜索条件跳转，需要显示列表，地图激活当前点
                    currentParams.searchParams?.apply {
                        val id = this.id
                        val latitude = this.latitude
                        val longitude = this.longitude
                        if (!latitude.isNullOrEmpty() && !longitude.isNullOrEmpty()) {
                            // A searched garden is marked active before addThirdOverlay draws it,
                            // and its list opens with the map shifted; gestures skip this, so
                            // panning does not reopen the list.
                            if (this.mapRoomLevelEnum == MapRoomLevelEnum.GARDEN.name && !isUserTap) {
                                mapRooms.firstOrNull { it.id == id }?.isActive = true
                                gardenId = id
                                setSelectedGardenTargetScreen(LatLng(latitude.toDouble(), longitude.toDouble()))
                                getHouseList()
                            }
                            // A landmark search marks the spot with a pin.
                            if (this.mapRoomLevelEnum == MapRoomLevelEnum.LANDMARK.name) {
                                addLandmarkOverlay(LatLng(latitude.toDouble(), longitude.toDouble()))
                            }
                        }
                    }
                    addThirdOverlay(validList)
                }
            }

            MapRoomLevelEnum.METRO_LINE, MapRoomLevelEnum.METRO_STATION -> {
                mFirstOverlay?.removeFromMap()
                mSecondOverlay?.removeFromMap()
                landmarkOverlay?.remove()

                // Station highlighting follows the selection, not the request ids.
                selectedMetroStationIds?.apply {
                    mapRooms.forEach {
                        if (selectedMetroStationIds!!.contains(it.id)) {
                            it.isActive = true
                        }
                    }
                }

                val validList = mapRooms.filter {
                    !TextUtils.isEmpty(it.latitude) && !TextUtils.isEmpty(it.longitude)
                }
                // Gestures pick overlays by display level. Region shows the line only, and
                // business adds station circles. Garden shows station areas and bubbles, unless a
                // station click already drew them, and then switches to a garden request.
                if (isUserTap) { // 用户手动操作地图
                    when (currentOverlayShowLevel) {
                        OverlayShowLevel.LEVEL_REGION -> {
                            mThirdOverlay?.removeFromMap()
                            metroStationCircleOverlay?.removeFromMap()
                            metroStationBubbleOverlay?.removeFromMap()
                            metroStationCircleAreaOverlay?.removeFromMap()
                            addMetroLineOverlay(false)
                        }
                        OverlayShowLevel.LEVEL_BUSINESS -> {
                            mThirdOverlay?.removeFromMap()
                            metroStationBubbleOverlay?.removeFromMap()
                            metroStationCircleAreaOverlay?.removeFromMap()
                            addMetroLineOverlay(false)
                            addMetroStationCircleOverlay(validList)
                        }
                        OverlayShowLevel.LEVEL_GARDEN -> {
                            metroStationCircleOverlay?.removeFromMap()
                            addMetroLineOverlay(false)
                            val activeList = validList.filter { it.isActive == true }
                            if (isClickMetroStation) {
                                isClickMetroStation = false
                            } else {
                                addMetroStationCircleAreaOverlay(activeList)
                                addMetroStationBubbleOverlay(validList)
                            }
                            // Line ids are dropped, so the delayed GARDEN request returns gardens
                            // in the window; handleUserTap restores selectedMetroLineId later.
                            delayAction {
                                mapHouseFilterParams.lineIds = null
                                changeMapLevel(MapRoomLevelEnum.GARDEN)
                                getWindowBounds()
                                getMapHouse()
                            }
                        }

                        else -> {}
                    }
                } else { // 代码驱动的跳转
                    // 没选地铁站点，显示整条线路
                    if (selectedMetroStationIds.isNullOrEmpty()) {
                        mThirdOverlay?.removeFromMap()
                        metroStationCircleOverlay?.removeFromMap()
                        metroStationBubbleOverlay?.removeFromMap()
                        metroStationCircleAreaOverlay?.removeFromMap()
                        addMetroLineOverlay(true)
                    } else if (selectedMetroStationIds!!.size == 1) {
                        // 已选一个地铁站点
                        metroStationCircleOverlay?.removeFromMap()
                        addMetroLineOverlay(false)
                        val metroRoom = validList.firstOrNull {
                            it.id == selectedMetroStationIds!!.first()
                        }
                        metroRoom?.apply {
                            centerTo(latitude.toDouble(), longitude.toDouble())
                            addMetroStationCircleAreaOverlay(listOf(this))
                        }
                        zoomTo(OVERLAY_SHOW_LEVEL_MAX)
                        addMetroStationBubbleOverlay(validList)
                        delayAction {
                            changeMapLevel(MapRoomLevelEnum.GARDEN)
                            getWindowBounds()
                            getMapHouse()
                        }
                    } else { // 已选多个地铁站点
                        mThirdOverlay?.removeFromMap()
                        metroStationBubbleOverlay?.removeFromMap()
                        metroStationCircleAreaOverlay?.removeFromMap()
                        addMetroLineOverlay(false)
                        val metroStationRoom = validList.firstOrNull {
                            it.id == selectedMetroStationIds!!.first()
                        }
                        metroStationRoom?.apply {
                            centerTo(latitude.toDouble(), longitude.toDouble())
                        }
                        zoomTo(OVERLAY_SHOW_LEVEL_MID)
                        addMetroStationCircleOverlay(validList)
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * Created once: the click listener and the initial zoomToSpan are set only at creation, and
     * later calls just replace the data.
     */
    private fun addFirstOverlay(data: List<MapHouseResp>) {
        if (mFirstOverlay == null) {
            mFirstOverlay = CircleOverlay(context, baiduMap).apply {
                setData(data)
                // Region click: centres on the region at business zoom, then runs
                // RegionMarkerClickAction after the animated move.
                setMarkerClickListener {
                    centerTo(it.latitude.toDouble(), it.longitude.toDouble())
                    zoomTo(OVERLAY_SHOW_LEVEL_MID)
                    delayAction(block = RegionMarkerClickAction(this@MapMatchHouseView, it))
                    BuryingPoint.inject("房源", "地图找房", "点击区域", hashMapOf("区域名" to it.name))
                }
                if (!isUserTap) {
                    zoomToSpan()
                }
            }
        } else {
            mFirstOverlay!!.setData(data)
        }
    }

    private fun addSecondOverlay(data: List<MapHouseResp>) {
        if (mSecondOverlay == null) {
            mSecondOverlay = CircleOverlay(context, baiduMap).apply {
                setData(data)
                // Business-area click: centres on the area at garden zoom, then runs
                // BusinessAreaMarkerClickAction after the move.
                setMarkerClickListener {
                    centerTo(it.latitude.toDouble(), it.longitude.toDouble())
                    zoomTo(OVERLAY_SHOW_LEVEL_MAX)
                    delayAction(block = BusinessAreaMarkerClickAction(this@MapMatchHouseView, it))

                    BuryingPoint.inject("房源", "地图找房", "点击商圈", hashMapOf("商圈名" to it.name))
                }
            }
        } else {
            mSecondOverlay!!.setData(data)
        }
    }

    /**
     * Draw mode and code-driven loads replace the bubbles. While the user pans, appendData adds
     * the gardens of the new window to those already drawn.
     */
    private fun addThirdOverlay(data: List<MapHouseResp>) {
        if (mThirdOverlay == null) {
            mThirdOverlay = BubbleOverlay(context, baiduMap).apply {
                setData(data)
                setMarkerClickListener {
                    // Garden click: shifts the map so the garden sits higher on screen, then loads
                    // its rooms into the sheet.
                    setSelectedGardenTargetScreen(LatLng(it.latitude.toDouble(), it.longitude.toDouble()))
                    gardenId = it.id
                    getHouseList()
                    BuryingPoint.inject(
                        "房源",
                        if (isInDrawing) "画圈找房" else "地图找房",
                        "点击楼盘",
                        hashMapOf("楼盘名" to it.name)
                    )
                }
            }
        } else {
            if (isInDrawing) {
                mThirdOverlay!!.setData(data)
            } else if (isUserTap) {
                mThirdOverlay!!.appendData(data)
            } else {
                mThirdOverlay!!.setData(data)
            }
        }
    }

    /**
     * Runs two asynchronous lookups. A city POI search for the first line name comes first; if the
     * first hit's detail tag matches the metro line tag, a bus line search by its uid follows, and
     * its result becomes the line overlay. fitCenter then zooms to the whole line.
     */
    private fun addMetroLineOverlay(fitCenter: Boolean = false) {
        val poiSearch = PoiSearch.newInstance().also {
            it.setOnGetPoiSearchResultListener(object : OnGetPoiSearchResultListener {
                override fun onGetPoiResult(result: PoiResult?) {
                    if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                        result.allPoi.firstOrNull()?.let {
                            if (it.poiDetailInfo.tag == "地铁线路") {
                                val busLineSearch = BusLineSearch.newInstance().also { busLine ->
                                    busLine.setOnGetBusLineSearchResultListener { busLineResult ->
                                        if (busLineResult != null && busLineResult.error == SearchResult.ERRORNO.NO_ERROR) {
                                            if (metroLineOverlay == null) {
                                                metroLineOverlay =
                                                    MetroLineOverlay(context, baiduMap).also { metroLineOverlay ->
                                                        metroLineOverlay.setData(busLineResult)
                                                        if (fitCenter) {
                                                            metroLineOverlay.zoomToSpan()
                                                        }
                                                    }
                                            } else {
                                                metroLineOverlay!!.apply {
                                                    this.setData(busLineResult)
                                                    if (fitCenter) {
                                                        this.zoomToSpan()
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                busLineSearch.searchBusLine(
                                    BusLineSearchOption().city("深圳市").uid(it.uid)
                                )

                                // Only the newest search object is kept; the previous one is
                                // destroyed once the new search has started.
                                mBusLineSearch?.destroy()
                                mBusLineSearch = busLineSearch
                            }
                        }
                    }
                }

                override fun onGetPoiDetailResult(result: PoiDetailResult?) {
                }

                override fun onGetPoiIndoorResult(result: PoiIndoorResult?) {
                }

                override fun onGetPoiDetailResult(result: PoiDetailSearchResult?) {
                }
            })
        }

        poiSearch.searchInCity(
            PoiCitySearchOption()
                .city("深圳市")
                .keyword(mapHouseFilterParams.lineNames?.firstOrNull() ?: "")
                .scope(2)
        )

        mPoiSearch?.destroy()
        mPoiSearch = poiSearch
    }

    /**
     * Station circle click: zooms to the station and swaps the circles for the selected station
     * areas plus all station bubbles. It then sets isClickMetroStation so the next gesture
     * response does not draw them again, and runs MetroStationMarkerClickAction after the move.
     */
    private fun addMetroStationCircleOverlay(metroData: List<MapHouseResp>) {
        if (metroStationCircleOverlay == null) {
            metroStationCircleOverlay = CircleOverlay(context, baiduMap).apply {
                setData(metroData)
                setMarkerClickListener {
                    centerTo(it.latitude.toDouble(), it.longitude.toDouble())
                    zoomTo(OVERLAY_SHOW_LEVEL_MAX)
                    this.removeFromMap()
                    val activeData = mutableListOf<MapHouseResp>()
                    val newShowMetroData = selectedMetroStationIds
                    val validList = mutableListOf<MapHouseResp>()
                    metroData.forEach { item ->
                        newShowMetroData?.apply {
                            if (this.contains(item.id)) {
                                activeData.add(item)
                            }
                        }
                        if (!TextUtils.isEmpty(item.latitude) && !TextUtils.isEmpty(item.longitude)) {
                            validList.add(item)
                        }
                    }
                    addMetroStationCircleAreaOverlay(activeData)
                    addMetroStationBubbleOverlay(validList)
                    isClickMetroStation = true
                    delayAction(block = MetroStationMarkerClickAction(this@MapMatchHouseView))
                }
            }
        } else {
            metroStationCircleOverlay!!.setData(metroData)
        }
    }

    private fun addMetroStationBubbleOverlay(metroData: List<MapHouseResp>) {
        if (metroStationBubbleOverlay == null) {
            metroStationBubbleOverlay = MetroStationBubbleOverlay(context, baiduMap).apply {
                setData(metroData)
            }
        } else {
            metroStationBubbleOverlay!!.setData(metroData)
        }
    }

    private fun addMetroStationCircleAreaOverlay(data: List<MapHouseResp>) {
        if (metroStationCircleAreaOverlay == null) {
            metroStationCircleAreaOverlay = MetroStationCircleAreaOverlay(baiduMap).apply {
                setData(data)
            }
        } else {
            metroStationCircleAreaOverlay!!.setData(data)
        }
    }

    private fun addLandmarkOverlay(center: LatLng) {
        landmarkOverlay?.remove()
        val options: OverlayOptions = MarkerOptions().position(center)
            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_landmark)).zIndex(11)

        landmarkOverlay = baiduMap?.addOverlay(options)
    }

    /**
     * Replaces the drawn polygon and fits the camera to it. The bounds are fitted into the map
     * window shrunk by 200 px in each dimension; for example, a 1080 by 1920 window fits the
     * polygon into 880 by 1720.
     */
    internal fun addPolygonOverlay(points: List<LatLng>) {
        drawPolygonOverlay?.remove()
        baiduMap?.apply {
            val options: OverlayOptions =
                PolygonOptions().points(points).stroke(Stroke(10, Color.parseColor("#376DEA")))
                    .fillColor(Color.parseColor("#293791EA"))

            drawPolygonOverlay = this.addOverlay(options)

            val builder = LatLngBounds.Builder()
            points.forEach {
                builder.include(it)
            }

            this.mapStatus?.let {
                val w = it.winRound.right - it.winRound.left - 200
                val h = it.winRound.bottom - it.winRound.top - 200
                this.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build(), w, h))
            }
        }
    }

    /**
     * Keeps the gardens inside polygonPoints, sums their countRoom and always shows a toast.
     * Example: two gardens inside with 4 and 6 rooms give 10; none inside gives the not-found
     * message. The caller checks polygonPoints first.
     */
    private fun addPolygonHousesOverlay(gardenData: List<MapHouseResp>) {
        val polygonData = mutableListOf<MapHouseResp>()
        var roomCount = 0
        gardenData.forEach {
            val latLng = LatLng(it.latitude.toDouble(), it.longitude.toDouble())
            if (SpatialRelationUtil.isPolygonContainsPoint(polygonPoints, latLng)) {
                roomCount += it.countRoom
                polygonData.add(it)
            }
        }
        addThirdOverlay(polygonData)
        ToastUtils.show(if (roomCount == 0) "该区域未找到房源，请再试试" else "共找到${roomCount}套房源")
    }

    /**
     * Stores the level by name; addOverlays and setMapFilterParams read it back with valueOf.
     */
    internal fun changeMapLevel(mapLevel: MapRoomLevelEnum) {
        mapHouseFilterParams.mapRoomLevelEnum = mapLevel.name
    }

    /**
     * Copies the visible bounds into the request as strings: northeast gives the maxima and
     * southwest the minima. Nothing changes if the map, its status or its bound is unavailable.
     */
    internal fun getWindowBounds() {
        baiduMap?.apply {
            this.mapStatus?.apply {
                this.bound?.apply {
                    val southwest = this.southwest
                    val northeast = this.northeast

                    mapHouseFilterParams.maxLongitude = northeast.longitude.toString()
                    mapHouseFilterParams.minLongitude = southwest.longitude.toString()
                    mapHouseFilterParams.maxLatitude = northeast.latitude.toString()
                    mapHouseFilterParams.minLatitude = southwest.latitude.toString()
                }
            }
        }
    }

    /**
     * Removes the window limits from the request.
     */
    internal fun clearWindowBounds() {
        mapHouseFilterParams.maxLongitude = null
        mapHouseFilterParams.minLongitude = null
        mapHouseFilterParams.maxLatitude = null
        mapHouseFilterParams.minLatitude = null
    }

    private fun centerTo(lat: Double, lng: Double) {
        baiduMap?.animateMapStatus(MapStatusUpdateFactory.newLatLng(LatLng(lat, lng)))
    }

    internal fun zoomTo(level: Float) {
        baiduMap?.animateMapStatus(MapStatusUpdateFactory.zoomTo(level))
    }

    /**
     * Any leaseTypeEnum other than RENT counts as sale.
     */
    private fun isRent(): Boolean {
        return mapHouseFilterParams.leaseTypeEnum == "RENT"
    }

    /**
     * Averages the positions as 3D unit vectors and converts the mean back to latitude and
     * longitude. Example: (0, 0) and (0, 90) give x 0.5, y 0.5, z 0, which is latitude 0,
     * longitude 45. Callers return before calling with an empty list.
     */
    private fun calculateCenter(locations: List<MapHouseResp>): LatLng {
        var x = 0.0
        var y = 0.0
        var z = 0.0

        val total = locations.size
        for (loc in locations) {
            val latRad = loc.latitude.toDouble() * Math.PI / 180
            val lonRad = loc.longitude.toDouble() * Math.PI / 180
            x += Math.cos(latRad) * Math.cos(lonRad)
            y += Math.cos(latRad) * Math.sin(lonRad)
            z += Math.sin(latRad)
        }

        x /= total
        y /= total
        z /= total

        val lon = Math.atan2(y, x)
        val hyp = Math.sqrt(x * x + y * y)
        val lat = Math.atan2(z, hyp)

        return LatLng(lat * 180 / Math.PI, lon * 180 / Math.PI)
    }

    /**
     * Centres the map on a point below the garden, so the garden appears higher on screen.
     * Example: with height 1600 px and dpToPx(382) returning 1000, offsetY is 300, and the garden
     * ends up 300 px above centre.
     */
    private fun setSelectedGardenTargetScreen(latLng: LatLng) {
        baiduMap?.apply {
            val point = projection.toScreenLocation(latLng)
            val offsetY = (height - context.resources.dpToPx(382)) / 2
            point.y += offsetY
            animateMapStatus(MapStatusUpdateFactory.newLatLng(projection.fromScreenLocation(point)))
        }
    }

    /**
     * Runs block on the UI thread after delayMillis (300 ms by default) through the view's
     * postDelayed; callers use it to act once an animated camera move has had time to finish.
     */
    internal fun delayAction(delayMillis: Long = 300L, block: () -> Unit) {
        postDelayed({
            block()
        }, delayMillis)
    }

    /**
     * Required by OnMapStatusChangeListener; the overload of onMapStatusChangeStart that takes a
     * reason does the work.
     */
    override fun onMapStatusChange(status: MapStatus) {
    }

    override fun onMapStatusChangeStart(status: MapStatus) {
    }

    /**
     * 以万为单位
     * 保留两位小数，四舍五入
     */
    private fun formatPrice2TenThousand(price: String): String {
        // Non-numeric text counts as zero and returns 0. Otherwise the price is divided by 10000
        // to two places, rounding half up: 123456 gives 12.35 and 125000 gives 12.50. The zero
        // check uses equals, which also compares scale, so 0.00 takes the division path and
        // returns 0.00.
        val p = price.toBigDecimalOrNull() ?: BigDecimal.ZERO
        return if (p == BigDecimal.ZERO) {
            "0"
        } else {
            val tenThousand = BigDecimal(10000)
            p.divide(tenThousand, 2, BigDecimal.ROUND_HALF_UP).toPlainString()
        }
    }


    /**
     * Emits a device event to JavaScript through the RCTDeviceEventEmitter module, with any as the
     * payload.
     */
    internal fun pushEvent(name: String, any: Any?) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)?.emit(name, any)
    }
}
