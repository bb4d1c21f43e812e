package com.example.vncenterid

class ItemsContentTypeAt(
    val contentType: (item: LayananData) -> Any?,
    val items: List<LayananData>
) : Function1<Int, Any?> {
    /**
     * Maps a position to its item's content type; may be null.
     */
    override operator fun invoke(it: Int): Any? {
        return contentType(items[it])
    }
}
