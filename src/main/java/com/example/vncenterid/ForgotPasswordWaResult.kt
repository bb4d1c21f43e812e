/*
 * Applies the server's answer to a WhatsApp verification request for password reset. It copies the
 * returned code, admin number and text into the caller's Compose states, and sets isChecking only
 * when an admin number came back.
 */
package com.example.vncenterid

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import retrofit2.Response

suspend fun forgotPasswordWaResult(
    res: Response<RequestWaResponse>,
    context: Context,
    lang: String,
    isGenerating: MutableState<Boolean>,
    waCode: MutableState<String>,
    adminWa: MutableState<String>,
    waText: MutableState<String>,
    isChecking: MutableState<Boolean>
) {
    // This is reset before any branch, so every outcome, whether success or failure, ends the
    // generating state.
    isGenerating.value = false
    if (res.isSuccessful && res.body()?.status == "success") {
        waCode.value = res.body()?.code ?: ""
        adminWa.value = res.body()?.admin_wa ?: ""
        waText.value = res.body()?.text ?: ""

        // A success with a null or empty admin_wa ends up as "" here, so isChecking stays
        // untouched and the user only sees a warning.
        if (adminWa.value.isEmpty()) {
            Toast.makeText(context, tr(lang, "Nomor WA Admin belum diatur di sistem.", "Admin WhatsApp number is not configured."), Toast.LENGTH_LONG).show()
        } else {
            isChecking.value = true
        }
    } else {
        Toast.makeText(context, tr(lang, "Gagal terhubung ke sistem verifikasi", "Failed to connect to verification system"), Toast.LENGTH_SHORT).show()
    }
}
