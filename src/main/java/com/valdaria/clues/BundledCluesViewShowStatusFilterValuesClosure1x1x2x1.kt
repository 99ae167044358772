package com.valdaria.clues

import com.valdaria.clues.bean.FilterItem

internal object BundledCluesViewShowStatusFilterValuesClosure1x1x2x1 : (FilterItem) -> CharSequence {
    override fun invoke(it: FilterItem): CharSequence = it.text
}
