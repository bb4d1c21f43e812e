/*
 * A function that ignores its argument and always returns null.
 */
package com.example.vncenterid

object ItemsNullKey : (Any?) -> Nothing? {
    override operator fun invoke(item: Any?) = null
}
