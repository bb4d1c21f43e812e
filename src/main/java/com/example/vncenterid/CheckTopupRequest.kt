/*
 * Holds a user_id and invoice_id pair, both non-null strings.
 */
package com.example.vncenterid

data class CheckTopupRequest(
    val user_id: String,
    val invoice_id: String
)
