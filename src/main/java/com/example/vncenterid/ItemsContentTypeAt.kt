/*
 * Maps an index to the content type of that list item; out-of-range indices throw.
 */
package com.example.vncenterid

class ItemsContentTypeAt(
    val contentType: (item: LayananData) -> Any?,
    val items: List<LayananData>
) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
