/*
 * A text entry with optional id, Serializable for Java object serialization.
 */
package com.valdaria.im.bean

import java.io.Serializable

data class CommonWordsData(val id: String? = null, val content: String) : Serializable
