/*
 * Robolectric start-up tests. The first checks the application class, two notification channels
 * and that MainActivity reaches RESUMED. The second checks that the React Native host has exactly
 * one CustomPackage and that its only native module is named NativeHelper.
 */
package com.dorlefen

import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Lifecycle
import com.facebook.react.ReactApplication
import com.facebook.react.bridge.ReactApplicationContext
import com.valdaria.hybrid.CustomPackage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun appStartsAndMainActivityResumes() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is MainApplication)
        // HybridInitializer (listed after CommonInitializer) created the two channels
        val notifications = NotificationManagerCompat.from(app)
        // Fails if either channel id is not created during start-up.
        assertNotNull(notifications.getNotificationChannel("high_custom_1"))
        assertNotNull(notifications.getNotificationChannel("high_custom_2"))
        // use closes the controller when the block ends.
        Robolectric.buildActivity(MainActivity::class.java).setup().use {
            assertEquals(Lifecycle.State.RESUMED, it.get().lifecycle.currentState)
        }
    }

    @Test
    fun reactNativeHostPackagesIncludeCustomPackagesNativeHelper() {
        val host = (RuntimeEnvironment.getApplication() as ReactApplication).reactNativeHost
        Robolectric.buildActivity(MainActivity::class.java).setup().use {
            // single fails when there is no CustomPackage or more than one.
            val custom = host.reactInstanceManager.packages.single { it is CustomPackage }
            // A React context built on the started activity is enough to create the modules.
            val context = ReactApplicationContext(it.get())
            assertEquals(listOf("NativeHelper"), custom.createNativeModules(context).map { module -> module.name })
        }
    }
}
