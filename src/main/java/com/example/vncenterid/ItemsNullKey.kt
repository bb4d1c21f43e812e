package com.example.vncenterid

/**
 * Returns null whatever the input, so no item gets its own key.
 */
object ItemsNullKey : Function1<Any?, Nothing?> {
    override operator fun invoke(it: Any?) = null
}
