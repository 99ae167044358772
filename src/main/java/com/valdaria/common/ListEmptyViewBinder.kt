/*
 * Renders a ListEmptyBean row in a MultiType list by inflating common_list_empty_item; nothing
 * from the bean is bound, so the row shows the layout exactly as inflated.
 */
package com.valdaria.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valdaria.common.bean.ListEmptyBean
import com.drakeet.multitype.ItemViewBinder

class ListEmptyViewBinder : ItemViewBinder<ListEmptyBean, ListEmptyViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // attachToRoot is false because RecyclerView attaches item views itself.
        return ViewHolder(inflater.inflate(R.layout.common_list_empty_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: ListEmptyBean) {
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
