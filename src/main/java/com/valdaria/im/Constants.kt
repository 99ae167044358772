/*
 * Holds a digit-pattern regex and a page size as shared constants.
 */
package com.valdaria.im

object Constants {
    const val PHONE_REGEX = "\\d{2,4}[- ]?\\d{6,8}"
    const val PAGE_SIZE = 20
}
