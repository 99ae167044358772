/*
 * Base Android application that installs MultiDex while the base context is attached, keeps a
 * static reference to itself and runs module initialization on create.
 */
package com.valdaria.common

import android.app.Application
import android.content.Context

import androidx.multidex.MultiDex

import com.valdaria.common.autoservice.ModuleInitializer

open class BaseApplication : Application() {
    companion object {
        /**
         * Assigned only in onCreate, so reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var application: BaseApplication
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // This subclass hook runs before MultiDex.install.
        onAttachBaseContext(base)
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        application = this
        ModuleInitializer.init(this)
    }

    open fun onAttachBaseContext(base: Context) {

    }
}
