/*
 * Holds one top-up report row for Gson mapping, with every field nullable and all QR fields
 * defaulting to null when constructed in code.
 */
package com.example.vncenterid

import com.google.gson.annotations.SerializedName

/**
 * Only qr_url accepts alternate keys; the other QR fields each read just the JSON key matching
 * their own name.
 */
data class LaporanTopupData(
    val id: String?,
    val invoice_id: String?,
    val nama_lengkap: String?,
    val nominal: String?,
    val status: String?,
    val created_at: String?,
    // URL QR juga diterima dari nama field lain (misal: qris_url, qr_image_url, dll)
    @SerializedName(value = "qr_url", alternate = ["qris_url", "qr_image_url", "qr_code_url", "payment_qr_url"]) val qr_url: String? = null,
    val total_amount: String? = null,
    val qr_image: String? = null,
    val qr_code: String? = null,
    val qris: String? = null,
    val qr_string: String? = null,
    val qr_data: String? = null,
    val qris_data: String? = null
)
