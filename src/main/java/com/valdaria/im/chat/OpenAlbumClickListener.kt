/*
 * Click handler that opens the EasyPhotos album picker from the given activity, with CoilEngine as
 * its image engine.
 */
package com.valdaria.im.chat

import android.app.Activity
import android.view.View

import com.valdaria.common.CoilEngine
import com.huantansheng.easyphotos.EasyPhotos

internal class OpenAlbumClickListener(val activity: Activity) : Function1<View, Unit> {
    override fun invoke(view: View) {
                    // Allows up to nine pictures with the puzzle menu off; the result returns to
                    // the activity under ChatView.REQUEST_PHOTOS.
                    EasyPhotos.createAlbum(
                        activity,
                        false,
                        false,
                        CoilEngine
                    )
                        .setFileProviderAuthority("com.valdaria.broker.provider")
                        .setCount(9)
                        .setPuzzleMenu(false)
                        .start(ChatView.REQUEST_PHOTOS)
                }
}
