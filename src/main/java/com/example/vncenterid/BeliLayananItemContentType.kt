/*
 * Adapts a per-item contentType function into a lookup by index over the country list.
 */
package com.example.vncenterid

internal class BeliLayananItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<NegaraData>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
