/*
 * Maps an index to the key computed for the item at it.
 */
package com.example.vncenterid

internal class ItemKeyLookup(
    private val key: (LayananData) -> Any,
    private val items: List<LayananData>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
