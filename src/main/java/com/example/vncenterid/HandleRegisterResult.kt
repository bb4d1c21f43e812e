/*
 * Reacts to a registration response: on a "success" status it toasts and navigates to login;
 * otherwise it toasts the server's error text and sets step back to 0.
 */
package com.example.vncenterid

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import org.json.JSONObject

// Handler response pendaftaran.
internal fun handleRegisterResult(
    regRes: retrofit2.Response<BaseResponse>,
    context: Context,
    lang: String,
    onNavigateToLogin: () -> Unit,
    step: MutableState<Int>
) {
    if (regRes.isSuccessful && regRes.body()?.status == "success") {
        Toast.makeText(context, tr(lang, "Registrasi Berhasil! Silakan Login.", "Registration Successful! Please Login."), Toast.LENGTH_LONG).show()
        onNavigateToLogin()
    } else {
        // Kept when the error body is empty, fails to parse, or has neither key.
        var serverMsg = tr(lang, "Gagal registrasi", "Registration failed")
        try {
            val raw = regRes.errorBody()?.string() ?: ""
            if (raw.isNotEmpty()) {
                val json = JSONObject(raw)
                // "messages.error" wins; if "messages" exists without "error", "message" is not
                // checked. For example, {"messages":{"error":"X"}} shows X.
                if (json.has("messages")) {
                    val msgObj = json.getJSONObject("messages")
                    if (msgObj.has("error")) serverMsg = msgObj.getString("error")
                } else if (json.has("message")) {
                    serverMsg = json.getString("message")
                }
            }
        } catch (_: Exception) {}
        Toast.makeText(context, serverMsg, Toast.LENGTH_LONG).show()
        step.value = 0
    }
}
