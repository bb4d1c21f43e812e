package com.example.vncenterid

class ItemsKeyAt(
    val key: (item: LayananData) -> Any, val items: List<LayananData>
) : Function1<Int, Any> {
    /**
     * Maps a position to its item's key; an index outside items throws.
     */
    override operator fun invoke(it: Int): Any {
        return key(items[it])
    }
}
