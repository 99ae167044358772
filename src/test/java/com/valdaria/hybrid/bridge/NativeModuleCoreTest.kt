/*
 * Tests four native calls that open a screen or a dialog and answer once the user finishes. These
 * are scanning a QR code, picking a date range, previewing a PDF and picking PDF files. Each test
 * starts the call through JsSide.execute and drives the opened activity or dialog with Robolectric
 * shadows and clicks. It then awaits the answer map. Private fields are reached by reflection
 * where the screen keeps its state to itself.
 */
package com.valdaria.hybrid.bridge

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.BitmapFactory
import android.hardware.Camera
import android.os.Environment
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.NumberPicker
import android.widget.TextView
import com.facebook.react.bridge.JavaOnlyMap
import com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.prisavex.base.scan.ScanActivity
import com.prisavex.base.scan.ScanOverlayView
import com.valdaria.common.PdfWebViewActivity
import com.valdaria.common.R
import com.valdaria.common.ui.widget.picker.DateWheelPicker
import com.valdaria.hybrid.JsSide
import com.valdaria.hybrid.await
import com.valdaria.hybrid.idle
import java.io.File
import java.time.Duration
import java.util.Calendar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NativeModuleCoreTest {
    private val jsSide = JsSide()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = jsSide.close()

    @Test
    @Suppress("DEPRECATION")
    fun openScanReturnsTheQrCodeOfAPreviewFrame() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // with no screen in front, the call answers with an error
        val away = jsSide.js.newContext(jsSide.activity).apply { onHostDestroy() }
        // A context whose host has been destroyed has no screen in front, so openScan answers with
        // an error.
        assertEquals("当前页面不可用", jsSide.execute("openScan", context = away).await().getString("message"))
        val answer = jsSide.execute("openScan")
        // openScan starts ScanActivity for a result from MainActivity; its request code is used
        // again below.
        val started = shadowOf(jsSide.activity).nextStartedActivityForResult
        Robolectric.buildActivity(ScanActivity::class.java, started.intent).setup().use { controller ->
            val scan = controller.get()
            // Reflection reads the private camera so the test can feed it preview frames.
            val camera = ScanActivity::class.java.getDeclaredField("camera").apply { isAccessible = true }.get(scan) as Camera
            val overlay = (scan.findViewById<FrameLayout>(android.R.id.content)!!.getChildAt(0) as ViewGroup).getChildAt(1)
            // After 850 ms of looper time, the overlay's scan line has moved from the top.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(850))
            val lineAt = ScanOverlayView::class.java.getDeclaredField("floatYFraction").apply { isAccessible = true }
            assertTrue(lineAt.getFloat(overlay) > 0f)

            val size = camera.parameters.previewSize
            // An NV21 frame is width × height × 3 / 2 bytes; a uniform grey frame holds no code,
            // so the screen keeps scanning.
            shadowOf(camera).invokePreviewCallback(ByteArray(size.width * size.height * 3 / 2) { 0x80.toByte() })
            assertFalse(scan.isFinishing)
            shadowOf(camera).invokePreviewCallback(qrFrame("https://example.test/house?id=42", size.width, size.height))
            assertTrue(scan.isFinishing)
            assertEquals(Activity.RESULT_OK, shadowOf(scan).resultCode)
            // The scan's result is handed to the React context by hand, which completes the
            // pending openScan answer.
            jsSide.context.onActivityResult(jsSide.activity, started.requestCode, shadowOf(scan).resultCode, shadowOf(scan).resultIntent)
        }
        assertEquals(JavaOnlyMap.of("code", "https://example.test/house?id=42"), answer.await().getMap("result"))
    }

    /** An NV21 frame whose luminance plane holds [text] as a QR code. */
    private fun qrFrame(text: String, width: Int, height: Int): ByteArray {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height)
        // Pixel i lies at column i % width and row i / width. For example, with width 640, i = 641
        // is (1, 1). A dark module becomes 0 and every other byte, chroma included, is 0x80.
        return ByteArray(width * height * 3 / 2) { i -> if (i < width * height && matrix[i % width, i / width]) 0 else 0x80.toByte() }
    }

    @Test
    fun openDatePickerReturnsTheBeginAndEndDays() {
        // millis gives the local time of a day in May 2024; with no hour it is the start of that
        // day.
        fun millis(day: Int, hour: Int = 0) = Calendar.getInstance().apply { clear(); set(2024, Calendar.MAY, day, hour, 0) }.timeInMillis
        // The begin and end are passed as strings of milliseconds that include times of day; the
        // dialog shows only the dates.
        val answer = jsSide.execute("openDatePicker", mapOf("beginDate" to "${millis(1, 10)}", "endDate" to "${millis(20, 18)}"))
        val picker = ShadowDialog.getLatestDialog() as DateWheelPicker
        val text = { id: Int -> picker.findViewById<TextView>(id)!!.text.toString() }
        assertEquals(listOf("2024-05-01", "2024-05-20"), listOf(text(R.id.timeStartView), text(R.id.timeEndView)))
        // The day wheel is the third child of the DateWheelLayout.
        val day = { picker.findViewById<DateWheelLayout>(R.id.dateWheelLayout)!!.getChildAt(2) as NumberPicker }
        day().value = 28
        // Switching to the end field shows the end's day, 20, leaving the start at 28.
        picker.findViewById<View>(R.id.timeEndView)!!.performClick()
        assertEquals(20, day().value)
        // A start after the end is refused with a toast, and no answer is sent.
        picker.findViewById<View>(R.id.confirm)!!.performClick()
        assertEquals("开始日期不能晚于结束日期", ShadowToast.getTextOfLatestToast())
        assertNull(answer.get())
        day().value = 31
        picker.findViewById<View>(R.id.confirm)!!.performClick()
        // The answer holds the start of each chosen day, so the 10:00 and 18:00 of the inputs are
        // gone.
        assertEquals(JavaOnlyMap.of("beginDate", "${millis(28)}", "endDate", "${millis(31)}"), answer.await().getMap("result"))
        assertFalse(picker.isShowing)
    }

    @Test
    fun previewPdfShowsTheFilesPages() {
        assertEquals("文件地址为空", jsSide.execute("previewPDF", mapOf("url" to "")).await().getString("message"))
        // Writes a minimal two-page PDF with pages of 200 × 100 and 100 × 150 points.
        val pdf = File(app.cacheDir, "contract.pdf").apply {
            writeText("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R 4 0 R]/Count 2>>endobj\n" +
                "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 100]>>endobj\n4 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 100 150]>>endobj\n" +
                "trailer<</Root 1 0 R>>\n%%EOF\n")
        }
        // previewPDF answers success at once and starts PdfWebViewActivity.
        assertTrue(jsSide.execute("previewPDF", mapOf("url" to "file://${pdf.path}")).await().getBoolean("success"))
        val intent = shadowOf(app).nextStartedActivity
        Robolectric.buildActivity(PdfWebViewActivity::class.java, intent).setup().use {
            val activity = it.get()
            assertEquals("contract.pdf", activity.findViewById<TextView>(R.id.titleBarTitle)!!.text)
            val webView = shadowOf(activity.findViewById<WebView>(R.id.webView))
            // The pages are rendered before they are loaded into the WebView as base64 images.
            idle { webView.lastLoadDataWithBaseURL != null }
            // each page drawn at twice its size in points
            val pages = Regex("base64,([^\"]+)").findAll(webView.lastLoadDataWithBaseURL.data).map { page ->
                Base64.decode(page.groupValues[1], Base64.DEFAULT).let { BitmapFactory.decodeByteArray(it, 0, it.size) }.let { it.width to it.height }
            }.toList()
            // For example, 200 × 100 points become 400 × 200 pixels.
            assertEquals(listOf(400 to 200, 200 to 300), pages)
        }
        // Started without an intent, the activity finishes at once.
        Robolectric.buildActivity(PdfWebViewActivity::class.java).setup().use { assertTrue(it.get().isFinishing) }
    }

    @Test
    fun openPdfPickerReturnsPickedFilesWithinTypeCountAndSize() {
        val docs = File(Environment.getExternalStorageDirectory(), "docs").apply { mkdirs() }
        // Five files: two small PDFs, one 2 MB PDF, a text file and a third small PDF.
        listOf("a.pdf" to 1024, "b.PDF" to 2048, "big.pdf" to 2 * 1024 * 1024, "c.txt" to 10, "d.pdf" to 10).forEach { (name, size) ->
            File(docs, name).writeBytes(ByteArray(size))
        }
        // Only pdf files, at most two, each under 1 MB.
        val answer = jsSide.execute("openPDFPicker", mapOf("fileTypes" to "pdf", "fileCountLimit" to 2, "fileSizeLimit" to 1))
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        fun names() = dialog.window!!.decorView.texts(com.zp.z_file.R.id.item_zfile_list_folderNameTxt).map { it.text.toString() }
        fun open(name: String) = (dialog.window!!.decorView.texts(com.zp.z_file.R.id.item_zfile_list_folderNameTxt)
            .single { it.text == name }.parent.parent as View).performClick()
        open("docs")
        // The text file is hidden; the type test ignores case, so b.PDF is listed; the oversized
        // file is listed but refused when tapped.
        assertEquals(listOf("a.pdf", "b.PDF", "big.pdf", "d.pdf"), names())
        open("big.pdf")
        assertEquals("只能选取小于1M的文件", ShadowToast.getTextOfLatestToast())
        // a.pdf and b.PDF are taken, and d.pdf is refused as a third file.
        listOf("a.pdf", "b.PDF", "d.pdf").forEach(::open)
        assertEquals("最多选取2个文件", ShadowToast.getTextOfLatestToast())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val picked = answer.await().getArray("result")!!
        assertEquals(listOf("a.pdf", "b.PDF"), (0 until picked.size()).map { picked.getMap(it).getString("name") })
        assertEquals(listOf("file://${docs.path}/a.pdf", "1024"), picked.getMap(0).let { listOf(it.getString("path"), it.getString("size")) })
    }

    /**
     * Collects every TextView with the given id, depth first, from a view tree.
     */
    private fun View.texts(id: Int): List<TextView> =
        if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).texts(id) } else listOfNotNull((this as? TextView)?.takeIf { it.id == id })
}
