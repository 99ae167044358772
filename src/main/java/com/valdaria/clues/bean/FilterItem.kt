/*
 * Filter option with display text, an enum string and a mutable checked state.
 */
package com.valdaria.clues.bean

data class FilterItem(val text: String, val enumString : String, var isChecked: Boolean = false)
