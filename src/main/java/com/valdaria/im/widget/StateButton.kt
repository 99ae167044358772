/*
 * A plain AppCompatButton that adds no behaviour and has only the two-argument constructor used
 * for XML inflation.
 */
package com.valdaria.im.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

class StateButton(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs)
