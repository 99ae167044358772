package com.prisavex.base.scan

import android.app.Activity
import android.hardware.Camera
import android.os.Looper
import android.widget.FrameLayout
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScanActivityTest {

    @Test
    fun decodesQrCodeFromPreviewFrame() {
        Robolectric.buildActivity(ScanActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            @Suppress("DEPRECATION")
            val camera = ScanActivity::class.java.getDeclaredField("camera").apply { isAccessible = true }.get(activity) as Camera
            val size = camera.parameters.previewSize
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(850))
            val overlay = (activity.findViewById<FrameLayout>(android.R.id.content)!!.getChildAt(0) as FrameLayout).getChildAt(1)
            val fraction = ScanOverlayView::class.java.getDeclaredField("floatYFraction").apply { isAccessible = true }
            assertTrue(fraction.getFloat(overlay) > 0f) // the scan line moves
            shadowOf(camera).invokePreviewCallback(ByteArray(size.width * size.height * 3 / 2) { 0x80.toByte() })
            assertFalse(activity.isFinishing)
            shadowOf(camera).invokePreviewCallback(qrFrame("https://example.test/scan?id=42", size.width, size.height))
            assertTrue(activity.isFinishing)
            assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
            assertEquals("https://example.test/scan?id=42", shadowOf(activity).resultIntent.getStringExtra("SCAN_RESULT"))
        }
    }

    /** An NV21 frame whose luminance plane holds [text] as a QR code. */
    private fun qrFrame(text: String, width: Int, height: Int): ByteArray {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height)
        return ByteArray(width * height * 3 / 2) { i ->
            if (i < width * height && matrix[i % width, i / width]) 0 else 0xFF.toByte()
        }
    }
}
