/*
 * Returns null as the content type for any item, ignoring its argument.
 */
package com.example.vncenterid

internal object BeliLayananNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
