/*
 * Does the hybrid module's startup work in two phases. init loads SoLoader, sets up UpdateAppUtils
 * and registers two notification channels. lateInit configures and starts JPush.
 */
package com.valdaria.hybrid

import cn.jiguang.api.utils.JCollectionAuth
import cn.jpush.android.api.JPushInterface
import com.valdaria.common.BaseApplication
import com.valdaria.common.autoservice.IModuleInit
import com.valdaria.hybrid.extradimensions.checkOrCreateChannel
import com.facebook.soloader.SoLoader
import update.UpdateAppUtils

class HybridInitializer : IModuleInit {

    override fun init(application: BaseApplication) {
        // The false argument means the native libraries are not loaded as native exopackage.
        SoLoader.init(application, false)
        initializeFlipper(application)
        UpdateAppUtils.init(application)

        createNotificationChannel(application) // 创建通知channel
    }

    override fun lateInit(application: BaseApplication) {
        // Debug logging and auto wake-up are set before JPushInterface.init, so the SDK starts
        // with these settings in place.
        JPushInterface.setDebugMode(false)
        JCollectionAuth.enableAutoWakeup(application, false)
        JPushInterface.init(application)
    }

    /**
     * 创建Notification Channel
     */
    private fun createNotificationChannel(application: BaseApplication) {
        // The channels are for chat messages (微聊消息) and order notifications (订单通知).
        application.checkOrCreateChannel("high_custom_1", "微聊消息", "im_message", false)
        application.checkOrCreateChannel("high_custom_2", "订单通知", "order_message", false)
    }

    private fun initializeFlipper(application: BaseApplication) {
    }
}
