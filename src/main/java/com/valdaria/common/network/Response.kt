/*
 * Infix helpers let a caller chain success, failure and end handlers on one response, each
 * returning it unchanged.
 */
package com.valdaria.common.network

const val STATUS_OK = "C0000"
inline infix fun <I : IResponse<E>, E> I.success(block: (t: I, e: E) -> Unit): I {
    if (this.isSuccess()) {
        block.invoke(this, this.data())
    }
    return this
}

inline infix fun <I : IResponse<E>, E> I.failure(block: (t: I, e: E?) -> Unit): I {
    if (!this.isSuccess()) {
        // ErrorResponse.data throws, so failure passes null for it, while other failed responses
        // pass their payload.
        block.invoke(this, if (this is ErrorResponse) null else this.data())
    }
    return this
}

inline infix fun <I : IResponse<E>, E> I.end(block: (t: I) -> Unit): I {
    block.invoke(this)
    return this
}
