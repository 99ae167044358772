/*
 * Wraps a non-null list of id strings; the list may be empty.
 */
package com.valdaria.im.bean

data class IdsReq(val ids:  List<String>)
