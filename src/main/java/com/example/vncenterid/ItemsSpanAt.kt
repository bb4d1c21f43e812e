/*
 * Maps an index to the grid span of that list item, calling the span function with the given grid
 * scope; out-of-range indices throw.
 */
package com.example.vncenterid

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class ItemsSpanAt(
    val span: LazyGridItemSpanScope.(item: LayananData) -> GridItemSpan, val items: List<LayananData>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override operator fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        return span(scope, items[index])
    }
}
