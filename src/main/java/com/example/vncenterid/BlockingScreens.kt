/*
 * Holds two full-screen blocks. One asks for notification permission and offers a settings button
 * and an exit button. The other reports a lost connection and offers a retry. The notification
 * screen takes its colours from the given theme. The offline screen uses fixed colours, reads the
 * language itself and takes only a retry callback.
 */
package com.example.vncenterid

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.*
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.*
import androidx.compose.material3.*
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun NotificationBlockingScreen(theme: AppTheme, onOpenSettings: () -> Unit, onExit: () -> Unit) {
    val lang = LocalAppLang.current
    // The background runs from the theme's bgColors1 to its bgColors2.
    Column(Modifier.fillMaxSize().background(Brush.linearGradient(listOf(theme.bgColors1, theme.bgColors2))).padding(24.dp), Arrangement.Center, Alignment.CenterHorizontally) {
        Icon(Icons.Default.Notifications, null, Modifier.size(72.dp), theme.accentColor)
        GlassCard(theme) {
            Text(tr(lang, "Izin Notifikasi Diperlukan", "Notification Permission Required"), color = theme.textColor, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            Text(tr(lang, "OTP, status pesanan dan saldo dikabarkan lewat notifikasi. Izinkan untuk melanjutkan.", "OTPs, order status and balance come as notifications. Allow them to continue."), color = theme.textSecondary)
            // Both actions come from the caller; this screen opens no settings itself.
            WideButton(theme, tr(lang, "Izinkan Notifikasi", "Allow Notifications"), onClick = onOpenSettings)
            TextButton(onExit, Modifier.fillMaxWidth()) { Text(tr(lang, "Keluar", "Exit"), color = theme.textSecondary) }
        }
    }
}

// Covers everything; its pointerInput takes the touches meant for what lies below.
@Composable
fun OfflineBlockingScreen(onRetry: () -> Unit) {
    // The white background is fixed, so the offline screen looks the same under every theme.
    // pointerInput comes before padding, so touches in the padded margin are taken as well.
    Column(Modifier.fillMaxSize().background(Color.White).pointerInput(Unit) {}.padding(24.dp), Arrangement.Center, Alignment.CenterHorizontally) {
        Icon(Icons.Default.Warning, null, Modifier.size(72.dp), Color(0xFF075FE8))
        Text(tr(LocalAppLang.current, "Tidak Ada Koneksi Internet", "No Internet Connection"), color = Color(0xFF10243E), fontSize = 20.sp, fontWeight = FontWeight.Bold)
        OfflineMessage()
        Button(onRetry, colors = ButtonDefaults.buttonColors(Color(0xFF075FE8))) { RetryButtonContent() }
    }
}
