/*
 * Pairs a status string with nullable DashboardData, so readers must handle missing data.
 */
package com.example.vncenterid

data class DashboardResponse(
    val status: String,
    val data: DashboardData?
)
