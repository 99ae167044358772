/*
 * Keeps Android notification channels in step with the names the app asks for.
 * checkOrCreateChannel looks a channel up by id and, only when it is missing or its name differs,
 * builds one through initNotificationChannel and registers it. deleteChannel removes a channel by
 * id. Below API 26 both calls do nothing and the check returns false.
 */
package com.valdaria.hybrid.extradimensions

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager.IMPORTANCE_HIGH
import android.app.NotificationManager.IMPORTANCE_LOW
import android.content.Context
import android.net.Uri
import android.os.Build

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationManagerCompat

/**
 * Returns true only when it registered a channel. Only the name is compared, so an existing
 * channel named "Orders" asked for again as "Orders" returns false even if soundName or isSilent
 * changed.
 */
fun checkOrCreateChannel(
    context: Context,
    channelId: String,
    channelName: String,
    soundName: String,
    isSilent: Boolean
): Boolean {

    val notificationManager = NotificationManagerCompat.from(context)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val notificationChannel = notificationManager.getNotificationChannel(channelId)
        // Raw resource names carry no extension: "ding.mp3" becomes "ding", and since the cut is
        // at the first dot, "a.b.mp3" becomes "a".
        val soundNameNew = if (!soundName.contains(".")) {soundName} else {soundName.substringBefore(".")}
        return if (notificationChannel == null || notificationChannel.name != channelName) {
            val channel = initNotificationChannel(
                context,
                channelId,
                channelName,
                soundNameNew,
                isSilent
            )
            notificationManager.createNotificationChannel(channel)
            true
        } else {
            false
        }
    }
    return false
}

@RequiresApi(Build.VERSION_CODES.O)
fun initNotificationChannel(
    context: Context,
    channelId: String,
    channelName: String,
    soundName: String,
    isSilent: Boolean = false
): NotificationChannel {
    val notificationChannel = NotificationChannel(
        channelId,
        channelName,
        if (isSilent) IMPORTANCE_LOW else IMPORTANCE_HIGH
    )

    //是否开启指示灯
    notificationChannel.enableLights(!isSilent)
    //是否允许震动
    notificationChannel.enableVibration(!isSilent)
    //锁屏显示通知
    notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
    //桌面launcher消息角标
    notificationChannel.setShowBadge(true)
    if (soundName.isNotEmpty() && !isSilent) {
        notificationChannel.setSound(
            Uri.parse("android.resource://" + context.packageName + "/raw/" + soundName),
            Notification.AUDIO_ATTRIBUTES_DEFAULT
        )
    }

    return notificationChannel
}

fun deleteChannel(context: Context, channelId: String) {
    val notificationManager = NotificationManagerCompat.from(context)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        notificationManager.deleteNotificationChannel(channelId)
    }
}

/**
 * Both versions compile to static methods taking (Context, String, String, String, boolean), so
 * the extension needs its own JVM name to avoid a clash.
 */
@JvmName("extensionCheckOrCreateChannel")
fun Context.checkOrCreateChannel(channelId: String, channelName: String, soundName: String, isSilent: Boolean): Boolean =
    checkOrCreateChannel(this, channelId, channelName, soundName, isSilent)
