/*
 * Lists business types; nameOf scans values() in declaration order for an exact, case-sensitive
 * name match.
 */
package com.prisavex.im.type

enum class BusinessType {
    USED,
    RENT,
    NEW_HOUSE,
    COMMUNITY,
    AGENT_SHOP,
    SEARCH_HOUSE_TOOL,
    QA_WIKI,
    AUCTION,
    KANDIAN,
    OTHER;

    companion object {
        fun nameOf(name: String?): BusinessType {
            for (type in values()) {
                if (type.name == name) {
                    return type
                }
            }
            // A null, unknown or differently cased name, such as "used", yields OTHER.
            return OTHER
        }
    }
}
