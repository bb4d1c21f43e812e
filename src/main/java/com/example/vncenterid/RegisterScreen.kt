/*
 * Registration moves through three screens chosen by `step`: 0 asks the server for a WhatsApp
 * code, 1 shows that code and the bot number, and any higher value shows the account form.
 * requestWaCode receives the state holders it fills (code, bot number, message text) together with
 * `step` and `isChecking`. PollWa polls the server only while `isChecking` is true. When the
 * server reports success, it calls completeRegisterCheck with the same `step` and `isChecking`.
 * The form's Sign Up button hands every field holder to registerUser on the IO dispatcher, along
 * with `onBackToLogin` and `step`.
 */
package com.example.vncenterid

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.*

@Composable
fun AuthColumn(content: @Composable ColumnScope.() -> Unit) =
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), content = content)

// The request-a-code card of the WhatsApp check.
@Composable
fun WaRequestCard(theme: AppTheme, info: String, isGenerating: MutableState<Boolean>, request: suspend () -> Unit) {
    val lang = LocalAppLang.current
    // The scope belongs to this card's composition, so a request still running is cancelled if the
    // card leaves the screen, for example when `step` moves on.
    val scope = rememberCoroutineScope()
    GlassCard(theme) {
        Text(info, color = theme.textSecondary, fontSize = 14.sp)
        // The button stays disabled while `isGenerating` is true, so a second tap cannot start
        // another request. This card only sets the flag; clearing it is left to the request.
        WideButton(theme, tr(lang, "Minta Kode Verifikasi", "Request Verification Code"), !isGenerating.value) {
            // The flag is set before launching so the button disables on the next recomposition,
            // even before any network work begins.
            isGenerating.value = true
            scope.launch(Dispatchers.IO) { request() }
        }
    }
}

// Code, bot number and text to send, with a button that opens WhatsApp.
@Composable
fun WaCodeBlock(theme: AppTheme, code: String, adminWa: String, text: String) {
    val lang = LocalAppLang.current
    val context = LocalContext.current
    GlassCard(theme) {
        Text(tr(lang, "Kode Verifikasi", "Verification Code"), color = theme.textSecondary)
        Text(code, color = theme.accentColor, fontSize = 32.sp, fontWeight = FontWeight.Black)
        Text(tr(lang, "Kirim pesan ini ke bot WhatsApp $adminWa:", "Send this message to the WhatsApp bot $adminWa:"), color = theme.textColor)
        Text(text, color = theme.textColor, fontWeight = FontWeight.Bold)
        WideButton(theme, tr(lang, "Buka WhatsApp", "Open WhatsApp")) {
            // The message is URL-encoded so spaces and symbols survive in the wa.me query, while
            // `adminWa` goes into the path as it is. ACTION_VIEW leaves the choice of app to the
            // system.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/$adminWa?text=${Uri.encode(text)}")))
        }
        Text(tr(lang, "Menunggu pesan…", "Waiting for the message…"), color = theme.textSecondary, fontSize = 12.sp)
    }
}

// Asks the server every few seconds, while isChecking, whether the code was sent.
@Composable
fun PollWa(code: String, isChecking: MutableState<Boolean>, onVerified: () -> Unit) = LaunchedEffect(code, isChecking.value) {
    // The effect is keyed on the code and on `isChecking.value`. Turning checking off restarts the
    // effect, which then skips the loop, and a new code restarts polling from scratch.
    while (isChecking.value) {
        // The delay comes before each request, so the first check happens 3 s after polling
        // starts.
        delay(3000)
        // A thrown exception, a missing body or any status other than "success" all count as not
        // yet verified, so the loop keeps polling.
        val ok = withContext(Dispatchers.IO) { try { ApiClient.instance.checkWa(code).body()?.status == "success" } catch (_: Exception) { false } }
        // `isChecking` is read again on the main thread because it may have been turned off while
        // the request was in flight; in that case `onVerified` is skipped. Returning ends the loop
        // after one success.
        if (ok) return@LaunchedEffect withContext(Dispatchers.Main) { if (isChecking.value) onVerified() }
    }
}

@Composable
fun RegisterScreen(theme: AppTheme, onBackToLogin: () -> Unit) {
    val lang = LocalAppLang.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // 0 = request a code, 1 = code shown and waiting, anything else = account form.
    val step = remember { mutableStateOf(0) }
    val isGenerating = remember { mutableStateOf(false) }
    val isChecking = remember { mutableStateOf(false) }
    // Four empty string holders are destructured from one remembered list, so they survive
    // recomposition. `fullName` is grouped here but is only used by the form.
    val (waCode, adminWa, waText, fullName) = remember { List(4) { mutableStateOf("") } }
    val (username, email, password) = remember { List(3) { mutableStateOf("") } }
    // PollWa is composed on every step but stays idle until `isChecking` becomes true. Because
    // `waCode.value` is one of its keys, a new code restarts the polling.
    PollWa(waCode.value, isChecking) { completeRegisterCheck(step, isChecking) }
    AuthColumn {
        ScreenHeader(theme, tr(lang, "Daftar Akun", "Register"), onBackToLogin)
        when (step.value) {
            0 -> WaRequestCard(theme, tr(lang, "Verifikasi nomor WhatsApp Anda lewat bot kami.", "Verify your WhatsApp number via our bot."), isGenerating) {
                requestWaCode(context, lang, isGenerating, waCode, adminWa, waText, step, isChecking)
            }
            1 -> WaCodeBlock(theme, waCode.value, adminWa.value, waText.value)
            else -> GlassCard(theme) {
                ThemedField(theme, fullName, tr(lang, "Nama Lengkap", "Full Name"))
                ThemedField(theme, username, "Username")
                ThemedField(theme, email, "Email")
                ThemedField(theme, password, "Password", true)
                WideButton(theme, tr(lang, "Daftar", "Sign Up")) {
                    // `waCode` is passed along with the form fields, so registration uses the code
                    // that was verified in the earlier steps.
                    scope.launch(Dispatchers.IO) { registerUser(waCode, fullName, username, email, password, context, lang, onBackToLogin, step) }
                }
            }
        }
    }
}
