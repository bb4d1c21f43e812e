/*
 * Reports a registration server failure with a long localized toast and sets step back to 0.
 */
package com.example.vncenterid

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

// Handler saat server error waktu registrasi.
internal fun showRegisterServerError(
    context: Context,
    lang: String,
    step: MutableState<Int>
) {
    Toast.makeText(
        context,
        tr(lang, "Error Server: Tidak dapat menyelesaikan pendaftaran.", "Server Error: Could not complete registration."),
        Toast.LENGTH_LONG
    ).show()
    // This matches the reset on handleRegisterResult's failure path.
    step.value = 0
}
