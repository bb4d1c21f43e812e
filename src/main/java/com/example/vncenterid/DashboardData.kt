/*
 * Holds three nullable totals as strings rather than numbers: topup, pendapatan and laba.
 */
package com.example.vncenterid

data class DashboardData(
    val total_topup: String?,
    val total_pendapatan: String?,
    val total_laba: String?
)
