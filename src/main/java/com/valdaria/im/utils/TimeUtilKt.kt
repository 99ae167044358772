@file:JvmName("TimeUtilKt")

package com.valdaria.im.utils

import java.text.SimpleDateFormat
import java.util.Date

fun SimpleDateFormat.safeFormat(date: Date): String? {
    return runCatching { format(date) }.getOrNull()
}
