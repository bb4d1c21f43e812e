/*
 * A key function that returns null for every history item.
 */
package com.example.vncenterid

internal object RiwayatPembeliNullKey : (LaporanOTPData) -> Nothing? {
    override fun invoke(item: LaporanOTPData): Nothing? {
        return null
    }
}
