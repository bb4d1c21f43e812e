/*
 * Holds a status string and a phone value that may be null.
 */
package com.example.vncenterid

data class CheckWaResponse(val status: String, val phone: String?)
