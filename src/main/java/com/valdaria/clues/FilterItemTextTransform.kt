/*
 * Maps a FilterItem to its display text as a reusable function object.
 */
package com.valdaria.clues

import com.valdaria.clues.bean.FilterItem

internal object FilterItemTextTransform : (FilterItem) -> CharSequence {
    override fun invoke(it: FilterItem): CharSequence = it.text
}
