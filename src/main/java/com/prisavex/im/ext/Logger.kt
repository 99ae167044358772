/*
 * Writes values to Android's log under one tag, only while KSdk.enableLog is on, and silently
 * drops null arguments.
 */
package com.prisavex.im.ext

import android.util.Log
import com.prisavex.im.KSdk

private const val TAG = "KSdk"

fun log(any: Any?) {
    if (KSdk.enableLog) {
        any ?: return
        Log.i(TAG, any.toString())
    }
}

fun log(throwable: Throwable?) {
    if (KSdk.enableLog) {
        throwable ?: return
        Log.e(TAG, throwable.toString(), throwable)
    }
}
