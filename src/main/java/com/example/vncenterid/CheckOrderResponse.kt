/*
 * Pairs a status string with an optional message and a nullable CheckData payload.
 */
package com.example.vncenterid

data class CheckOrderResponse(val status: String, val message: String?, val data: CheckData?)
