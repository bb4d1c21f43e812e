/*
 * Maps a list index to the key computed for that country item.
 */
package com.example.vncenterid

internal class BeliLayananItemKey(
    private val key: (NegaraData) -> Any?,
    private val items: List<NegaraData>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
