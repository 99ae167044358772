package com.valdaria.common

import android.net.Uri
import android.os.Bundle
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.hi.dhl.binding.viewbind.ActivityViewBinding
import com.hjq.toast.ToastUtils
import com.valdaria.common.databinding.ActivityBaseWebviewBinding

/**
 * PDF 预览：WebView 加载 extra "url"（网络地址或选取的本地文件）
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
        binding.webView.settings.allowFileAccess = true
        binding.webView.webViewClient = WebViewClient()
        binding.webView.loadUrl(url)
    }
}
