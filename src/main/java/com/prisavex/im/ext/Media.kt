/*
 * Reads an audio file's duration in milliseconds, via a temporary MediaPlayer, and its size in
 * bytes.
 */
package com.prisavex.im.ext

import android.media.MediaPlayer
import java.io.File

fun getAudioDuration(filePath: String): Int {
    val player = MediaPlayer()
    // Falls back to 0 when the file cannot be loaded
    val duration = runCatching {
        player.setDataSource(filePath)
        player.prepare()
        player.duration
    }.getOrDefault(0)
    // stop throws in the states left when loading failed, so it is guarded.
    runCatching { player.stop() }
    player.reset()
    player.release()
    return duration
}

fun getAudioFileSize(filePath: String): Long {
    return File(filePath).length()
}
