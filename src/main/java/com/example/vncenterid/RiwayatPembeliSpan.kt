/*
 * Adapts a per-item span function into an index-based lookup, passing the grid's span scope
 * through unchanged.
 */
package com.example.vncenterid

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class RiwayatPembeliSpan(
    private val span: (LazyGridItemSpanScope, LaporanOTPData) -> GridItemSpan,
    private val items: List<LaporanOTPData>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * The index must lie within items, or the list lookup throws.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        return span(scope, items[index])
    }
}
