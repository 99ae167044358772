/*
 * Registers one React Native native module, with no view managers. The module reads the window,
 * status-bar and soft navigation bar sizes when JS asks for its constants, converting pixels to dp
 * by dividing by the display density.
 */
package com.valdaria.hybrid.extradimensions

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.uimanager.ViewManager

class ExtraDimensionsPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(ExtraDimensionsModule(reactContext))

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}

/**
 * 窗口、状态栏、虚拟按键栏的尺寸（dp），以常量提供给 JS
 */
class ExtraDimensionsModule(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String = "ExtraDimensions"

    override fun getConstants(): Map<String, Any> {
        val metrics = reactContext.resources.displayMetrics
        val real = DisplayMetrics()
        @Suppress("DEPRECATION")
        (reactContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealMetrics(real)
        // The status bar height is looked up as a system dimen by name; when the platform has no
        // such resource, it is 0.
        val statusBar = dimension("status_bar_height") / metrics.density
        // Real height minus app height, in dp. Example: 2400 px real minus 2232 px at density 3
        // gives 56 dp. It is 0 when the two match.
        val softMenuBar = (real.heightPixels - metrics.heightPixels) / metrics.density
        return mapOf(
            "REAL_WINDOW_HEIGHT" to real.heightPixels / metrics.density,
            "REAL_WINDOW_WIDTH" to real.widthPixels / metrics.density,
            "STATUS_BAR_HEIGHT" to statusBar,
            "SOFT_MENU_BAR_HEIGHT" to softMenuBar,
            "SMART_BAR_HEIGHT" to 0f,
        )
    }

    private fun dimension(name: String): Int {
        val id = reactContext.resources.getIdentifier(name, "dimen", "android")
        // getIdentifier returns 0 when no resource exists, so only a positive id is read.
        return if (id > 0) reactContext.resources.getDimensionPixelSize(id) else 0
    }
}
