/*
 * Function that ignores its item and always returns null.
 */
package com.example.vncenterid

internal object AdminKelolaUserItemsNoop : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
