package com.example.vncenterid

import androidx.compose.runtime.MutableState

suspend fun loadRiwayatPembeli(userId: String, listData: MutableState<List<LaporanOTPData>>) {
    val res = ApiClient.instance.getRiwayatPembeli(userId)
    
    // Errors from the call reach the caller, and a failed response changes nothing.
    if (res.isSuccessful) {
        // Keep the current list when the body carries no data
        listData.value = res.body()?.data ?: listData.value
    }
}
