package com.valdaria.im.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatButton

/** Press and hold to talk: on release the listener gets the seconds held (no audio is kept, so the path is null). */
class RecordButton(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs) {

    private var onFinishedRecord: ((audioPath: String?, seconds: Int) -> Unit)? = null
    private var pressedAt = 0L

    fun setOnFinishedRecordListener(listener: (audioPath: String?, seconds: Int) -> Unit) {
        onFinishedRecord = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> pressedAt = event.eventTime
            MotionEvent.ACTION_UP -> onFinishedRecord?.invoke(null, ((event.eventTime - pressedAt) / 1000).toInt())
        }
        return super.onTouchEvent(event)
    }
}
