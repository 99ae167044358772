/*
 * Supplies the placeholder row for an Empty item: the holder only inflates item_no_msg.
 */
package com.valdaria.im.message

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valdaria.im.R
import com.valdaria.im.bean.Empty
import com.drakeet.multitype.ItemViewBinder

class EmptyViewBinder : ItemViewBinder<Empty, EmptyViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_no_msg, parent, false))
    }

    /**
     * Left empty because the placeholder layout shows no data from the item.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: Empty) {
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
