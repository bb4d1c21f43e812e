package com.example.vncenterid

import androidx.compose.runtime.MutableState

/**
 * Failed requests and unsuccessful responses leave the list untouched; exceptions are swallowed,
 * so callers see no error.
 */
internal suspend fun loadTopupHistory(
    userId: String,
    listRiwayat: MutableState<List<LaporanTopupData>>
) {
    try {
        val response = ApiClient.instance.getRiwayatTopup(userId)
        if (response.isSuccessful) {
            // Keeps the current list when the body carries no data
            listRiwayat.value = response.body()?.data ?: listRiwayat.value
        }
    } catch (_: Exception) {
    }
}
