/*
 * Shows a list of HouseTag values as colored text chips. Each chip is inflated from
 * item_map_house_tag and given the tag's text, text color and background color.
 */
package com.valdaria.map

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valdaria.map.bean.HouseTag

class HouseTagAdapter :
    RecyclerView.Adapter<HouseTagAdapter.ViewHolder>() {

    private var tags = listOf<HouseTag>()

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(R.id.textView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_map_house_tag,
            parent,
            false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val tag = tags[position]
        holder.textView.text = tag.text
        holder.textView.setTextColor(tag.textColor)
        holder.textView.setBackgroundColor(tag.bgColor)
    }

    override fun getItemCount(): Int = tags.size

    /**
     * This only replaces the list reference, so the caller must notify the adapter afterward, as
     * GardenHouseViewBinder does.
     */
    fun setTags(tags: List<HouseTag>) {
        this.tags = tags
    }
}
