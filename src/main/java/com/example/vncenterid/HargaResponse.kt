/*
 * Pairs a required status string with a nullable list of HargaData entries.
 */
package com.example.vncenterid

data class HargaResponse(
    val status: String,
    val data: List<HargaData>?
)
