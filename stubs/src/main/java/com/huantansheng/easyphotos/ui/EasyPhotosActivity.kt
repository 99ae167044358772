// Stand-in for EasyPhotos' album screen (com.huantansheng.easyphotos): lists the device's images (MediaStore), newest
// first; "完成" returns the checked ones, at most the builder's count, under RESULT_PHOTOS.
package com.huantansheng.easyphotos.ui

import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore.Images.Media
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import com.huantansheng.easyphotos.models.album.entity.Photo

class EasyPhotosActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val count = intent.getIntExtra(KEY_COUNT, 1)
        val names = arrayListOf<String>()
        val photos = arrayListOf<Photo>()
        contentResolver.query(
            Media.EXTERNAL_CONTENT_URI, arrayOf(Media._ID, Media.DISPLAY_NAME), null, null, "${Media.DATE_ADDED} DESC"
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                photos.add(Photo(ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, cursor.getLong(0))))
                names.add(cursor.getString(1).orEmpty())
            }
        }
        val listView = ListView(this).apply {
            choiceMode = ListView.CHOICE_MODE_MULTIPLE
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_multiple_choice, names)
        }
        val done = Button(this).apply {
            text = "完成"
            setOnClickListener {
                // Checks beyond the count are dropped silently here, keeping the ones nearest the
                // top; the library stops further checks instead.
                val chosen = photos.filterIndexed { index, _ -> listView.isItemChecked(index) }.take(count)
                setResult(RESULT_OK, Intent().putParcelableArrayListExtra(RESULT_PHOTOS, ArrayList(chosen)))
                finish()
            }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(listView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(done)
        })
    }

    companion object {
        const val KEY_COUNT = "keyOfEasyPhotosCount"
        const val RESULT_PHOTOS = "keyOfEasyPhotosResult"
    }
}
