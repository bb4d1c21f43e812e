/*
 * Applies the response to a request for a new WA verification code to Compose state. The
 * generating flag is always cleared first. On success, it stores the code, admin number and text,
 * records the current time, and sets timeLeft to 300. Checking starts only when an admin number
 * was returned; otherwise a toast explains the gap.
 */
package com.example.vncenterid

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import retrofit2.Response

fun handleRequestNewWaCodeResponse(
    res: Response<RequestWaResponse>,
    context: Context,
    lang: String,
    isGenerating: MutableState<Boolean>,
    waCode: MutableState<String>,
    adminWa: MutableState<String>,
    waText: MutableState<String>,
    generatedTime: MutableState<Long>,
    timeLeft: MutableState<Int>,
    isChecking: MutableState<Boolean>
) {
    isGenerating.value = false
    // Both the HTTP status and the body's status string must pass; a null body fails the check.
    if (res.isSuccessful && res.body()?.status == "success") {
        waCode.value = res.body()?.code ?: ""
        adminWa.value = res.body()?.admin_wa ?: ""
        waText.value = res.body()?.text ?: ""
        generatedTime.value = System.currentTimeMillis()
        timeLeft.value = 300
        if (adminWa.value.isEmpty()) {
            Toast.makeText(
                context,
                tr(lang, "Nomor Bot WA belum diatur di sistem.", "WA Bot number is not configured."),
                Toast.LENGTH_LONG
            ).show()
        } else {
            isChecking.value = true
        }
    } else {
        // Covers both HTTP errors and successful responses whose status is not "success".
        Toast.makeText(context, tr(lang, "Gagal membuat kode verifikasi WA", "Failed to generate WA verification code"), Toast.LENGTH_SHORT).show()
    }
}
