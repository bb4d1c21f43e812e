/*
 * Shows the user's purchase history in a single-column lazy grid and lets active orders be
 * reopened. On first composition, loadRiwayatPembeli fills `list` on the IO dispatcher, and
 * `loading` turns false afterwards even if that call fails. Tapping a card goes through
 * RiwayatPembeliOrderClick, which records the order in `openedOrder` only for active orders. A
 * LaunchedEffect then turns that record into an OrderData written to the caller's `activeOrder`.
 * RiwayatPembeliCardContent draws one card with a translated status, phone number, any OTP, and
 * the price in Koin.
 */
package com.example.vncenterid

import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable fun RiwayatPembeliScreen(theme: AppTheme, userId: String, activeOrder: MutableState<OrderData?>, onBack: () -> Unit) {
    val lang = LocalAppLang.current
    val list = remember { mutableStateOf<List<LaporanOTPData>>(emptyList()) }
    val openedOrder = remember { mutableStateOf<LaporanOTPData?>(null) }
    // Starts true so "Loading..." shows before the first fetch returns.
    var loading by remember { mutableStateOf(true) }
    LaunchedEffect(Unit) {
        // Exceptions are swallowed, so after a failure the screen shows "No history yet" rather
        // than an error.
        withContext(Dispatchers.IO) { try { loadRiwayatPembeli(userId, list) } catch (_: Exception) {} }
        loading = false
    }
    // Runs once per distinct opened order. Missing fields fall back to an empty order id, server 2
    // and price "0", while `nomor_hp` and `layanan` pass through unchanged.
    openedOrder.value?.let { o -> LaunchedEffect(o) { activeOrder.value = OrderData(o.order_id ?: "", o.server ?: 2, o.harga ?: "0", o.nomor_hp, o.layanan) } }
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        ScreenHeader(theme, tr(lang, "Riwayat Pembelian", "Purchase History"), onBack)
        val items = list.value
        // One line serves both cases: "Loading..." while fetching, and the empty-history text once
        // loading ends with no items. The grid is still composed below it.
        if (loading || items.isEmpty()) Text(if (loading) tr(lang, "Memuat...", "Loading...") else tr(lang, "Belum ada riwayat", "No history yet"), color = theme.textSecondary, modifier = Modifier.padding(16.dp))
        LazyVerticalGrid(GridCells.Fixed(1), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            // Each item is keyed by its `order_id`, with null read as an empty string, and the
            // span lambda gives every item the full line width.
            items(items.size, RiwayatPembeliItemKey({ it.order_id ?: "" }, items), RiwayatPembeliSpan({ s, _ -> GridItemSpan(s.maxLineSpan) }, items), RiwayatPembeliContentType(RiwayatPembeliNullKey, items)) {
                RiwayatPembeliItem(it, items, theme, openedOrder, lang)
            }
        }
    }
}

/**
 * Taps on orders that are not active do nothing, because only an active order is written to
 * `openedOrder`.
 */
class RiwayatPembeliOrderClick(private val isActiveOrder: Boolean, private val data: LaporanOTPData, private val openedOrder: MutableState<LaporanOTPData?>) : () -> Unit { override fun invoke() { if (isActiveOrder) openedOrder.value = data } }

@Composable fun RiwayatPembeliCardContent(data: LaporanOTPData, theme: AppTheme, isActiveOrder: Boolean, lang: String) {
    Column(Modifier.padding(16.dp)) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            Text(data.layanan ?: "", color = theme.textColor, fontWeight = FontWeight.Bold)
            // The three known server statuses get translated labels; any other status is shown
            // raw, and a null status as an empty string.
            Text(when (data.status) {
                "menunggu" -> tr(lang, "Menunggu", "Waiting")
                "selesai" -> tr(lang, "Selesai", "Completed")
                "dibatalkan" -> tr(lang, "Dibatalkan", "Cancelled")
                else -> data.status ?: ""
            }, color = if (isActiveOrder) theme.accentColor else theme.textSecondary, fontSize = 12.sp)
        }
        Text(data.nomor_hp ?: "", color = theme.textColor, fontSize = 16.sp)
        // The OTP line appears only when `otp_code` is present and not blank.
        data.otp_code?.takeIf { it.isNotBlank() }?.let { Text("OTP: $it", color = theme.accentColor, fontWeight = FontWeight.Bold) }
        // A null or unparsable `harga` shows as 0. The tests expect 5000 to read "5.000 Koin".
        Text("${(data.harga?.toDoubleOrNull() ?: 0.0).formatRp()} Koin · ${data.created_at ?: ""}", color = theme.textSecondary, fontSize = 12.sp)
        // The hint appears on exactly the cards the click handler will open.
        if (isActiveOrder) Text(tr(lang, "Ketuk untuk membuka", "Tap to open"), color = theme.accentColor, fontSize = 12.sp)
    }
}
