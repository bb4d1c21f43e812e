/*
 * Pairs a required status string with a nullable list of LaporanOTPData rows.
 */
package com.example.vncenterid

data class LaporanOTPResponse(
    val status: String,
    val data: List<LaporanOTPData>?
)
