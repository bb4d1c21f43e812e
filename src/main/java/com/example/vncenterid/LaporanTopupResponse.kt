/*
 * Pairs a required status string with a nullable list of LaporanTopupData rows.
 */
package com.example.vncenterid

data class LaporanTopupResponse(
    val status: String,
    val data: List<LaporanTopupData>?
)
