/*
 * Resets the generating flag and shows a localized connection-error toast when the request in
 * createTopupQris throws.
 */
package com.example.vncenterid

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

suspend fun showConnectionError(context: Context, lang: String, isGenerating: MutableState<Boolean>) {
    isGenerating.value = false
    Toast.makeText(context, tr(lang, "Koneksi Error", "Connection Error"), Toast.LENGTH_SHORT).show()
}
