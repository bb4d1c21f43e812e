/*
 * Shows a three-page intro, one icon, title and description at a time, with a page counter and a
 * single button. The button advances the page index until the last page, and there it calls
 * onFinish instead. All text comes from tr with the current LocalAppLang.
 */
package com.example.vncenterid

import androidx.compose.foundation.layout.*
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun OnboardingScreen(theme: AppTheme, onFinish: () -> Unit) {
    val lang = LocalAppLang.current
    // Index into pages, from 0 to pages.lastIndex; only the button changes it.
    var page by remember { mutableStateOf(0) }
    // The list is rebuilt on every recomposition, so a language change updates the texts without
    // resetting page.
    val pages = listOf(
        Triple(Icons.Default.Phone, tr(lang, "Nomor OTP Instan", "Instant OTP Numbers"), tr(lang, "Nomor sekali pakai untuk OTP berbagai layanan dan negara.", "One-time numbers for OTPs of many services and countries.")),
        Triple(Icons.Default.Add, tr(lang, "Top Up dengan QRIS", "Top Up with QRIS"), tr(lang, "Isi saldo Koin kapan saja.", "Top up your Koin anytime.")),
        Triple(Icons.Default.Lock, tr(lang, "Aman dengan WhatsApp", "Secured by WhatsApp"), tr(lang, "Akun diverifikasi lewat WhatsApp.", "Accounts are verified via WhatsApp."))
    )
    val (icon, title, desc) = pages[page]
    Column(Modifier.fillMaxSize().padding(32.dp), Arrangement.Center, Alignment.CenterHorizontally) {
        Icon(icon, null, Modifier.size(96.dp), Color.White)
        Text(title, Modifier.padding(top = 24.dp), Color.White, 24.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
        Text(desc, Modifier.padding(vertical = 12.dp), Color.White.copy(alpha = 0.85f), 15.sp, textAlign = TextAlign.Center)
        // The counter is one-based: index 0 of three pages reads "1 / 3".
        Text("${page + 1} / ${pages.size}", color = Color.White)
        // On indexes 0 and 1 a tap increments page. On index 2, which is lastIndex, the tap calls
        // onFinish instead, and the label switches to the start text.
        Button({ if (page < pages.lastIndex) page++ else onFinish() }, Modifier.fillMaxWidth().padding(top = 24.dp), colors = ButtonDefaults.buttonColors(Color.White, theme.accentColor)) {
            Text(if (page < pages.lastIndex) tr(lang, "Lanjut", "Next") else tr(lang, "Mulai", "Get Started"), fontWeight = FontWeight.Bold)
        }
    }
}
