/*
 * Asks the server for the payment status of the current invoice, then hands the reply to
 * handleCheckTopupResponse on the main thread; any exception thrown along the way ends in
 * showCheckNetworkError instead.
 */
package com.example.vncenterid

import android.content.Context
import android.content.SharedPreferences

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun checkTopupStatus(
    userId: String,
    invoiceCode: MutableState<String?>,
    context: Context,
    lang: String,
    isCheckingPayment: MutableState<Boolean>,
    qrisPrefs: SharedPreferences,
    qrUrl: MutableState<String?>,
    amount: MutableState<String>,
    listRiwayat: MutableState<List<LaporanTopupData>>
) {
    try {
        // A null invoice code throws here, inside the try, so it also ends in the network-error
        // toast.
        val res = ApiClient.instance.checkTopup(CheckTopupRequest(userId, invoiceCode.value!!))
        withContext(Dispatchers.Main) {
            handleCheckTopupResponse(res, context, lang, userId, isCheckingPayment, invoiceCode, qrisPrefs, qrUrl, amount, listRiwayat)
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            showCheckNetworkError(context, lang, isCheckingPayment)
        }
    }
}
