/*
 * Stops the generating state and shows a short toast, in the chosen language, saying the
 * connection failed.
 */
package com.example.vncenterid

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

fun showAdminWaVerificationConnectionError(
    context: Context,
    lang: String,
    isGenerating: MutableState<Boolean>
) {
    isGenerating.value = false
    Toast.makeText(
        context,
        tr(lang, "Koneksi Error", "Connection Error"),
        Toast.LENGTH_SHORT
    ).show()
}
