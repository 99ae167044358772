/*
 * Holds a login result made of a userId and a userSig, both non-null.
 */
package com.prisavex.im.bean

data class LoginRes(
        val userId: String,
        val userSig: String,
)
