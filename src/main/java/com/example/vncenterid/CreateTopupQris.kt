/*
 * Requests a new QRIS top-up for the amount and passes the response, with the screen state
 * holders, to handleTopupResponse on the main thread; if the request throws, showConnectionError
 * clears isGenerating and shows an error toast.
 */
package com.example.vncenterid

import android.content.Context
import android.content.SharedPreferences

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun createTopupQris(
    userId: String,
    amountInt: Int,
    qrisPrefs: SharedPreferences,
    coroutineScope: CoroutineScope,
    context: Context,
    lang: String,
    isGenerating: MutableState<Boolean>,
    invoiceCode: MutableState<String?>,
    totalAmount: MutableState<Int?>,
    showQrisAmount: MutableState<Boolean>,
    qrUrl: MutableState<String?>
) {
    try {
        // Exceptions thrown by handleTopupResponse also land in the catch below.
        val response = ApiClient.instance.createTopup(TopupRequest(userId, amountInt))
        withContext(Dispatchers.Main) {
            handleTopupResponse(response, qrisPrefs, coroutineScope, context, lang, isGenerating, invoiceCode, totalAmount, showQrisAmount, qrUrl, userId)
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            showConnectionError(context, lang, isGenerating)
        }
    }
}
