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
    // Cleared on every outcome, before anything else.
    setIsGenerating(isGenerating, false)
    // HTTP success alone is not enough; the body status must be "success".
    if (res.isSuccessful && res.body()?.status == "success") {
        setWaCode(waCode, res.body()?.code ?: "")
        setAdminWa(adminWa, res.body()?.admin_wa ?: "")
        setWaText(waText, res.body()?.text ?: "")
        setGeneratedTime(generatedTime, System.currentTimeMillis())
        // The countdown restarts at 300 with each new code.
        setTimeLeft(timeLeft, 300)
        // An empty admin number still keeps the new code but never sets isChecking.
        if (getAdminWa(adminWa).isEmpty()) {
            Toast.makeText(
                context,
                tr(lang, "Nomor Bot WA belum diatur di sistem.", "WA Bot number is not configured."),
                Toast.LENGTH_LONG
            ).show()
        } else {
            setIsChecking(isChecking, true)
        }
    } else {
        Toast.makeText(context, tr(lang, "Gagal membuat kode verifikasi WA", "Failed to generate WA verification code"), Toast.LENGTH_SHORT).show()
    }
}
