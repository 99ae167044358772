package com.valdaria.common.extensions

/** Strings (lower case) that the Boolean type adapters read as true. */
val TRUE_STRINGS = setOf("true", "1", "y", "yes")

private val EMOJI = Regex("[\\x{1F000}-\\x{1FAFF}\\x{2600}-\\x{27BF}\\x{FE0F}\\x{200D}]")

private val PHONE = Regex("\\d{2,4}[- ]?\\d{6,8}")

fun trimEmoji(source: String): String = source.replace(EMOJI, "")

/** "12.50" -> "12.5", "3.00" -> "3"; null -> "". */
fun String?.optimizeNumberString(): String =
    this?.toBigDecimalOrNull()?.stripTrailingZeros()?.toPlainString() ?: orEmpty()

/** The first phone number in the text, or null. */
fun String?.pickPhoneNumber(): String? = this?.let { PHONE.find(it)?.value }

fun String?.defaultData(): String = if (isNullOrEmpty()) "-" else this

fun String?.isYes(): Boolean = "Y".equals(this, ignoreCase = true)
