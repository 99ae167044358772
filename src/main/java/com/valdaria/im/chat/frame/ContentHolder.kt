package com.valdaria.im.chat.frame

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Holds a message's content view; [parent] is the frame (avatar, time stamp, status) it sits in. */
open class ContentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    lateinit var parent: ContentFrameBinder.FrameHolder
}
