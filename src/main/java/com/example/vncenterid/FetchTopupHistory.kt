/*
 * Requests the topup history and writes it into the list on the main thread, but only when the
 * call succeeds with status "success". It then clears the loading flag.
 */
package com.example.vncenterid

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun fetchTopupHistory(
    userId: String,
    listRiwayat: MutableState<List<LaporanTopupData>>,
    isHistoryLoading: MutableState<Boolean>
) {
    // Any exception is swallowed, so the list keeps its previous contents.
    try {
        val response = ApiClient.instance.getRiwayatTopup(userId)
        if (response.isSuccessful && response.body()?.status == "success") withContext(Dispatchers.Main) { setTopupHistoryFromResponse(response, listRiwayat) }
    } catch (_: Exception) {
    }
    // Loading ends whether or not the request succeeded
    withContext(Dispatchers.Main) {
        stopHistoryLoading(isHistoryLoading)
    }
}
