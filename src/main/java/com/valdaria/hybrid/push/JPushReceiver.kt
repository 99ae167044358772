/*
 * Handles JPush callbacks; registration and connection changes are only logged.
 */
package com.valdaria.hybrid.push

import android.content.Context

import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageService

import com.blankj.utilcode.util.AppUtils
import com.orhanobut.logger.Logger

class JPushReceiver : JPushMessageService() {

    companion object {
        private const val TAG = "JPushReceiver"
    }

    /**
     * Brings the app back with relaunchApp(false) when it is not in the foreground, then always
     * forwards the opened message through JPushHelper, so the event is sent even when a relaunch
     * was started.
     */
    override fun onNotifyMessageOpened(context: Context, message: NotificationMessage) {
        Logger.t("JPushReceiver").e("[onNotifyMessageOpened] $message")
        if (!AppUtils.isAppForeground()) AppUtils.relaunchApp(false)
        JPushHelper.sendNotificationEvent(message)
    }

    override fun onRegister(context: Context, registrationId: String) {
        Logger.t("JPushReceiver").e("[onRegister] $registrationId")
    }

    override fun onConnected(context: Context, isConnected: Boolean) {
        Logger.t("JPushReceiver").e("[onConnected] $isConnected")
    }
}
