/*
 * Registers the app's native views and native modules with React Native, so JavaScript can render
 * the listed view managers and call NativeHelperModule. React Native calls the two factory methods
 * and takes the returned lists as this package's full contribution.
 */
package com.valdaria.hybrid

import com.valdaria.clues.BundledCluesDetailViewManager
import com.valdaria.clues.BundledCluesViewManager
import com.valdaria.im.chat.ChatViewManager
import com.valdaria.im.commonwords.CommonWordsViewManager
import com.valdaria.im.message.MessageListViewManager
import com.valdaria.im.settings.UserProfileViewManager
import com.valdaria.map.MapMatchHouseViewManager
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class CustomPackage : ReactPackage {
    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        val viewManagers = ArrayList<ViewManager<*, *>>()
        // Each call builds new manager instances. Seven view managers are registered here, and
        // each is exposed to JavaScript under the name its own manager reports.
        viewManagers.add(MessageListViewManager())
        // ChatViewManager is the only manager here that is given the React context when it is
        // built.
        viewManagers.add(ChatViewManager(reactContext))
        viewManagers.add(UserProfileViewManager())
        viewManagers.add(CommonWordsViewManager())
        viewManagers.add(MapMatchHouseViewManager())
        viewManagers.add(BundledCluesViewManager())
        viewManagers.add(BundledCluesDetailViewManager())
        return viewManagers
    }

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        val nativeModules: MutableList<NativeModule> = ArrayList()
        // NativeHelperModule gets the React context, so its methods can reach the React runtime.
        nativeModules.add(NativeHelperModule(reactContext))
        return nativeModules
    }
}
