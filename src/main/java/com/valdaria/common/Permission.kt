/*
 * Defines permission groups and Activity extensions that check them, test for a rationale and
 * request them behind a confirmation dialog. requestPermissionDialog first calls checkPermission
 * and runs the action at once if the group is granted. Otherwise it shows a dialog whose confirm
 * button requests the group through PermissionUtils and runs the action on grant. The two dialog
 * branches differ only on denial: when no rationale was due beforehand and still none is due
 * afterwards, the user is sent to the app's settings page.
 */
package com.valdaria.common

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.PermissionUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

object Permission {
}

/**
 * 定位权限组
 *
 */
val locationPermission = listOf(
    Manifest.permission.ACCESS_FINE_LOCATION,
    Manifest.permission.ACCESS_COARSE_LOCATION
)

/**
 * 存储权限组
 *
 */
val galleryPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
    // From Android 13, READ_MEDIA_IMAGES is the permission for reading images, replacing
    // READ_EXTERNAL_STORAGE.
    listOf(
        Manifest.permission.READ_MEDIA_IMAGES
    )
} else {
    listOf(
        Manifest.permission.READ_EXTERNAL_STORAGE
    )
}

/**
 * 相机权限组
 *
 */
val cameraPermission = listOf(
    Manifest.permission.CAMERA,
)

/**
 * 校验权限组
 */
fun Activity?.checkPermission(permissions: List<String>): Boolean {
    // A null activity counts as not granted.
    if (this == null) return false

    // all returns true for an empty list, so an empty group counts as granted.
    return permissions.all {
        ActivityCompat.checkSelfPermission(
            this,
            it
        ) == PackageManager.PERMISSION_GRANTED
    }
}


fun Activity?.isShowRationale(permissions: List<String>): Boolean {
    if (this == null) return false

    // True only when every permission in the group wants a rationale; an empty list also gives
    // true.
    return permissions.all {
        ActivityCompat.shouldShowRequestPermissionRationale(
            this,
            it
        )
    }
}

/**
 * Runs [action] at once when all permissions are granted; otherwise shows a dialog
 * and requests them when confirmed.
 */
fun AppCompatActivity.requestPermissionDialog(
    title: String = "打开“定位服务”来允许“经纪人”确定您的位置",
    message: String = "经纪人需要使用您的位置来为您提供房源查找服务",
    confirmText: String = "同意",
    cancelText: String = "不同意",
    permissions: List<String> = locationPermission,
    action: suspend CoroutineScope.() -> Unit = {},
): Unit {

    // The action runs in lifecycleScope, so it is cancelled if the activity is destroyed.
    if (this.checkPermission(permissions)) {

        this.lifecycleScope.launch {
            action()
        }
        return
    }

    // A rationale is due when the user has denied before but not blocked further prompts.
    if (isShowRationale(permissions)) {

        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setNegativeButton(cancelText, null)
            .setPositiveButton(confirmText) { di, _ ->

                di.cancel()

                this.lifecycleScope.launch {

                    PermissionUtils.permission(*permissions.toTypedArray()).callback(
                        object : PermissionUtils.SimpleCallback {
                            override fun onGranted() {

                                // action is a suspend function, so it needs a coroutine; the
                                // callback itself is not one.
                                this@requestPermissionDialog.lifecycleScope.launch {
                                    action()
                                }
                            }

                            // In this branch a denial is simply ignored.
                            override fun onDenied() {

                            }

                        }
                    ).request()
                }
            }
            .setCancelable(true)
            .show()
    } else {

        // Reached when no rationale is due, meaning the group was never asked for or further
        // prompts are blocked.
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setNegativeButton(cancelText, null)
            .setPositiveButton(confirmText) { di, _ ->

                di.cancel()

                this.lifecycleScope.launch {

                    PermissionUtils.permission(*permissions.toTypedArray()).callback(
                        object : PermissionUtils.SimpleCallback {
                            override fun onGranted() {

                                this@requestPermissionDialog.lifecycleScope.launch {

                                    action()
                                }
                            }

                            override fun onDenied() {
                                // If no rationale is due even after this denial, the system will
                                // not prompt again, so the settings page is the only way to grant
                                // it.
                                if (!isShowRationale(permissions)) {
                                    PermissionUtils.launchAppDetailsSettings()
                                }
                            }

                        }
                    ).request()
                }


            }
            .setCancelable(true)
            .show()
    }
}

/**
 * Asks the user to enable permissions manually and opens this app's settings page on confirm.
 */
fun AppCompatActivity.skipSetting() {
    AlertDialog.Builder(this)
        .setMessage("请在设置中的权限管理里，开启权限")
        .setNegativeButton("取消", null)
        .setPositiveButton("设置") { di, _ ->

            di.cancel()
            PermissionUtils.launchAppDetailsSettings()
        }
        .setCancelable(true)
        .show()
}
