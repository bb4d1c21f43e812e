/*
 * Holds one OTP report row, with every field nullable so a missing value stays null; server is an
 * Int while harga is text.
 */
package com.example.vncenterid

data class LaporanOTPData(
    val id: String?,
    val order_id: String?,
    val nama_lengkap: String?,
    val layanan: String?,
    val nomor_hp: String?,
    val otp_code: String?,
    val harga: String?,
    val status: String?,
    val server: Int?,
    val created_at: String?
)
