/*
 * Sends a cancel request for one topup and passes the reply to cancelTopupResult on the main
 * thread. If the network call throws, or anything fails while handling the reply, a
 * connection-problem toast is shown.
 */
package com.example.vncenterid

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun requestTopupCancel(
    userId: String,
    topup: LaporanTopupData,
    context: Context,
    lang: String,
    qrisPrefs: SharedPreferences,
    listRiwayat: MutableState<List<LaporanTopupData>>
) {
    val res = try {
        // A null invoice_id is sent as an empty string, so the request is still made.
        ApiClient.instance.cancelTopup(CancelTopupRequest(userId = userId, invoice_id = topup.invoice_id.orEmpty()))
    } catch (_: Exception) {
        withContext(Dispatchers.Main) { showConnectionProblemToast(context, lang) }
        return
    }
    // Failures while handling the result are reported as a connection problem too
    try {
        withContext(Dispatchers.Main) { cancelTopupResult(res, context, lang, topup, userId, qrisPrefs, listRiwayat) }
    } catch (_: Exception) {
        withContext(Dispatchers.Main) { showConnectionProblemToast(context, lang) }
    }
}
