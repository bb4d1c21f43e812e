/*
 * Adapts a per-item content-type function into an index-based lookup over a fixed item list.
 */
package com.example.vncenterid

class RiwayatPembeliContentType(
    private val contentType: (LaporanOTPData) -> Any?,
    private val items: List<LaporanOTPData>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
