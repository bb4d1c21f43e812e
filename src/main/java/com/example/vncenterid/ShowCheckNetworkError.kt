/*
 * Resets the payment-check flag and shows a localized toast when the status request in
 * checkTopupStatus throws.
 */
package com.example.vncenterid

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

suspend fun showCheckNetworkError(context: Context, lang: String, isCheckingPayment: MutableState<Boolean>) {
    isCheckingPayment.value = false
    Toast.makeText(context, tr(lang, "Gagal mengecek status jaringan", "Failed to check network status"), Toast.LENGTH_SHORT).show()
}
