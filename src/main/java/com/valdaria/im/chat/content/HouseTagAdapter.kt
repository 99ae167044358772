/*
 * Shows each string of a tag list as one item_house_tag row; setTags stores the list that
 * getItemCount and onBindViewHolder both read.
 */
package com.valdaria.im.chat.content

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.valdaria.im.R

class HouseTagAdapter : RecyclerView.Adapter<HouseTagAdapter.ViewHolder>() {

    private var tags: List<String> = emptyList()

    fun setTags(tags: List<String>) {
        this.tags = tags
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_house_tag, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // position stays below the tags.size that getItemCount reported.
        holder.tagView.text = tags[position]
    }

    override fun getItemCount(): Int {
        return tags.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up once per holder, then reused on every rebind.
         */
        val tagView: AppCompatTextView = itemView.findViewById(R.id.tagView)
    }
}
