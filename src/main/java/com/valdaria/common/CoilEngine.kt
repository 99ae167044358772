/*
 * Adapts Coil to the EasyPhotos ImageEngine interface so that the photo picker loads its images
 * through Coil's shared image loader.
 */
package com.valdaria.common

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView

import coil.imageLoader
import coil.request.ImageRequest

import com.huantansheng.easyphotos.engine.ImageEngine

object CoilEngine : ImageEngine {
    override fun loadPhoto(context: Context, uri: Uri, imageView: ImageView) {
        // Uses the ImageView's own context rather than the passed one. enqueue is asynchronous, so
        // this returns before the image is set.
        imageView.context.imageLoader.enqueue(ImageRequest.Builder(imageView.context)
            .data(uri)
            .target(imageView)
            .also {
                // Fades the loaded image in instead of swapping it abruptly.
                it.crossfade(true)
            }
            .build())
    }

    override fun loadGif(context: Context, gifUri: Uri, imageView: ImageView) {
    }

    override fun loadGifAsBitmap(context: Context, gifUri: Uri, imageView: ImageView) {
    }

    override fun getCacheBitmap(
        context: Context,
        uri: Uri,
        width: Int,
        height: Int
    ): Bitmap? {
        return null
    }
}
