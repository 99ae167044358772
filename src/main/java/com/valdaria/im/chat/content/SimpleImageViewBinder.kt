/*
 * Shows an image message inside a chat content frame, using a left or right layout by send
 * direction. Loading runs in two passes. A first request fetches the image into a custom target,
 * and the bitmap's dimensions are scaled into a display box and set as the view's layout size. A
 * second request then puts that same bitmap into the view. The view's tag holds the URL being
 * loaded, so a late result for a recycled row is discarded.
 */
package com.valdaria.im.chat.content

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import coil.imageLoader
import coil.request.ImageRequest
import coil.target.Target
import com.valdaria.common.extensions.throttleClick
import com.valdaria.im.R
import com.valdaria.im.chat.MessageSendType
import com.valdaria.im.chat.frame.ContentFrameBinder
import com.valdaria.im.chat.frame.ContentHolder
import com.prisavex.im.message.Message
import com.prisavex.im.message.MessageBody
import java.io.ByteArrayOutputStream

class SimpleImageViewBinder(
    private val sendType: MessageSendType,
    private val onItemClickListener: (ImageView, Message) -> Unit
) : ContentFrameBinder<SimpleImageViewBinder.ViewHolder>(sendType) {

    override fun onCreateContentViewHolder(inflater: LayoutInflater, parent: ViewGroup): ContentHolder {
        val view = inflater.inflate(
            if (sendType == MessageSendType.RECEIVE) R.layout.item_chat_image_left
            else R.layout.item_chat_image_right,
            parent,
            false
        )
        return ViewHolder(view)
    }

    override fun onBindContentViewHolder(holder: ViewHolder, message: Message) {
        val imgOssUrl = (message.content as MessageBody.Image).imgOssUrl
        loadImage(holder.simpleImageView, imgOssUrl)
        // The click callback receives this bind's message together with the image view that shows
        // it.
        holder.simpleImageView.throttleClick {
            onItemClickListener.invoke(holder.simpleImageView, message)
        }
    }

    private fun loadImage(imageView: AppCompatImageView, imageUrl: String) {
        val context = imageView.context
        // Set before enqueueing so that onSuccess can compare it with the URL this request was
        // made for.
        imageView.tag = imageUrl
        val imageRequest = ImageRequest.Builder(context).data(imageUrl)
            .target(object : Target {
                // No placeholder or error image is set by this request.
                override fun onError(error: Drawable?) {}
                override fun onStart(placeholder: Drawable?) {}
                override fun onSuccess(result: Drawable) {
                    // 行已复用给另一条消息时不再显示
                    if (imageView.tag != imageUrl) return
                    // Assumes the loader returns a BitmapDrawable; any other drawable type throws
                    // ClassCastException.
                    val drawable = (result as BitmapDrawable).bitmap
                    val imageSize = getImageSize(drawable)
                    if (imageSize != null) {
                        // This cast requires the image view's parent to be a FrameLayout in both
                        // layouts.
                        imageView.layoutParams = (imageView.layoutParams as FrameLayout.LayoutParams).apply {
                            width = imageSize[0]
                            height = imageSize[1]
                        }
                        imageView.context.imageLoader.enqueue(
                            ImageRequest.Builder(imageView.context).data(drawable)
                                .target(imageView)
                                .build()
                        )
                    }
                }
            })
            .build()
        context.imageLoader.enqueue(imageRequest)
    }

    /**
     * Returns [width, height], or null for a null or recycled bitmap; on null the caller leaves
     * the view's size and content untouched.
     */
    private fun getImageSize(bitmap: Bitmap?): IntArray? {
        return if (bitmap != null && !bitmap.isRecycled) {
            val result = IntArray(2)
            // The bitmap is re-encoded and only its bounds are decoded, so width and height equal
            // the bitmap's own dimensions.
            val data = ByteArrayOutputStream().use { stream ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                stream.toByteArray()
            }
            val option = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeByteArray(data, 0, data.size, option)
            val width = option.outWidth
            val height = option.outHeight
            // Integer division compares the sides in 400-pixel bands, so only a width in a higher
            // band than the height enters here; equal bands, such as 300x200, take the else
            // branch.
            if (width.div(400) > height.div(400)) {
                if (width >= 400) {
                    result[0] = 400
                    result[1] = height * 400 / width
                } else {
                    result[0] = width
                    result[1] = height
                }

                // Checks the original height, not the scaled one: 1000x100 first becomes 400x40,
                // then the height is raised to 150 and the width 1000*150/100=1500 is capped at
                // 400, giving 400x150.
                if (height < 150) {
                    result[1] = 150
                    val fixedWidth = width * 150 / height
                    if (fixedWidth > 400) {
                        result[0] = 400
                    } else {
                        result[0] = fixedWidth
                    }
                }
            } else {
                // Same rules with the sides swapped: 100x800 scales to 50x400, then the width is
                // raised to 150 and the height 800*150/100=1200 is capped at 400, giving 150x400.
                if (height >= 400) {
                    result[1] = 400
                    result[0] = width * 400 / height
                } else {
                    result[1] = height
                    result[0] = width
                }

                if (width < 150) {
                    result[0] = 150
                    val fixedHeight = height * 150 / width
                    if (fixedHeight > 400) {
                        result[1] = 400
                    } else {
                        result[1] = fixedHeight
                    }
                }
            }
            result
        } else null
    }

    class ViewHolder(itemView: View) : ContentHolder(itemView) {
        val simpleImageView: AppCompatImageView = itemView.findViewById(R.id.simpleImageView)
    }
}
