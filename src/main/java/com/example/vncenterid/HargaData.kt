/*
 * Immutable price record with nama, stok and Double harga required, and provider_id and price_usd
 * nullable.
 */
package com.example.vncenterid

data class HargaData(
    val nama: String,
    val harga: Double,
    val stok: String,
    val provider_id: String?,
    val price_usd: String?
)
