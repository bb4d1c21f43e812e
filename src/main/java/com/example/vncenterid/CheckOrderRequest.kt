/*
 * Carries user_id and order_id strings with an integer server number.
 */
package com.example.vncenterid

data class CheckOrderRequest(val user_id: String, val order_id: String, val server: Int)
