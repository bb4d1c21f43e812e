/*
 * Handles a failed forgot-password request: it clears isGenerating first, then shows a short Toast
 * with the connection-error text picked through tr for lang.
 */
package com.example.vncenterid

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

suspend fun forgotPasswordConnectionError(
    context: Context,
    lang: String,
    isGenerating: MutableState<Boolean>
) {
    isGenerating.value = false
    Toast.makeText(context, tr(lang, "Koneksi Error", "Connection Error"), Toast.LENGTH_SHORT).show()
}
