// Stand-in for CodePush (over-the-air bundle updates from Microsoft's servers, unreachable here): no update is
// ever downloaded, so the bundle is the one shipped in the app's assets.
package com.microsoft.codepush.react

import android.app.Application

/**
 * All four arguments are kept but never read; the real CodePush uses the deployment key and server
 * URL to check for updates.
 */
class CodePush(
    private val deploymentKey: String,
    private val application: Application,
    private val isDebugMode: Boolean,
    private val serverUrl: String,
) : rnstub.EmptyReactPackage() {
    companion object {
        @JvmStatic
        fun getJSBundleFile(): String = "assets://index.android.bundle"
    }
}
