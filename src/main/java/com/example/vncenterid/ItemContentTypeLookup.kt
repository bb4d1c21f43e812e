/*
 * Turns a per-service content-type function into a lookup by index into items.
 */
package com.example.vncenterid

internal class ItemContentTypeLookup(
    private val contentType: (LayananData) -> Any?,
    private val items: List<LayananData>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
