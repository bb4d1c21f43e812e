/*
 * Pairs a status string with an optional message and a nullable PaymentStatusData payload.
 */
package com.example.vncenterid

data class CheckTopupResponse(
    val status: String,
    val message: String?,
    val data: PaymentStatusData?
)
