/*
 * A function that ignores its argument and returns null for any item.
 */
package com.example.vncenterid

internal data object NullItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
