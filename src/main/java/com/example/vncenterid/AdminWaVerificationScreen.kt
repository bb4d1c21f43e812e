/*
 * Verifies an admin through a code sent to a WhatsApp bot. request asks the backend for an admin
 * code and hands the response to handleRequestNewWaCodeResponse, together with the code, number,
 * text, creation time, countdown and checking states. It runs once on entry and again from the
 * button. PollWa receives the current code and isChecking, and its success callback shows the
 * verified toast and calls onSuccess.
 */
package com.example.vncenterid

import androidx.compose.material3.Text
import androidx.compose.runtime.*
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.*

@Composable
fun AdminWaVerificationScreen(theme: AppTheme, adminName: String, onSuccess: () -> Unit, onBack: () -> Unit) {
    val lang = LocalAppLang.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Destructured from a remembered list, so each flag is its own state that survives
    // recomposition.
    val (isGenerating, isChecking) = remember { List(2) { mutableStateOf(false) } }
    val (waCode, adminWa, waText) = remember { List(3) { mutableStateOf("") } }
    val generatedTime = remember { mutableStateOf(0L) }
    val timeLeft = remember { mutableStateOf(0) }
    // isGenerating is set before the launch, which disables the request button. A thrown call goes
    // to showAdminWaVerificationConnectionError with that flag.
    val request = {
        isGenerating.value = true
        scope.launch(Dispatchers.IO) {
            try {
                val res = ApiClient.instance.requestWa(RequestWaRequest("admin"))
                withContext(Dispatchers.Main) { handleRequestNewWaCodeResponse(res, context, lang, isGenerating, waCode, adminWa, waText, generatedTime, timeLeft, isChecking) }
            } catch (_: Exception) {
                withContext(Dispatchers.Main) { showAdminWaVerificationConnectionError(context, lang, isGenerating) }
            }
        }
    }
    LaunchedEffect(Unit) { request() }
    // Counts down from the code's creation time; an expired code is no longer checked.
    LaunchedEffect(generatedTime.value) {
        // Runs only while timeLeft is positive, so nothing counts down until a response handler
        // has set it.
        while (timeLeft.value > 0) {
            delay(1000)
            // A code lasts 300 seconds from generatedTime and never drops below zero. For example,
            // 65 seconds after generation gives 235, shown as 3:55.
            timeLeft.value = (300 - (System.currentTimeMillis() - generatedTime.value) / 1000).toInt().coerceAtLeast(0)
        }
        // Also reached at once when timeLeft is already zero as the effect starts.
        isChecking.value = false
    }
    PollWa(waCode.value, isChecking) { showAdminVerifiedToast(context, lang, onSuccess) }
    AuthColumn {
        ScreenHeader(theme, tr(lang, "Verifikasi Admin", "Admin Verification"), onBack)
        Text(tr(lang, "Halo $adminName, kirim kode ini ke bot WhatsApp untuk masuk.", "Hi $adminName, send this code to the WhatsApp bot to sign in."), color = theme.textColor)
        if (waCode.value.isNotEmpty()) {
            WaCodeBlock(theme, waCode.value, adminWa.value, waText.value)
            val t = timeLeft.value
            Text(if (t > 0) tr(lang, "Berlaku %d:%02d", "Valid for %d:%02d").format(t / 60, t % 60) else tr(lang, "Kode kedaluwarsa, minta kode baru.", "Code expired, request a new one."), color = theme.textSecondary)
        }
        WideButton(theme, tr(lang, "Minta Kode Baru", "Request New Code"), !isGenerating.value) { request() }
    }
}
