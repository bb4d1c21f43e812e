/*
 * Holds a status string plus otp and sms values, which may be null.
 */
package com.example.vncenterid

data class CheckData(val status: String, val otp: String?, val sms: String?)
