/*
 * Replaces the history list with the response body's data, or with an empty list when that data is
 * absent.
 */
package com.example.vncenterid

import androidx.compose.runtime.MutableState
import retrofit2.Response

internal suspend fun setTopupHistoryFromResponse(
    response: Response<LaporanTopupResponse>,
    listRiwayat: MutableState<List<LaporanTopupData>>
) {
    listRiwayat.value = response.body()?.data ?: emptyList()
}
