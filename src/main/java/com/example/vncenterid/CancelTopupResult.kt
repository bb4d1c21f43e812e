/*
 * Handles the server's reply to a topup cancellation. A failure shows a toast and stops. A success
 * confirms the cancellation, removes the cached QRIS entry for that invoice, and reloads the
 * history list.
 */
package com.example.vncenterid

import android.content.Context
import android.content.SharedPreferences
import android.widget.Toast
import androidx.compose.runtime.MutableState
import retrofit2.Response

internal suspend fun cancelTopupResult(
    res: Response<BaseResponse>,
    context: Context,
    lang: String,
    topup: LaporanTopupData,
    userId: String,
    qrisPrefs: SharedPreferences,
    listRiwayat: MutableState<List<LaporanTopupData>>
) {
    // A successful HTTP code still counts as a failure unless the body status is exactly
    // "success".
    if (!res.isSuccessful || res.body()?.status != "success") {
        Toast.makeText(context, tr(lang, "Gagal membatalkan topup", "Failed to cancel topup"), Toast.LENGTH_SHORT).show()
        return
    }
    Toast.makeText(context, tr(lang, "Topup Dibatalkan", "Topup Cancelled"), Toast.LENGTH_SHORT).show()
    topup.invoice_id?.let { qrisPrefs.edit().remove(qrisCacheKey(userId, it)).apply() }
    val refreshed = ApiClient.instance.getRiwayatTopup(userId)
    if (refreshed.isSuccessful) listRiwayat.value = refreshed.body()?.data ?: listRiwayat.value
}
