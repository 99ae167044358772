/*
 * Scans a QR code from the camera preview and returns its text to the caller. onCreate stacks a
 * SurfaceView under the ScanOverlayView in a FrameLayout. onResume opens the camera, starts the
 * preview with this activity as the frame callback, and binds the surface if it already exists;
 * otherwise surfaceCreated binds it later. Each preview frame reaches onPreviewFrame, which
 * decodes the frame's luminance with ZXing and, on the first success, finishes with RESULT_OK and
 * the text under "SCAN_RESULT". onPause clears the callback and releases the camera, so every
 * resume opens it again.
 */
package com.prisavex.base.scan

import android.app.Activity
import android.content.Intent
import android.hardware.Camera
import android.os.Bundle
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.FrameLayout
import com.google.zxing.BinaryBitmap
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader

/**
 * 扫码页面：相机预览上叠加 ScanOverlayView，从预览帧中识别二维码，识别成功后以 RESULT_OK 返回 "SCAN_RESULT"
 */
@Suppress("DEPRECATION")
class ScanActivity : Activity(), Camera.PreviewCallback, SurfaceHolder.Callback {
    private lateinit var preview: SurfaceView
    private lateinit var overlayView: ScanOverlayView
    private var camera: Camera? = null
    /**
     * One reader serves every frame; onPreviewFrame resets it after each attempt, whether or not
     * the attempt decoded.
     */
    private val reader = QRCodeReader()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        preview = SurfaceView(this)
        overlayView = ScanOverlayView(this, null)
        setContentView(FrameLayout(this).apply {
            addView(preview)
            addView(overlayView)
        })
        preview.holder.addCallback(this)
    }

    override fun onResume() {
        super.onResume()
        // If Camera.open throws or returns null, the activity finishes without setting a result,
        // so the caller gets the default RESULT_CANCELED.
        val camera = runCatching { Camera.open() }.getOrNull() ?: return finish()
        this.camera = camera
        // The surface is already valid when the activity resumes with its view still on screen. On
        // first start it is not, and surfaceCreated attaches the display once it exists.
        if (preview.holder.surface?.isValid == true) camera.setPreviewDisplay(preview.holder)
        camera.setDisplayOrientation(90)
        camera.setPreviewCallback(this)
        camera.startPreview()
        overlayView.animatorStart()
    }

    override fun onPause() {
        overlayView.animatorStop()
        camera?.run {
            // The frame callback is removed before the preview stops and the camera is released,
            // so onPreviewFrame is not handed a released camera.
            setPreviewCallback(null)
            stopPreview()
            release()
        }
        camera = null
        super.onPause()
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        camera?.setPreviewDisplay(holder)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {}

    override fun onPreviewFrame(data: ByteArray, camera: Camera) {
        val size = camera.parameters.previewSize
        // The crop covers the whole frame. PlanarYUVLuminanceSource reads only the first
        // width*height bytes, which in the default NV21 preview format are the Y plane.
        val source = PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false)
        // A ReaderException means this frame held no readable code. The method returns and waits
        // for the next frame, with the finally block still resetting the reader.
        val text = try {
            reader.decode(BinaryBitmap(HybridBinarizer(source))).text
        } catch (e: ReaderException) {
            return
        } finally {
            reader.reset()
        }
        // Reached only after a successful decode, so the first code found ends the scan.
        setResult(RESULT_OK, Intent().putExtra("SCAN_RESULT", text))
        finish()
    }
}
