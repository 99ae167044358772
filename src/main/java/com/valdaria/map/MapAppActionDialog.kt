/*
 * Shows a bottom sheet offering three navigation apps and hands the garden's coordinates and name
 * to the chosen one as a deep-link URI. The constructor inflates the layout and wires every button
 * so that it launches its app and then dismisses the sheet; callers only need show(). The stored
 * coordinates are passed to the Baidu link as they are, while the Tencent and Gaode links first
 * convert them through bdDecrypt. Any failure while building or launching a link ends in the same
 * toast.
 */
package com.valdaria.map

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import com.baidu.mapapi.model.LatLng
import com.valdaria.common.extensions.throttleClick
import com.valdaria.map.bean.GardenResp
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.hjq.toast.ToastUtils
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class MapAppActionDialog(val context: Context, private val gardenResp: GardenResp?) {
    /**
     * Built once per instance; show() only displays this dialog, whose content and listeners are
     * set in init.
     */
    private val dialog = BottomSheetDialog(context)
    private val btnCancel: AppCompatTextView

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_map_app_action, null)
        val btnGaodei = view.findViewById<AppCompatTextView>(R.id.btnGaodei)
        val btnBaidu = view.findViewById<AppCompatTextView>(R.id.btnBaidu)
        val btnTencent = view.findViewById<AppCompatTextView>(R.id.btnTencent)
        btnCancel = view.findViewById(R.id.btnCancel)
        // Dismissal runs after the launch attempt even when gardenResp is null and nothing was
        // launched.
        btnGaodei.throttleClick {
            goToGaode()
            dialog.dismiss()
        }
        btnBaidu.throttleClick {
            goToBaidu()
            dialog.dismiss()
        }
        btnTencent.throttleClick {
            goToTencent()
            dialog.dismiss()
        }
        btnCancel.setOnClickListener {
            dialog.dismiss()
        }

        with(dialog) {
            setContentView(view)
            // The rounded background is set on the sheet's design_bottom_sheet container when the
            // dialog shows, and is skipped if that view is not found.
            setOnShowListener { dialogInterface ->
                val layout =
                    (dialogInterface as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet) as FrameLayout?
                layout?.setBackgroundResource(R.drawable.bg_white_top_round10)
            }
        }
    }

    private fun goToBaidu() {
        // A null response returns silently, so no toast appears.
        val resp = gardenResp ?: return
        kotlin.runCatching {
            // A non-numeric coordinate string throws here and also ends in the toast.
            val lat = resp.gardenLatitude.toDouble()
            val lng = resp.gardenLongitude.toDouble()
            val stringBuffer: StringBuffer = StringBuffer("baidumap://map/direction?destination=")
                .append("name:${Uri.encode(resp.gardenName)}|latlng:$lat,$lng")
                .append("&coord_type=").append("bd09ll")
                .append("&mode=").append("driving")
                .append("&src=").append(context.packageName)
            val intent: Intent = Intent()
            intent.data = Uri.parse(stringBuffer.toString())
            context.startActivity(intent) //启动调用
        }.onFailure {
            toast()
        }

    }

    private fun goToTencent() {
        val resp = gardenResp ?: return
        runCatching {
            //解密到GCJ坐标
            val decryptLatLng = bdDecrypt(
                resp.gardenLatitude.toDouble(),
                resp.gardenLongitude.toDouble()
            )
            val stringBuffer = StringBuffer("qqmap://map/routeplan?type=")
                .append("drive")
                .append("&tocoord=")
                .append("${decryptLatLng.latitude},${decryptLatLng.longitude}")
                .append("&to=")
                .append(Uri.encode(resp.gardenName))
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(stringBuffer.toString()))
            context.startActivity(intent)
        }.onFailure {
            toast()
        }

    }

    private fun goToGaode() {
        val resp = gardenResp ?: return
        runCatching {
            //解密到GCJ坐标
            val decryptLatLng = bdDecrypt(
                resp.gardenLatitude.toDouble(),
                resp.gardenLongitude.toDouble()
            )
            val stringBuffer = StringBuffer("androidamap://route?sourceApplication=")
                .append("amap")
                .append("&dlat=").append(decryptLatLng.latitude)
                .append("&dlon=").append(decryptLatLng.longitude)
                .append("&dname=").append(Uri.encode(resp.gardenName))
                .append("&dev=").append(0)
                .append("&t=").append(0)
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(stringBuffer.toString()))
            // Restricting the intent to this package makes startActivity throw when that app is
            // absent, which shows the toast.
            intent.setPackage("com.autonavi.minimap")
            context.startActivity(intent)
        }.onFailure {
            toast()
        }
    }

    private fun toast() {
        ToastUtils.show("抱歉～您尚未下载该地图的APP")
    }

    //百度坐标解密到高德GCJ-02
    private fun bdDecrypt(bdLat: Double, bdLng: Double): LatLng {
        // Offsets are removed before the point is rebuilt in polar form with small sine and cosine
        // corrections. For example, (0.006, 0.0065) gives zero offsets and a zero radius, and
        // returns (0, 0).
        val lngOffset = bdLng - 0.0065
        val latOffset = bdLat - 0.006
        val radius = sqrt(lngOffset * lngOffset + latOffset * latOffset) - 0.00002 * sin(latOffset * Math.PI * 3000.0 / 180.0)
        val theta = atan2(latOffset, lngOffset) - 0.000003 * cos(lngOffset * Math.PI * 3000.0 / 180.0)
        // Latitude comes from sin(theta) and longitude from cos(theta), matching atan2(latOffset,
        // lngOffset).
        return LatLng(sin(theta) * radius, cos(theta) * radius)
    }

    fun show() {
        dialog.show()
    }
}
