/*
 * Launches block in scope and rejects this promise with any uncaught exception. Resolving the
 * promise on success is left to block.
 */
package com.valdaria.common.extensions

import com.facebook.react.bridge.Promise

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun Promise.launch(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit) {
    val handler = CoroutineExceptionHandler { _, throwable ->
        reject(throwable)
    }
    scope.launch(handler, block = block)
}
