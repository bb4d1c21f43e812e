/*
 * Applies a status reply: a paid invoice gets a success toast, loses its cached QRIS and invoice
 * state, and reloads the history; any other status gets a pending toast.
 */
package com.example.vncenterid

import android.content.Context
import android.content.SharedPreferences
import android.widget.Toast

import androidx.compose.runtime.MutableState

import retrofit2.Response

suspend fun handleCheckTopupResponse(
    res: Response<CheckTopupResponse>,
    context: Context,
    lang: String,
    userId: String,
    isCheckingPayment: MutableState<Boolean>,
    invoiceCode: MutableState<String?>,
    qrisPrefs: SharedPreferences,
    qrUrl: MutableState<String?>,
    amount: MutableState<String>,
    listRiwayat: MutableState<List<LaporanTopupData>>
) {
    // Reset first so the flag clears on every path, including the silent return below.
    isCheckingPayment.value = false
    if (!res.isSuccessful || res.body()?.status != "success") return
    
    val paymentStatus = res.body()?.data?.payment_status
    if (paymentStatus == "paid") {
        Toast.makeText(context, tr(lang, "Pembayaran Berhasil Diterima!", "Payment Successfully Received!"), Toast.LENGTH_LONG).show()
        // Drop the cached QRIS for the paid invoice
        invoiceCode.value?.let { qrisPrefs.edit().remove(qrisCacheKey(userId, it)).apply() }
        qrUrl.value = null
        invoiceCode.value = null
        amount.value = ""
        // A throw here reaches the catch in checkTopupStatus, which adds its network-error toast.
        val riwayatRes = ApiClient.instance.getRiwayatTopup(userId)
        // A failed reply leaves the list unchanged; a missing body or data gives an empty list.
        if (riwayatRes.isSuccessful) listRiwayat.value = riwayatRes.body()?.data ?: emptyList()
    } else {
        Toast.makeText(context, tr(lang, "Status Pembayaran: Masih Menunggu", "Payment Status: Still Pending"), Toast.LENGTH_SHORT).show()
    }
}
