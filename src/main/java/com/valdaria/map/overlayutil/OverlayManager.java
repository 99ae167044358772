/*
 * Base class that tracks the overlays it has put on a BaiduMap. setOverlays removes the current
 * ones and adds a new batch, appendOverlays adds a batch to those kept, and removeFromMap takes
 * them all off. Subclasses hear about each added batch through onOverlaysAdd and answer marker
 * clicks through the listener method. zoomToSpan fits the view to the markers among the kept
 * overlays.
 */
package com.valdaria.map.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * 覆盖物管理基类：添加、追加、移除一组覆盖物，并缩放到覆盖物范围
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {

    private final BaiduMap mBaiduMap;

    /**
     * Holds only overlays added through appendOverlays; isShowing and zoomToSpan read it.
     */
    protected final List<Overlay> mOverlayList = new ArrayList<>();

    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    /**
     * 移除旧的覆盖物，添加新的覆盖物
     */
    public final void setOverlays(List<OverlayOptions> options) {
        removeFromMap();
        appendOverlays(options);
    }

    /**
     * 追加覆盖物
     */
    public final void appendOverlays(List<OverlayOptions> options) {
        // With no map, nothing is added and onOverlaysAdd is not called.
        if (mBaiduMap == null) {
            return;
        }
        List<Overlay> added = new ArrayList<>();
        for (OverlayOptions option : options) {
            added.add(mBaiduMap.addOverlay(option));
        }
        // Collected into a separate list first so onOverlaysAdd gets only this batch. Example: 3
        // new overlays after 5 kept give a 3-item list, while mOverlayList holds 8.
        mOverlayList.addAll(added);
        onOverlaysAdd(added);
    }

    public void onOverlaysAdd(List<Overlay> overlays) {
    }

    public boolean isShowing() {
        return !mOverlayList.isEmpty();
    }

    /**
     * 移除覆盖物（点击监听保持注册，覆盖物会复用）
     */
    public final void removeFromMap() {
        for (Overlay overlay : mOverlayList) {
            overlay.remove();
        }
        mOverlayList.clear();
    }

    /**
     * 缩放地图，使所有Marker都在视野内
     */
    public void zoomToSpan() {
        if (mBaiduMap == null) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        boolean hasMarker = false;
        // Only Marker overlays count, so polygon-only sets such as the metro circles leave the map
        // unchanged.
        for (Overlay overlay : mOverlayList) {
            if (overlay instanceof Marker) {
                builder.include(((Marker) overlay).getPosition());
                hasMarker = true;
            }
        }
        if (hasMarker) {
            // winRound is the map window in pixels, so the bounds are fitted to the whole view.
            android.graphics.Rect round = mBaiduMap.getMapStatus().winRound;
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build(), round.width(), round.height()));
        }
    }
}
