/*
 * Enumerates house types and resolves names to them through nameOf, a linear, case-sensitive scan.
 */
package com.prisavex.im.type

enum class HouseType {
    SALE,
    RENT,
    NEWHOUSE,
    SHARE,
    BUILDING,
    NETWORK,
    SHOP,
    FACTORY,
    AUCTION,
    UNKNOWN;

    companion object {
        fun nameOf(name: String?): HouseType {
            for (type in values()) {
                if (type.name == name) {
                    return type
                }
            }
            // A null or unmatched name gives UNKNOWN.
            return UNKNOWN
        }
    }
}
