/*
 * Builds the sign-in form, prefilled from the remember-me flag, number and password stored in the
 * VNCenterPrefs preferences. The sign-in button sets the loading flag, clears the error and hands
 * every input state, the preferences and onLoginSuccess to performLogin on Dispatchers.IO. The
 * screen then shows whatever isLoading and errorMessage hold. The two text buttons only call the
 * forgot-password and register callbacks.
 */
package com.example.vncenterid

import android.content.Context
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.*

@Composable
fun LoginScreen(theme: AppTheme, onRegisterClick: () -> Unit, onForgotPasswordClick: () -> Unit, onLoginSuccess: (String, String, String, String, String, String) -> Unit) {
    val lang = LocalAppLang.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val pref = remember { context.getSharedPreferences("VNCenterPrefs", Context.MODE_PRIVATE) }
    // Each state is seeded from preferences once, on first composition; later edits stay in memory
    // only.
    val rememberMe = remember { mutableStateOf(pref.getBoolean("remember_me", false)) }
    // getString can return null, so the elvis keeps both fields as non-null strings.
    val noWa = remember { mutableStateOf(pref.getString("saved_no_wa", "") ?: "") }
    val password = remember { mutableStateOf(pref.getString("saved_password", "") ?: "") }
    val isLoading = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf("") }
    AuthColumn {
        Text(stringResource(R.string.app_name), color = theme.textColor, fontSize = 28.sp, fontWeight = FontWeight.Black)
        Text(tr(lang, "Masuk ke akun Anda", "Sign in to your account"), color = theme.textSecondary)
        GlassCard(theme) {
            ThemedField(theme, noWa, tr(lang, "Nomor WhatsApp", "WhatsApp Number"))
            ThemedField(theme, password, "Password", true)
            // The whole row is toggleable and the Checkbox has a null handler, so a tap anywhere
            // on the row flips rememberMe exactly once.
            Row(Modifier.toggleable(rememberMe.value) { rememberMe.value = it }, verticalAlignment = Alignment.CenterVertically) {
                Checkbox(rememberMe.value, null)
                Text(tr(lang, "Ingat Saya", "Remember Me"), color = theme.textColor)
            }
            if (errorMessage.value.isNotEmpty()) Text(errorMessage.value, color = Color.Red, fontSize = 13.sp)
            WideButton(theme, tr(lang, "Masuk", "Sign In"), !isLoading.value) {
                // Setting isLoading before the launch disables the button on the next
                // recomposition, so a second tap cannot start a second login.
                isLoading.value = true
                errorMessage.value = ""
                // performLogin receives the MutableState holders themselves, so it can report back
                // by writing to them from the IO coroutine.
                scope.launch(Dispatchers.IO) { performLogin("", noWa, password, pref, onLoginSuccess, lang, isLoading, rememberMe, errorMessage) }
            }
            TextButton(onForgotPasswordClick) { Text(tr(lang, "Lupa Password?", "Forgot Password?"), color = theme.accentColor) }
        }
        TextButton(onRegisterClick, Modifier.align(Alignment.CenterHorizontally)) {
            Text(tr(lang, "Belum punya akun? Daftar", "No account yet? Register"), color = theme.accentColor)
        }
    }
}
