/*
 * Enumerates broker statuses; nameOf returns the constant whose name matches the input exactly and
 * case-sensitively, or ON_JOB otherwise.
 */
package com.prisavex.im.type

enum class BrokerStatus {
    ON_JOB,
    DIMISSION;

    companion object {
        fun nameOf(name: String?): BrokerStatus {
            for (type in values()) {
                if (type.name == name) {
                    return type
                }
            }
            return ON_JOB
        }
    }
}
