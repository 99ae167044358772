/*
 * Declares an empty class with no properties or members.
 */
package com.valdaria.common.bean

class ListFooterBean
