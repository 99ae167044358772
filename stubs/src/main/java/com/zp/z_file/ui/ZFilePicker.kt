// Stand-in for ZFileManager (com.zp.z_file): its picker, a dialog listing one folder of the shared storage at a time;
// the path goes up a folder, a folder row opens it, a file row picks it within the configured count and size.
package com.zp.z_file.ui

import android.Manifest
import android.app.AlertDialog
import android.os.Environment
import android.text.format.Formatter
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import com.zp.z_file.content.ZFileBean
import com.zp.z_file.content.ZFileConfiguration
import com.zp.z_file.databinding.ItemZfileListFolderBinding
import com.zp.z_file.databinding.ItemZfilePathBinding
import com.zp.z_file.databinding.LayoutZfileListEmptyBinding
import com.zp.z_file.databinding.LayoutZfileListPermissionBinding
import java.io.File

/**
 * The library's picker is a full screen list, but here it is a dialog whose chosen files are only
 * delivered through the callback when its confirm button is pressed.
 */
internal class ZFilePicker(
    private val activity: FragmentActivity,
    private val config: ZFileConfiguration,
    private val result: MutableList<ZFileBean>?.() -> Unit,
) {
    private val root = Environment.getExternalStorageDirectory()
    private val inflater = LayoutInflater.from(activity)
    private val path = ItemZfilePathBinding.inflate(inflater)
    private val list = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
    private val picked = mutableListOf<File>()

    fun show() {
        val content = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(path.root)
            addView(ScrollView(activity).apply { addView(list) })
        }
        // Browsing always starts at the storage root, hidden files are never listed and folders
        // always sort first by name, whatever the configuration holds; in the library, its
        // configuration chooses the start folder, hidden files and sort order.
        open(root)
        AlertDialog.Builder(activity)
            .setView(content)
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ -> result(picked.map { ZFileBean(it.name, it.path, it.length()) }.toMutableList()) }
            .show()
    }

    private fun open(folder: File) {
        path.itemZfilePathTitle.text = folder.path
        path.root.setOnClickListener { if (folder != root) open(folder.parentFile!!) }
        list.removeAllViews()
        val children = folder.listFiles()
        if (children == null) {
            LayoutZfileListPermissionBinding.inflate(inflater, list, true).zfilePermissionAgainBtn.setOnClickListener {
                ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 0)
                open(folder)
            }
            return
        }
        val shown = children.filter { !it.isHidden && (it.isDirectory || accepts(it)) }
            .sortedWith(compareBy({ !it.isDirectory }, { it.name.lowercase() }))
        if (shown.isEmpty()) LayoutZfileListEmptyBinding.inflate(inflater, list, true)
        shown.forEach { file ->
            val item = ItemZfileListFolderBinding.inflate(inflater, list, true)
            item.itemZfileListFolderNameTxt.text = file.name
            if (file.isDirectory) {
                item.itemZfileListFolderCountTxt.text = (file.listFiles()?.size ?: 0).toString()
                item.root.setOnClickListener { open(file) }
            } else {
                item.itemZfileListFolderCountTxt.text = Formatter.formatShortFileSize(activity, file.length())
                item.root.setBackgroundColor(if (file in picked) PICKED else 0)
                if (config.needLongClick) item.root.setOnLongClickListener { toggle(file, item); true }
                else item.root.setOnClickListener { toggle(file, item) }
            }
        }
    }

    private fun accepts(file: File) = config.fileFilterArray?.any { file.extension.equals(it.trim(), true) } ?: true

    private fun toggle(file: File, item: ItemZfileListFolderBinding) {
        when {
            picked.remove(file) -> {}
            file.length() > config.maxSize * 1024L * 1024L -> return toast(config.maxSizeStr)
            picked.size >= config.maxLength -> return toast(config.maxLengthStr)
            else -> picked.add(file)
        }
        item.root.setBackgroundColor(if (file in picked) PICKED else 0)
    }

    private fun toast(text: String) = Toast.makeText(activity, text, Toast.LENGTH_SHORT).show()

    private companion object {
        const val PICKED = 0x221677FF
    }
}
