/*
 * Supplies the access and secret keys that BaseRequest uses to label and sign requests.
 */
package com.prisavex.im.network

internal const val ACCESS_KEY = "YOUR_ACCESS_KEY"
internal const val SECRET_KEY = "YOUR_SECRET_KEY"
