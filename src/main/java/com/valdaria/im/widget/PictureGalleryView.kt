/*
 * Shows either one rounded placeholder image or a swipeable pager of rounded images loaded with
 * Coil from string sources, with a "current/total" counter. setImages is the entry point: null or
 * empty input takes the placeholder branch, and otherwise it installs a fresh PictureViewAdapter
 * plus one page listener that keeps the counter in step. The adapter builds an ImageView for each
 * page the pager asks for and removes it when the pager discards that page.
 */
package com.valdaria.im.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import coil.load
import coil.transform.RoundedCornersTransformation
import com.valdaria.im.R
import com.valdaria.im.databinding.LayoutPictureGalleryBinding

class PictureGalleryView(context: Context, attributes: AttributeSet) :
    ConstraintLayout(context, attributes) {

    /**
     * Inflating with this view as the root attaches the layout's children here before bind looks
     * them up.
     */
    private val mBinding =
        LayoutPictureGalleryBinding.bind(
            LayoutInflater.from(context).inflate(R.layout.layout_picture_gallery, this)
        )

    fun setImages(images: List<String>?, defaultImageRes: Int) {
        with(mBinding) {
            if (images.isNullOrEmpty()) {
                defaultImageView.isVisible = true
                defaultImageView.load(defaultImageRes) {
                    crossfade(true)
                    transformations(RoundedCornersTransformation(25f, 25f))
                }
            } else {
                defaultImageView.isVisible = false
                // A single image hides the counter, while three images start it at "1/3".
                if (images.size == 1) indexView.isGone = true
                else {
                    indexView.isVisible = true
                    indexView.text = "1/${images.size}"
                }
                viewPager.adapter = PictureViewAdapter(images)
                // Clearing first stops repeated setImages calls from stacking listeners that would
                // keep writing counts from earlier lists.
                viewPager.clearOnPageChangeListeners()
                viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(position: Int, offset: Float, offsetPixels: Int) {

                    }

                    override fun onPageSelected(position: Int) {
                        // Positions are zero-based, so selecting the third of five pages (position
                        // 2) shows "3/5".
                        indexView.text = "${position + 1}/${images.size}"
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                    }

                })
                // Jumping to page 0 without animation keeps the pager in line with the "1/N" text
                // set above.
                viewPager.setCurrentItem(0, false)
            }
        }
    }

    inner class PictureViewAdapter(private val images: List<String>) : PagerAdapter() {

        override fun getCount(): Int = images.size

        /**
         * instantiateItem returns the ImageView itself as the page key, so comparing the view with
         * the key is enough.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val context = container.context
            val imageView = ImageView(context).apply {
                layoutParams =
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                scaleType = ImageView.ScaleType.FIT_XY
                setOnClickListener { }
            }
            val image = images[position]
            imageView.load(image) {
                crossfade(true)
                transformations(RoundedCornersTransformation(25f, 25f))
            }
            container.addView(imageView)
            return imageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // The key is the view added in instantiateItem, so this removal undoes that addView.
            container.removeView(obj as View)
        }
    }
}
