/*
 * Lists message delivery and check statuses; nameOf resolves a stored name to its constant by
 * exact comparison.
 */
package com.prisavex.im.type

enum class MessageStatus {
    READYING,
    READY_FAILURE,
    CUSTOMER_BLACKLIST,
    CUSTOMER_SHIELD,
    COMPLIANCE_NO_PASS,
    COMPLIANCE_PASS,
    SEND_SUCCESS,
    SHOW_CHECK_NO_PASS,
    SHOW_CHECK_PASS,
    READ,
    UNKNOWN;

    companion object {
        fun nameOf(name: String?): MessageStatus {
            for (type in values()) {
                if (type.name == name) {
                    return type
                }
            }
            // A null, misspelled or lowercase name, e.g. "read", returns UNKNOWN instead of
            // throwing as valueOf would.
            return UNKNOWN
        }
    }
}
