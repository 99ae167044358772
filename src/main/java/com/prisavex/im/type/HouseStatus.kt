/*
 * Enumerates publish states; nameOf matches names exactly and treats null or unknown input as
 * PUBLISH.
 */
package com.prisavex.im.type

enum class HouseStatus {
    PUBLISH,
    UN_PUBLISH;

    companion object {
        fun nameOf(name: String?): HouseStatus {
            for (type in HouseStatus.values()) {
                if (type.name == name) {
                    return type
                }
            }
            return PUBLISH
        }
    }
}
