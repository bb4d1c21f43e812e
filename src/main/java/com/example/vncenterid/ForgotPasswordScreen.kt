/*
 * Runs password recovery in three stages held in remembered state: a request card, then the code
 * block while checking, then a new-password form once the number is verified. The request and
 * reset helpers receive the MutableState holders themselves, so any writes they make re-render
 * this screen. PollWa gets the current code and the checking flag, and its callback ends checking
 * and marks the number verified.
 */
package com.example.vncenterid

import androidx.compose.runtime.*
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.*

@Composable
fun ForgotPasswordScreen(theme: AppTheme, onBackToLogin: () -> Unit) {
    val lang = LocalAppLang.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The lists are destructured by position, so reordering these names changes which flag each
    // part of the UI reads.
    val (isGenerating, isChecking, verified, isResetting) = remember { List(4) { mutableStateOf(false) } }
    val (waCode, adminWa, waText, newPassword) = remember { List(4) { mutableStateOf("") } }
    PollWa(waCode.value, isChecking) { isChecking.value = false; verified.value = true }
    AuthColumn {
        ScreenHeader(theme, tr(lang, "Lupa Password", "Forgot Password"), onBackToLogin)
        // Branch order sets priority: verified wins over checking, and the request card shows only
        // when neither flag is set.
        when {
            verified.value -> GlassCard(theme) {
                ThemedField(theme, newPassword, tr(lang, "Password Baru", "New Password"), true)
                WideButton(theme, tr(lang, "Simpan Password", "Save Password"), !isResetting.value) {
                    isResetting.value = true
                    scope.launch(Dispatchers.IO) { forgotPasswordResetPassword(waCode, newPassword, context, lang, onBackToLogin, isResetting) }
                }
            }
            isChecking.value -> WaCodeBlock(theme, waCode.value, adminWa.value, waText.value)
            else -> WaRequestCard(theme, tr(lang, "Verifikasi nomor akun Anda lewat bot WhatsApp.", "Verify your account's number via the WhatsApp bot."), isGenerating) {
                forgotPasswordRequestWa(context, lang, isGenerating, waCode, adminWa, waText, isChecking)
            }
        }
    }
}
