// Stand-in for UpdateAppUtils (packages update, model, listener): offers the update in the app's custom dialog and
// downloads the apk when it is accepted.
package update

import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import java.io.File
import java.net.URL
import kotlin.concurrent.thread
import listener.OnBtnClickListener
import listener.UpdateDownloadListener
import model.UiConfig
import model.UpdateConfig

object UpdateAppUtils {
    private var context: Context? = null
    private var apkUrl = ""
    private var title = ""
    private var content = ""
    private var uiConfig = UiConfig()
    private var updateConfig = UpdateConfig()
    private var cancelListener: OnBtnClickListener? = null
    private var downloadListener: UpdateDownloadListener? = null

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
    }

    @JvmStatic
    fun getInstance(): UpdateAppUtils = this

    fun apkUrl(apkUrl: String) = apply { this.apkUrl = apkUrl }

    fun updateTitle(title: String) = apply { this.title = title }

    fun updateContent(content: String) = apply { this.content = content }

    fun uiConfig(uiConfig: UiConfig) = apply { this.uiConfig = uiConfig }

    fun updateConfig(updateConfig: UpdateConfig) = apply { this.updateConfig = updateConfig }

    fun setCancelBtnClickListener(listener: OnBtnClickListener) = apply { cancelListener = listener }

    fun setUpdateDownloadListener(listener: UpdateDownloadListener) = apply { downloadListener = listener }

    /** Shows the dialog of [UiConfig.customLayoutId] (ids tv_update_title, tv_update_content, btn_update_sure, btn_update_cancel). */
    fun update() {
        val activity = ActivityUtils.getTopActivity() ?: return
        // When no custom layout is set, nothing is shown; the library shows its own built-in
        // dialog instead.
        val view = LayoutInflater.from(activity).inflate(uiConfig.customLayoutId ?: return, null)
        fun <T : View> find(name: String): T = view.findViewById<T>(activity.resources.getIdentifier(name, "id", activity.packageName))!!
        find<TextView>("tv_update_title").text = title
        find<TextView>("tv_update_content").text = content
        val force = updateConfig.isForce
        val dialog = AlertDialog.Builder(activity).setView(view).setCancelable(!force).create()
        val cancel = cancelListener
        find<View>("btn_update_cancel").apply {
            visibility = if (force) View.GONE else View.VISIBLE
            setOnClickListener { if (cancel?.onClick() != true) dialog.dismiss() }
        }
        val url = apkUrl
        val listener = downloadListener
        find<View>("btn_update_sure").setOnClickListener {
            if (!force) dialog.dismiss()
            download(context ?: activity.applicationContext, url, listener)
        }
        dialog.show()
    }

    /**
     * The apk is only written to update.apk and progress reported; nothing installs it and no
     * notification is shown, while the library installs it itself when its auto-install setting is
     * on.
     */
    private fun download(context: Context, url: String, listener: UpdateDownloadListener?) {
        val main = Handler(Looper.getMainLooper())
        listener?.onStart()
        thread {
            try {
                val connection = URL(url).openConnection()
                val total = connection.contentLengthLong
                val file = File(context.getExternalFilesDir(null) ?: context.filesDir, "update.apk")
                var done = 0L
                connection.getInputStream().use { input ->
                    file.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        while (true) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            output.write(buffer, 0, n)
                            done += n
                            if (total > 0) (done * 100 / total).toInt().let { main.post { listener?.onDownload(it) } }
                        }
                    }
                }
                main.post { listener?.onFinish() }
            } catch (e: Exception) {
                main.post { listener?.onError(e) }
            }
        }
    }
}
