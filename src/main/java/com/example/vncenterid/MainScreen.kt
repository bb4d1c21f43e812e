/*
 * Shows the signed-in user's home screen and routes to every sub-screen through a single menu key.
 * A non-null active order takes precedence over everything; next, any known menu key returns that
 * screen; otherwise the home grid is drawn. On each home visit a LaunchedEffect refreshes the
 * saldo, the APK update setting and, for admins, the dashboard totals. The saldo is kept as a
 * string by the caller; onSaldoUpdated parses it, applies a deduction or refund, and sends back a
 * whole-number string through onSaldoUpdate.
 */
package com.example.vncenterid

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Face
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * userSaldo arrives as a string and is parsed wherever it is used; a non-numeric value counts as
 * 0.
 */
@Composable
fun MainScreen(
    theme: AppTheme,
    currentThemeIndex: Int,
    appLang: String,
    userId: String,
    userName: String,
    userRole: String,
    userFotoUrl: String,
    userUsername: String,
    userSaldo: String,
    onThemeChange: (Int) -> Unit,
    onLanguageChange: (String) -> Unit,
    onProfileUpdate: (String, String, String) -> Unit,
    onSaldoUpdate: (String) -> Unit,
    onLogout: () -> Unit
) {
    val context = LocalContext.current
    // This is the same preferences file the login screen uses; here it holds hide_saldo and the
    // cached APK update flag and URL.
    val sharedPref = remember { context.getSharedPreferences("VNCenterPrefs", Context.MODE_PRIVATE) }
    // An empty key means the home grid; any key matched by the when below replaces the whole
    // screen.
    var menu by remember { mutableStateOf("") }
    val activeOrder = remember { mutableStateOf<OrderData?>(null) }
    // Every sub-screen gets back, which resets menu to the empty key and so returns to home.
    val back = { menu = "" }
    // Buying takes the price off the saldo; a cancelled order gives it back.
    val onSaldoUpdated: (Double, Boolean) -> Unit = { amount, deduct ->
        val saldo = (userSaldo.toDoubleOrNull() ?: 0.0) + if (deduct) -amount else amount
        onSaldoUpdate(saldo.toLong().toString())
    }

    // A non-null activeOrder overrides every menu key; BeliLayananScreen and RiwayatPembeliScreen
    // receive the same holder.
    val order = activeOrder.value
    if (order != null) {
        // With saldo "10000", onSaldoUpdated(2500.0, true) sends "7500" and (2500.0, false) sends
        // "12500"; any fraction is cut off by toLong.
        ActiveOrderScreen(theme, userId, order, onSaldoUpdated, onClose = { activeOrder.value = null })
        // Returning early ends this composition here, so nothing below, the home LaunchedEffect
        // included, runs while an order is open.
        return
    }
    // Each branch returns after drawing its screen; an unknown key falls through to the home grid.
    when (menu) {
        "beli" -> return BeliLayananScreen(theme, userId, activeOrder, onSaldoUpdated, back)
        "riwayat" -> return RiwayatPembeliScreen(theme, userId, activeOrder, back)
        "topup" -> return TopupScreen(theme, userId, back)
        "profil" -> return ProfilScreen(theme, userId, userName, userUsername, userFotoUrl, onProfileUpdate, back)
        "pengaturan" -> return SettingsScreen(theme, currentThemeIndex, appLang, onThemeChange, onLanguageChange, onLogout, back)
        "kelola_user" -> return AdminKelolaUserScreen(theme, back)
        "broadcast" -> return AdminBroadcastScreen(theme, back)
        "pengaturan_sistem" -> return AdminPengaturanScreen(theme, back)
        "tarik_data" -> return AdminTarikScreen(theme, back)
    }

    // These remembers come after the early returns, so leaving home drops them and coming back
    // re-reads them from preferences. The toggle therefore writes hide_saldo each time so the
    // choice survives.
    var hideSaldo by remember { mutableStateOf(sharedPref.getBoolean("hide_saldo", false)) }
    // The cached URL is used only when the cached show flag is true, so a stored URL with the flag
    // off never opens the dialog.
    var apkUrl by remember { mutableStateOf(if (sharedPref.getBoolean("apk_update_show", false)) sharedPref.getString("apk_update_url", "") ?: "" else "") }
    var dashboard by remember { mutableStateOf<DashboardData?>(null) }
    // The role is compared lowercased, so "Admin" or "ADMIN" also counts as admin.
    val isAdmin = userRole.lowercase() == "admin"

    // Each return to the home screen reads the saldo, the APK update setting and the admin totals
    // from the server.
    LaunchedEffect(Unit) {
        // Three separate try blocks mean a failed request does not stop the ones after it. Every
        // result is written to state on Dispatchers.Main.
        withContext(Dispatchers.IO) {
            try {
                // A missing body, data or saldo leaves the current saldo untouched.
                ApiClient.instance.getProfil(userId).body()?.data?.saldo?.let { withContext(Dispatchers.Main) { onSaldoUpdate(it) } }
            } catch (_: Exception) {}
            try {
                ApiClient.instance.getPengaturan().body()?.data?.let {
                    // Only the flag and URL of the packed telegram field are used. They are cached
                    // so the next home visit can restore the dialog state before this request
                    // returns.
                    val (_, show, url) = unpackTelegramAndApk(it.telegram)
                    sharedPref.edit().putBoolean("apk_update_show", show).putString("apk_update_url", url).apply()
                    withContext(Dispatchers.Main) { apkUrl = if (show) url else "" }
                }
            } catch (_: Exception) {}
            // Non-admins never request the dashboard, so dashboard stays null and its card is
            // never added.
            if (isAdmin) try {
                ApiClient.instance.getDashboard().body()?.data?.let { withContext(Dispatchers.Main) { dashboard = it } }
            } catch (_: Exception) {}
        }
    }

    // Each entry maps a menu key to a label and icon; the key must match a branch of the when
    // above for the tap to open anything.
    val items: List<Pair<String, Pair<String, ImageVector>>> = if (isAdmin) listOf(
        "kelola_user" to (tr(appLang, "Kelola User", "Manage Users") to Icons.Default.Face),
        "broadcast" to (tr(appLang, "Broadcast", "Broadcast") to Icons.Default.Notifications),
        "pengaturan_sistem" to (tr(appLang, "Pengaturan Sistem", "System Settings") to Icons.Default.Info),
        "tarik_data" to (tr(appLang, "Tarik Data", "Fetch Data") to Icons.Default.Refresh),
        "profil" to (tr(appLang, "Profil", "Profile") to Icons.Default.AccountCircle),
        "pengaturan" to (tr(appLang, "Pengaturan", "Settings") to Icons.Default.Settings)
    ) else listOf(
        "beli" to (tr(appLang, "Beli Nomor OTP", "Buy OTP Number") to Icons.Default.ShoppingCart),
        "topup" to (tr(appLang, "Top Up Saldo", "Top Up Balance") to Icons.Default.Add),
        "riwayat" to (tr(appLang, "Riwayat Pembelian", "Purchase History") to Icons.AutoMirrored.Filled.List),
        "profil" to (tr(appLang, "Profil", "Profile") to Icons.Default.AccountCircle),
        "pengaturan" to (tr(appLang, "Pengaturan", "Settings") to Icons.Default.Settings)
    )
    // The item renderer is built once per composition and then called for each grid index below.
    val gridItem = HomeScreenGridItem(items, userRole, { menu = it }, theme, appLang)

    LazyVerticalGrid(
        columns = GridCells.Fixed(if (isAdmin) 2 else 1),
        modifier = Modifier.fillMaxSize().padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        item(span = { GridItemSpan(maxLineSpan) }) {
            GlassCard(theme) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    AsyncImage(
                        model = userFotoUrl.ifBlank { null },
                        contentDescription = null,
                        modifier = Modifier.size(52.dp).clip(CircleShape).background(theme.inputColor),
                        contentScale = ContentScale.Crop
                    )
                    Spacer(Modifier.width(12.dp))
                    Column(Modifier.weight(1f)) {
                        Text(userName, color = theme.textColor, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                        Text("@$userUsername", color = theme.textSecondary, fontSize = 13.sp)
                    }
                }
                Spacer(Modifier.size(12.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text(tr(appLang, "Saldo", "Balance"), color = theme.textSecondary, fontSize = 12.sp)
                        // A hidden saldo shows a fixed mask. Otherwise 15000 displays as "15.000
                        // Koin", and a non-numeric saldo as "0 Koin".
                        Text(
                            if (hideSaldo) "••••••" else "${(userSaldo.toDoubleOrNull() ?: 0.0).formatRp()} Koin",
                            color = theme.textColor, fontSize = 22.sp, fontWeight = FontWeight.Black
                        )
                    }
                    TextButton(onClick = {
                        hideSaldo = !hideSaldo
                        sharedPref.edit().putBoolean("hide_saldo", hideSaldo).apply()
                    }) { Text(if (hideSaldo) tr(appLang, "Tampilkan", "Show") else tr(appLang, "Sembunyikan", "Hide"), color = theme.accentColor) }
                }
            }
        }
        // The dashboard card appears only after the admin request has filled dashboard.
        dashboard?.let { d ->
            item(span = { GridItemSpan(maxLineSpan) }) {
                GlassCard(theme) {
                    listOf(
                        tr(appLang, "Total Topup", "Total Top-up") to d.total_topup,
                        tr(appLang, "Total Pendapatan", "Total Income") to d.total_pendapatan,
                        tr(appLang, "Total Laba", "Total Profit") to d.total_laba
                    ).forEach { (label, value) ->
                        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                            Text(label, color = theme.textSecondary, fontSize = 13.sp)
                            // Null or non-numeric totals display as 0 Koin.
                            Text("${(value?.toDoubleOrNull() ?: 0.0).formatRp()} Koin", color = theme.textColor, fontWeight = FontWeight.Bold)
                        }
                    }
                }
            }
        }
        // One cell per menu entry; gridItem receives the grid scope and the entry's index.
        items(items.size) { gridItem(this, it) }
    }

    // The dialog shows while apkUrl is non-blank. Clearing it hides the dialog only until the next
    // home visit re-reads the setting.
    if (apkUrl.isNotBlank()) {
        AlertDialog(
            onDismissRequest = { apkUrl = "" },
            title = { Text(tr(appLang, "Update Tersedia", "Update Available")) },
            text = { Text(tr(appLang, "Versi baru aplikasi tersedia. Unduh sekarang?", "A new version of the app is available. Download now?")) },
            confirmButton = {
                TextButton(onClick = {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl)))
                    apkUrl = ""
                }) { Text(tr(appLang, "Unduh", "Download")) }
            },
            dismissButton = { TextButton(onClick = { apkUrl = "" }) { Text(tr(appLang, "Nanti", "Later")) } }
        )
    }
}
