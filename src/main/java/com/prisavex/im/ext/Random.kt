/*
 * Builds random alphanumeric strings from a 62-character alphabet, using one generator seeded with
 * the time this file is first loaded.
 */
package com.prisavex.im.ext

import kotlin.random.Random

private const val randomText = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"

private val random = Random(System.currentTimeMillis())

/**
 * A length of 0 yields an empty string.
 */
fun generateRandText(length: Int): String {
    return StringBuilder(length).apply {
        for (i in 0 until length) {
            append(randomText[random.nextInt(0, randomText.length)])
        }
    }.toString()
}
