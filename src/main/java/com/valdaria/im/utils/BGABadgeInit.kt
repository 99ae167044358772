/*
 * Declares an empty class with no members or behavior.
 */
package com.valdaria.im.utils

class BGABadgeInit
