/*
 * Maps an index to the key of that list item; out-of-range indices throw.
 */
package com.example.vncenterid

class ItemsKeyAt(
    val key: (item: LayananData) -> Any, val items: List<LayananData>
) : (Int) -> Any {
    override operator fun invoke(index: Int): Any {
        return key(items[index])
    }
}
