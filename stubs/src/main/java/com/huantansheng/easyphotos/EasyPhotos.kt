// Stand-in for EasyPhotos (com.huantansheng.easyphotos): the album opens a plain picker over the device's images
// (EasyPhotosActivity), which returns the chosen ones.
package com.huantansheng.easyphotos

import android.app.Activity
import android.content.Intent
import com.huantansheng.easyphotos.engine.ImageEngine
import com.huantansheng.easyphotos.ui.EasyPhotosActivity

object EasyPhotos {
    @JvmStatic
    fun createAlbum(activity: Activity, isShowCamera: Boolean, isShowGif: Boolean, imageEngine: ImageEngine) =
        AlbumBuilder(activity)

    class AlbumBuilder(private val activity: Activity) {
        private var count = 1

        fun setFileProviderAuthority(authority: String) = this

        fun setCount(count: Int) = apply { this.count = count }

        fun setPuzzleMenu(show: Boolean) = this

        fun start(requestCode: Int) {
            val intent = Intent(activity, EasyPhotosActivity::class.java).putExtra(EasyPhotosActivity.KEY_COUNT, count)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
