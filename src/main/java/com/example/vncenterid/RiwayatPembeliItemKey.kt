/*
 * Adapts a per-item key function into an index-based lookup over items.
 */
package com.example.vncenterid

class RiwayatPembeliItemKey(
    private val key: (LaporanOTPData) -> Any,
    private val items: List<LaporanOTPData>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
