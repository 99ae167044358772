/*
 * Shows a swipeable full-screen pager of image URLs passed in through the intent, opened with a
 * shared-element transition from a tapped ImageView. start packs the URL list and starting index
 * into extras; onCreate reads them lazily, hands the list to a MultiTypeAdapter whose binder loads
 * each URL with Coil, and jumps to the starting page. A counter label follows the current page and
 * is hidden when there is only one photo. Back, or a tap on a photo, closes with the reverse
 * transition.
 */
package com.valdaria.im

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import coil.load
import com.valdaria.im.databinding.ActivityPhotoPreviewBinding
import com.valdaria.im.databinding.ItemPhotoPreviewBinding
import com.drakeet.multitype.ItemViewBinder
import com.drakeet.multitype.MultiTypeAdapter
import com.hi.dhl.binding.viewbind.ActivityViewBinding
import com.hi.dhl.binding.viewbind.ViewHolderViewBinding

/**
 * 消息图片预览
 */
class PhotoPreviewActivity : AppCompatActivity(R.layout.activity_photo_preview) {
    private val binding: ActivityPhotoPreviewBinding by ActivityViewBinding(ActivityPhotoPreviewBinding::class.java, this)
    /**
     * Null when the extra is missing.
     */
    private val photos: ArrayList<String>? by lazy {
        intent?.getStringArrayListExtra(PREVIEW_PHOTOS)
    }
    /**
     * Defaults to the first page when the extra is absent.
     */
    private val photoIndex: Int by lazy {
        intent?.getIntExtra(PREVIEW_PHOTO_INDEX, 0) ?: 0
    }

    companion object {
        private const val PREVIEW_PHOTOS = "keyOfPreviewPhotos"
        private const val PREVIEW_PHOTO_INDEX = "keyOfPreviewPhotoIndex"

        /**
         * The given ImageView is paired with the transition name so it animates into the preview.
         */
        fun start(activity: Activity, list: ArrayList<String>, currIndex: Int, imageView: ImageView) {
            val name = activity.getString(R.string.chat_image_transition_name)
            val optionsCompat =
                ActivityOptionsCompat.makeSceneTransitionAnimation(activity, imageView, name)
            val intent = Intent(activity, PhotoPreviewActivity::class.java)
            intent.putExtra(PREVIEW_PHOTOS, list)
            intent.putExtra(PREVIEW_PHOTO_INDEX, currIndex)
            activity.startActivity(intent, optionsCompat.toBundle())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With a null or empty list nothing is set up, so the pager stays without an adapter.
        photos?.takeIf { it.isNotEmpty() }?.let { list ->
            if (list.size == 1) {
                binding.indexView.visibility = View.GONE
            } else {
                binding.indexView.visibility = View.VISIBLE
                // The index is zero-based, so index 2 of 5 photos shows "3/5".
                binding.indexView.text = "${photoIndex + 1}/${list.size}"
            }
            binding.viewPager.adapter = MultiTypeAdapter(list).apply {
                register(PhotoViewBinder())
            }
            // Keeps the counter in step with swipes, using the same one-based format.
            binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    binding.indexView.text = "${position + 1}/${list.size}"
                }
            })
            // Jumps straight to the starting page without a scroll animation.
            binding.viewPager.setCurrentItem(photoIndex, false)
        }
    }

    /**
     * Reverses the shared-element transition on exit instead of a plain finish.
     */
    override fun onBackPressed() {
        supportFinishAfterTransition()
    }

    /**
     * Turns each URL string in the list into one pager page.
     */
    inner class PhotoViewBinder : ItemViewBinder<String, PhotoViewHolder>() {
        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): PhotoViewHolder {
            return PhotoViewHolder(inflater.inflate(R.layout.item_photo_preview, parent, false))
        }

        override fun onBindViewHolder(holder: PhotoViewHolder, item: String) {
            holder.bind(item)
        }
    }

    inner class PhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding: ItemPhotoPreviewBinding by ViewHolderViewBinding(ItemPhotoPreviewBinding::class.java)
        fun bind(imageUrl: String) {
            // A tap on any photo closes the preview the same way as back.
            binding.photoView.setOnClickListener {
                onBackPressed()
            }
            binding.photoView.load(imageUrl)
        }
    }
}
