/*
 * Applies the result of a top-up invoice request to Compose state and caches the QR in
 * SharedPreferences under a key built from the user and invoice. On success it publishes the
 * invoice code, total and QR at once. When the response has an invoice code but no QR, it looks
 * that invoice up in the user's top-up history on the IO dispatcher. If that entry carries QR
 * data, the QR is cached and posted to qrUrl on the main thread. Any other outcome shows a toast
 * instead.
 */
package com.example.vncenterid

import android.content.Context
import android.content.SharedPreferences
import android.widget.Toast
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Response

fun handleTopupResponse(
    res: Response<TopupResponse>,
    qrisPrefs: SharedPreferences,
    coroutineScope: CoroutineScope,
    context: Context,
    lang: String,
    isGenerating: MutableState<Boolean>,
    invoiceCode: MutableState<String?>,
    totalAmount: MutableState<Int?>,
    showQrisAmount: MutableState<Boolean>,
    qrUrl: MutableState<String?>,
    userId: String
) {
    // Cleared first so that the loading state ends whether the request succeeded or failed.
    isGenerating.value = false

    if (res.isSuccessful && res.body()?.status == "success") {
        val response = res.body()
        // QR ditampilkan hanya setelah backend melampirkan data QR.
        val newInvoiceCode = response?.invoice_code
        // Every QR-related field of the body is handed to qrisPayload. A null or blank result is
        // treated as no QR being available yet.
        val returnedQrUrl = qrisPayload(
            response?.qr_url,
            response?.qr_image,
            response?.qr_code,
            response?.qris,
            response?.qr_string,
            response?.qr_data,
            response?.qris_data
        )

        invoiceCode.value = newInvoiceCode
        totalAmount.value = response?.total_amount
        // This is set even when no QR arrived, so the amount is shown while the QR may still be
        // fetched below.
        showQrisAmount.value = true
        qrUrl.value = returnedQrUrl

        // The QR is cached only when both values are non-blank, because the cache key is built
        // from the invoice code.
        if (!newInvoiceCode.isNullOrBlank() && !returnedQrUrl.isNullOrBlank()) {
            qrisPrefs.edit()
                .putString(qrisCacheKey(userId, newInvoiceCode), returnedQrUrl)
                .apply()
        }

        if (returnedQrUrl.isNullOrBlank() && !newInvoiceCode.isNullOrBlank()) {
            coroutineScope.launch(Dispatchers.IO) {
                try {
                    // History entries are matched by invoice_id against the new invoice code. With
                    // no match, every field passed to qrisPayload below is null.
                    val backendTopup = ApiClient.instance.getRiwayatTopup(userId)
                        .body()
                        ?.data
                        ?.firstOrNull { it.invoice_id == newInvoiceCode }
                    val backendQris = qrisPayload(
                        backendTopup?.qr_url,
                        backendTopup?.qr_image,
                        backendTopup?.qr_code,
                        backendTopup?.qris,
                        backendTopup?.qr_string,
                        backendTopup?.qr_data,
                        backendTopup?.qris_data
                    )

                    if (!backendQris.isNullOrBlank()) {
                        qrisPrefs.edit()
                            .putString(qrisCacheKey(userId, newInvoiceCode), backendQris)
                            .apply()
                        // The Compose state is written back on the main dispatcher, not from the
                        // IO thread.
                        withContext(Dispatchers.Main) {
                            qrUrl.value = backendQris
                        }
                    }
                } catch (_: Exception) {
                    // QR dari riwayat gagal diambil; QR tetap kosong.
                }
            }
        }
    } else {
        // The server's message is preferred. The fallback text is shown when the call failed or
        // when the body or its message is null.
        Toast.makeText(
            context,
            res.body()?.message ?: tr(lang, "Gagal membuat tagihan", "Failed to create invoice"),
            Toast.LENGTH_LONG
        ).show()
    }
}
