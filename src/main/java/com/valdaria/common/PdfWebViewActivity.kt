/*
 * Shows a PDF as an HTML page of images. onCreate reads the address from the "url" extra and uses
 * its last path segment as the title. It then runs renderPages on the IO dispatcher and loads the
 * returned HTML into the WebView on the main thread. Any exception during the download or
 * rendering ends in a toast instead. renderPages copies the source to one cache file and renders
 * each page at twice its size onto white. Each page is encoded as PNG and inlined as a base64 data
 * URI in a full-width img.
 */
package com.valdaria.common

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.util.Base64
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.hi.dhl.binding.viewbind.ActivityViewBinding
import com.hjq.toast.ToastUtils
import com.valdaria.common.databinding.ActivityBaseWebviewBinding
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * PDF 预览：extra "url"（网络地址或选取的本地文件）的 PDF 逐页渲染成图片，由 WebView 显示（WebView 本身不能显示 PDF）
 */
class PdfWebViewActivity : AppCompatActivity() {

    private val binding: ActivityBaseWebviewBinding by ActivityViewBinding(ActivityBaseWebviewBinding::class.java, this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra("url")
        if (url.isNullOrEmpty()) {
            ToastUtils.show("文件地址为空")
            finish()
            return
        }
        binding.titleBarBack.setOnClickListener { finish() }
        binding.titleBarTitle.text = Uri.parse(url).lastPathSegment
        // With a WebViewClient set, any page the WebView navigates to loads inside it rather than
        // being handed off to another app.
        binding.webView.webViewClient = WebViewClient()
        lifecycleScope.launch {
            // runCatching turns any exception from the download, the copy or the rendering into
            // null.
            val html = withContext(Dispatchers.IO) { runCatching { renderPages(url) }.getOrNull() }
            // The images are inline data URIs, so the HTML needs no base URL.
            if (html == null) ToastUtils.show("打开失败") else binding.webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
        }
    }

    /** 下载（或复制）到缓存后用 PdfRenderer 按两倍尺寸渲染每页，返回依次显示各页的 HTML */
    private fun renderPages(url: String): String {
        // Each preview reuses this one cache file and overwrites whatever an earlier preview left
        // in it.
        val file = File(cacheDir, "preview.pdf")
        (if (url.startsWith("http")) URL(url).openStream() else contentResolver.openInputStream(Uri.parse(url))!!).use { input ->
            file.outputStream().use { input.copyTo(it) }
        }
        // use closes the renderer after the last page, and each page is closed by its own use
        // block before the next one opens.
        return PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)).use { renderer ->
            (0 until renderer.pageCount).joinToString("", "<body style=\"margin:0\">", "</body>") { index ->
                renderer.openPage(index).use { page ->
                    val bitmap = Bitmap.createBitmap(page.width * 2, page.height * 2, Bitmap.Config.ARGB_8888)
                    // Empty areas of a page render transparent, so the bitmap is filled with white
                    // first.
                    bitmap.eraseColor(Color.WHITE)
                    // The bitmap is twice the page size, so an A4 page of 595 x 842 points becomes
                    // a 1190 x 1684 bitmap. The img's width of 100% then scales it to the screen.
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    val png = ByteArrayOutputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it); it.toByteArray() }
                    // The pixels are no longer needed once compressed to PNG, so they are freed
                    // before the next page is rendered.
                    bitmap.recycle()
                    "<img style=\"width:100%;display:block\" src=\"data:image/png;base64,${Base64.encodeToString(png, Base64.NO_WRAP)}\"/>"
                }
            }
        }
    }
}
