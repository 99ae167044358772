/*
 * Renders a ListFooterBean row in a MultiType list by inflating item_footer; the bean's data is
 * never bound, so every footer row looks the same.
 */
package com.valdaria.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valdaria.common.bean.ListFooterBean
import com.drakeet.multitype.ItemViewBinder

class ListFooterViewBinder : ItemViewBinder<ListFooterBean, ListFooterViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // attachToRoot is false because RecyclerView adds the view to the parent itself.
        return ViewHolder(inflater.inflate(R.layout.item_footer, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: ListFooterBean) {
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
