/*
 * Exposes native device features to React Native: key-value storage, a notification check,
 * settings screens, a date wheel, a PDF file picker, PDF preview and a scan screen. Most public
 * methods take a seq value, a parameter map and a Callback, and answer through resolveSuccess or
 * resolveError with the same seq, so the caller can match replies to requests. UI work runs on the
 * current activity's UI thread. openDatePicker and openPDFPicker return without answering when no
 * usable activity exists. Scanning spans two calls: openScan stores seq and callback in the
 * inherited mSeq and mCallback, and handleActivityResult resolves them when the scan screen
 * returns.
 */
package com.valdaria.hybrid.bridge

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import com.valdaria.common.PdfWebViewActivity
import com.valdaria.common.cameraPermission
import com.valdaria.common.requestPermissionDialog
import com.valdaria.common.ui.widget.picker.DateWheelPicker
import com.drake.serialize.serialize.deserialize
import com.drake.serialize.serialize.serialize
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity
import com.hjq.toast.ToastUtils
import com.prisavex.base.scan.ScanActivity
import com.orhanobut.logger.Logger
import com.tencent.mmkv.MMKV
import com.zp.z_file.dsl.zfile
import java.util.Calendar

class NativeModuleCore(val reactContext: ReactApplicationContext) : NativeModule(reactContext) {

    companion object {
        /**
         * Request code that ties the scan screen launched in openScan to the REQUEST_CODE_SCAN
         * branch of handleActivityResult.
         */
        private const val REQUEST_CODE_SCAN = 1
        /**
         * Each string below equals the name of the method with the same name in this class.
         */
        const val saveDeviceStorage = "saveDeviceStorage"
        const val removeDeviceStorage = "removeDeviceStorage"
        const val getDeviceStorage = "getDeviceStorage"
        const val checkNotificationEnabled = "checkNotificationEnabled"
        const val openAppSettingPage = "openAppSettingPage"
        const val openDatePicker = "openDatePicker"
        const val openPDFPicker = "openPDFPicker"
        const val previewPDF = "previewPDF"
        const val openScan = "openScan"
    }

    /**
     * 处理扫码页面返回的结果
     */
    override fun handleActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the scan request code is handled here; results for any other request code are
        // ignored.
        when (requestCode) {
            REQUEST_CODE_SCAN -> {

                val result = data?.getStringExtra("SCAN_RESULT")
                // Success needs both RESULT_OK and a non-null "SCAN_RESULT" extra, and JS then
                // receives {"code": result}. A cancelled scan, or one with no string, resolves the
                // stored callback with an error instead.
                if (resultCode == Activity.RESULT_OK && result != null) {
                    // mCallback and mSeq hold what openScan stored, and a later openScan
                    // overwrites them, so only the most recent scan request gets an answer.
                    mCallback?.let {
                        it.resolveSuccess(mSeq, mapOf("code" to result))
                    }
                } else {
                    mCallback?.resolveError(mSeq, "未获取到扫码结果")
                }
            }
            else -> {
                // do nothing
            }
        }
    }

    /**
     * 保存缓存
     *
     */
    fun saveDeviceStorage(seq:Any?,param: HashMap<String, Any?>?,callback: Callback?) {
        Logger.t("NativeHelper").d("method: saveDeviceStorage, param: ${param}")

        // The key must be a non-empty String. A non-String key becomes null through the safe cast
        // and is rejected as "invalid key".
        val key = param?.get("key") as? String
        val value = param?.get("value")
        if(key.isNullOrEmpty()) {
            callback?.resolveError( seq, "invalid key")
            return
        }
        // Null values are refused here, so saving cannot clear a key; clearing goes through
        // removeDeviceStorage.
        if(value == null) {
            callback?.resolveError( seq, "invalid value")
            return
        }
        // Writes the pair through the serialize library, then reports success right away with no
        // payload.
        serialize(key to value)
        callback?.resolveSuccess(seq, null)
    }

    /**
     * 移除缓存
     */
    fun removeDeviceStorage(seq:Any?,param: HashMap<String, Any?>?,callback: Callback?) {
        Logger.t("NativeHelper").d("method: removeDeviceStorage, param: ${param}")

        val key = param?.get("key") as? String
        if(key.isNullOrEmpty()) {
            callback?.resolveError( seq, "invalid key")
            return
        }
        // Removal writes null under the key through the same serialize call that saving uses.
        serialize(key to null)
        callback?.resolveSuccess(seq, null)
    }

    /**
     * 获取缓存
     */
    fun getDeviceStorage(seq:Any?,param: HashMap<String, Any?>?,callback: Callback?) {
        Logger.t("NativeHelper").d("method: getDeviceStorage, param: ${param}")

        val key = param?.get("key") as? String
        if(key.isNullOrEmpty()) {
            callback?.resolveError( seq, "invalid key")
            return
        }
        // Reading needs the default MMKV instance. If it is null, this throws instead of reporting
        // an error through the callback.
        val mmkv = MMKV.defaultMMKV() ?: throw IllegalStateException("MMKV.defaultMMKV() == null, handle == 0 ")
        // Reading as Any returns the value as whatever type was stored, and the result goes to
        // resolveSuccess unchanged.
        val data = mmkv.deserialize(key, Any::class.java)
        callback?.resolveSuccess(seq, data)
    }

    /**
     * 检查通知是否开启
     */
    fun checkNotificationEnabled( ) {
        Logger.t("NativeHelper").d("method: checkNotificationEnabled")
        // areNotificationsEnabled：应用是否开启通知权限
        if(!NotificationManagerCompat.from(reactContext).areNotificationsEnabled()) {
            // 未开启
            val activity = reactContext.currentActivity
            val message = "您未开启通知，可能错过重要消息哦。立即前往开启？"
            // The dialog shows only when an activity is attached and not finishing, and it is
            // built on that activity's UI thread. This method has no callback, so the caller never
            // gets an answer.
            if(activity != null && !activity.isFinishing) {
                activity.runOnUiThread {
                    AlertDialog.Builder(activity)
                        .setMessage(message)
                        .setPositiveButton("去开启") { di, _ ->
                            openNotificationSettingPage()
                            // "去开启" opens the notification settings before dismissing; "以后再说" only
                            // closes the dialog.
                            di.dismiss()
                        }
                        .setNegativeButton("以后再说", null)
                        .create()
                        .show()
                }
            }
        }
    }

    /**
     * 打开手机端设置，指定应用设置界面
     */
    fun openAppSettingPage() {
        Logger.t("NativeHelper").d("method: openAppSettingPage")
        // Any exception from building or starting the settings screen is swallowed, so on failure
        // the call silently does nothing.
        runCatching {
            val intent = Intent()
            // NEW_TASK is needed because the start comes from the React application context, not
            // from an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // A "package" URI with this app's package name points the details screen at this app.
            intent.data = Uri.fromParts("package", reactContext.packageName, null)
            reactContext.startActivity(intent)
        }
    }

    /**
     * 日期选择
     *
     */
    fun openDatePicker(seq:Any?,param: HashMap<String, Any?>?,callback: Callback?) {
        Logger.t("NativeHelper").d("method: openDatePicker, param: ${param}")

        var startDate:DateEntity? = null
        var endDate:DateEntity? = null
        if(param != null) {
            // Bounds arrive as strings of epoch milliseconds. A missing key, a non-String value or
            // an unparsable string leaves that bound null. For example, "86400000" becomes the
            // device-local date of 1970-01-02 00:00 UTC.
            val startTime = (param["beginDate"] as? String)?.toLongOrNull()
            if(startTime != null) {
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = startTime
                startDate = DateEntity.target(calendar)

            }
            val endTime = (param["endDate"] as? String)?.toLongOrNull()
            if(endTime != null) {
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = endTime
                endDate = DateEntity.target(calendar)

            }
        }

        // With no current activity, or a finishing one, no picker opens and the callback is never
        // resolved.
        reactContext.currentActivity?.let {
            if(!it.isFinishing) {
                it.runOnUiThread {
                    // The selection lambda's startDate and endDate shadow the parsed bounds. They
                    // hold the user's choice, which is returned as beginDate and endDate.
                    DateWheelPicker.Builder(it)
                        .setStartValue(startDate)
                        .setEndValue(endDate)
                        .setOnDateSelected { startDate, endDate ->
                            callback?.resolveSuccess( seq, mapOf(
                                "beginDate" to startDate, "endDate" to endDate
                            ))
                        }
                        .build()
                        .show()
                }
            }
        }
    }

    /**
     * PDF 选择
     */
    fun openPDFPicker(seq:Any?,param: HashMap<String, Any?>?,callback: Callback?) {
        Logger.t("NativeHelper").d("method: openPDFPicker, param: ${param}")
        // fileTypes:string
        // fileCountLimit:number
        // fileCountLimitMessage:string
        // fileSizeLimit:number
        // fileSizeLimitMessage:string
        val fileTypeStr = param?.get("fileTypes") as? String
        // fileTypes is split on commas without trimming. "pdf,docx" gives ["pdf","docx"], but
        // "pdf, docx" keeps a leading space in " docx". A missing value falls back to pdf only.
        val fileTypeArr = fileTypeStr?.split(",")?.toTypedArray() ?: arrayOf("pdf")
        // Numbers are truncated by toInt, so 9.8 becomes 9. The defaults are 9 files and a size
        // limit of 10, which PdfPickerConfig words as megabytes.
        val fileCountLimit = (param?.get("fileCountLimit") as? Number)?.toInt() ?: 9
        val fileCountLimitMessage = param?.get("fileCountLimitMessage") as? String
        val fileSizeLimit = (param?.get("fileSizeLimit") as? Number)?.toInt() ?: 10
        val fileSizeLimitMessage = param?.get("fileSizeLimitMessage") as? String

        // If there is no activity, or it is not an AppCompatActivity, the picker never opens and
        // the callback is never resolved.
        val activity = reactContext.currentActivity as? AppCompatActivity
        activity?.let {
            it.runOnUiThread {
                // Hands the limits, messages, callback, this module and seq to PdfPickerSetup for
                // the zfile picker call.
                it.zfile(
                    PdfPickerSetup(fileTypeArr, fileCountLimit, fileCountLimitMessage, fileSizeLimit, fileSizeLimitMessage, callback,this, seq)
                )
            }
        }
    }

    /**
     * 点击路径预览
     */
    fun previewPDF(seq:Any?,param: HashMap<String, Any?>?,callback: Callback?) {
        Logger.t("NativeHelper").d("method: previewPDF, param: ${param}")
        val fileUrl = param?.get("url") as? String
        // An empty or missing url is rejected before any activity is started.
        if(fileUrl.isNullOrEmpty()) {
            callback?.resolveError(seq, "文件地址为空")
            return
        }
        try {
            val intent = Intent(
                reactContext,
                PdfWebViewActivity::class.java
            )
            // NEW_TASK is required because the start comes from the React application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("url", fileUrl)
            reactContext.startActivity(intent)
            // Success means only that the viewer activity was started, not that the document
            // loaded.
            callback?.resolveSuccess(seq, null)
        } catch (e: Exception) {
            // A failed start is shown to the user as a toast and also reported to the caller.
            e.printStackTrace()
            ToastUtils.show("打开失败")
            callback?.resolveError(seq, "打开失败")
        }
    }

    /**
     * 打开扫码页面
     */
    fun openScan(seq:Any?,callback: Callback?){
        Logger.t("NativeHelper").d("method: openScan")
        // 父类提供能力
        mSeq = seq
        // Both values are kept until handleActivityResult uses them, because the scan result
        // arrives later as an activity result, not as a return value.
        mCallback = callback
        // 申请相机权限
        (reactContext.currentActivity as? AppCompatActivity)?.let {
            // The scan screen launches from the trailing block that requestPermissionDialog
            // invokes. Without a usable AppCompatActivity, the caller gets "当前页面不可用" at once.
            it.requestPermissionDialog(
                "“商办经纪”想要相机的授权",
                "APP需要打开相机，使用拍照功能",
                permissions = cameraPermission
            ) {
                // 打开扫码组件
                val intent = Intent(
                    reactContext,
                    ScanActivity::class.java
                )
                // REQUEST_CODE_SCAN is what lets handleActivityResult recognise the returning
                // scan.
                reactContext.startActivityForResult(intent, REQUEST_CODE_SCAN,null)
            }
        } ?: callback?.resolveError(seq, "当前页面不可用")
    }

    /**
     * 打开通知设置界面，失败时改为打开应用设置界面
     */
    private fun openNotificationSettingPage() {
        Logger.t("NativeHelper").d("method: openNotificationSettingPage")
        runCatching {
            val intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // From API 26 the platform notification-settings action and package extra are used.
            // Older versions use the literal action string with "app_package" and "app_uid"
            // extras.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, reactContext.packageName)
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, reactContext.applicationInfo.uid)
            } else {
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("app_package", reactContext.packageName)
                intent.putExtra("app_uid", reactContext.applicationInfo.uid)
            }
            reactContext.startActivity(intent)
        }.onFailure {
            // If starting the notification screen throws, the general app details screen opens
            // instead, and that method swallows any further failure.
            openAppSettingPage()
        }
    }

}
