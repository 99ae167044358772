package com.valdaria.hybrid

import com.valdaria.clues.BundledCluesDetailViewManager
import com.valdaria.clues.BundledCluesViewManager
import com.valdaria.map.MapMatchHouseViewManager
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class CustomPackage : ReactPackage {
    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        val viewManagers = ArrayList<ViewManager<*, *>>()
        viewManagers.add(MapMatchHouseViewManager())
        viewManagers.add(BundledCluesViewManager())
        viewManagers.add(BundledCluesDetailViewManager())
        return viewManagers
    }

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        val nativeModules: MutableList<NativeModule> = ArrayList()
        nativeModules.add(NativeHelperModule(reactContext))
        return nativeModules
    }
}
