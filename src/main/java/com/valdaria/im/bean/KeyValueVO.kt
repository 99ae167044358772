/*
 * Pairs a required name with required descriptive text; neither may be null.
 */
package com.valdaria.im.bean

data class KeyValueVO(
    val name :String ,//名称
	val more :String ,//": "相关的描述信息",
)
