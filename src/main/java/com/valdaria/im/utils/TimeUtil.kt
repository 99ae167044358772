/*
 * Turns a date string, epoch milliseconds or a Date into chat-style display text by comparing it
 * with the current local time. The string and Long overloads parse or wrap their input and hand it
 * to the Date overload. That overload tries today, yesterday, this week and then a full date, in
 * that order. isCloseEnough separately tests whether two timestamps fall within five minutes of
 * each other.
 */
package com.valdaria.im.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.abs

object TimeUtil {

    /**
     * 将日期字符串转化成显示文本
     * 默认格式 yyyy-MM-dd HH:mm:ss
     */
    fun formatIMTimeStamp(dateTime: String?, pattern: String = "yyyy-MM-dd HH:mm:ss"): String? {
        // A null input comes back as null unchanged.
        if (dateTime == null) return dateTime
        val simpleDateFormat = SimpleDateFormat(pattern, Locale.getDefault())
        // A string that does not match the pattern yields null instead of throwing. The result is
        // then formatted with isChatPage left false.
        val date = runCatching { simpleDateFormat.parse(dateTime) }.getOrNull() ?: return null
        return formatIMTimeStamp(date)
    }

    fun formatIMTimeStamp(timeMillis: Long, isChatPage: Boolean = false): String? {
        val date = Date(timeMillis)
        return formatIMTimeStamp(date, isChatPage)
    }

    /**
     * 日期格式转化处理
     */
    fun formatIMTimeStamp(
        date: Date,
        isChatPage: Boolean = false
    ): String? {
        val myDateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        // Yesterday usually also passes isThisWeek, so checking it first is what produces the "昨天"
        // label.
        if (isToday(date)) {
            return myDateFormat.safeFormat(date)
        }
        if (isYesterday(date)) {
            return "昨天 " + myDateFormat.safeFormat(date)
        }
        //this week
        if (isThisWeek(date)) {
            var showText: String? = null
            // Date.day runs from 0 for Sunday to 6 for Saturday.
            if (date.day == 1) {
                showText = "星期一"
            }
            if (date.day == 2) {
                showText = "星期二"
            }
            if (date.day == 3) {
                showText = "星期三"
            }
            if (date.day == 4) {
                showText = "星期四"
            }
            if (date.day == 5) {
                showText = "星期五"
            }
            if (date.day == 6) {
                showText = "星期六"
            }
            if (date.day == 0) {
                showText = "星期日"
            }
            // On the chat page the time is appended, as in "星期二 14:05". Otherwise only the weekday
            // name is returned.
            return if (isChatPage) {
                "$showText ${myDateFormat.safeFormat(date)}"
            } else {
                showText
            }
        }

        // Older dates show year, month and day, plus " HH:mm" on the chat page.
        return SimpleDateFormat(
            if (isChatPage) {
                "yyyy年MM月dd日 HH:mm"
            } else {
                "yyyy年MM月dd日"
            },
            Locale.getDefault()
        ).safeFormat(date)
    }


    /**
     * 判断两个时间戳是否相差在5分钟之内
     *
     * @param currentTimestamp 当前时间戳
     * @param preTimestamp 上一个时间戳
     * @return true:范围内 false:范围外
     */
    fun isCloseEnough(
        currentTimestamp: Long,
        preTimestamp: Long
    ): Boolean {
        val time = currentTimestamp - preTimestamp
        // Only the size of the gap counts, so argument order does not matter. A gap of exactly
        // 300000 ms is out of range.
        return if (time < 0) {
            run {
                abs(time) < 5 * 60 * 1000
            }
        } else {
            run {
                time < 5 * 60 * 1000
            }
        }
    }

    private fun isToday(date: Date): Boolean {
        val nowDate = Date()
        return date.year == nowDate.year &&
                date.month == nowDate.month &&
                date.date == nowDate.date
    }

    private fun isYesterday(date: Date): Boolean {
        // Calendar rolls back across month and year boundaries, so on the 1st this gives the last
        // day of the previous month.
        val yesterday = Calendar.getInstance().apply { add(Calendar.DATE, -1) }.time
        return date.year == yesterday.year &&
                date.month == yesterday.month &&
                date.date == yesterday.date
    }

    private fun isThisWeek(date: Date): Boolean {
        val nowDate = Date()
        // (day + 6) % 7 maps Monday to 0 and Sunday to 6, so the week runs Monday to Sunday. The
        // date must also be 1 to 6 days earlier in the same month.
        return date.year == nowDate.year &&
                date.month == nowDate.month &&
                (date.day + 6) % 7 < (nowDate.day + 6) % 7 &&
                nowDate.date - date.date > 0 &&
                nowDate.date - date.date < 7
    }
}

/**
 * Any exception thrown by format becomes null.
 */
fun SimpleDateFormat.safeFormat(date: Date): String? {
    return runCatching { format(date) }.getOrNull()
}
