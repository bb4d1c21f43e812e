/*
 * Top-up screen: the user enters an amount, createTopupQris creates a QRIS invoice, and its QR
 * image is shown with Check Status and Save QR buttons above the top-up history. QR URLs are kept
 * in the "QrisCache" preferences under qrisCacheKey(userId, invoice). When the screen opens, it
 * reloads history and restores the QR of a pending invoice from that cache. Every network helper
 * runs on the IO dispatcher and is handed the state holders it works with. `isGenerating` and
 * `isChecking` disable their buttons while a call is in progress.
 */
package com.example.vncenterid

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
fun TopupScreen(theme: AppTheme, userId: String, onBack: () -> Unit) {
    val lang = LocalAppLang.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Remembered so the preferences are looked up once; the same file is handed to create, check
    // and cancel.
    val qrisPrefs = remember { context.getSharedPreferences("QrisCache", Context.MODE_PRIVATE) }
    val amount = remember { mutableStateOf("") }
    val isGenerating = remember { mutableStateOf(false) }
    val isChecking = remember { mutableStateOf(false) }
    val invoiceCode = remember { mutableStateOf<String?>(null) }
    val totalAmount = remember { mutableStateOf<Int?>(null) }
    // The total line under the QR shows only when this flag is true and `totalAmount` is not null.
    val showQrisAmount = remember { mutableStateOf(false) }
    val qrUrl = remember { mutableStateOf<String?>(null) }
    val listRiwayat = remember { mutableStateOf<List<LaporanTopupData>>(emptyList()) }
    val isHistoryLoading = remember { mutableStateOf(true) }
    val accent = ButtonDefaults.buttonColors(containerColor = theme.accentColor)

    // Keyed on Unit, so this runs once when the screen enters composition.
    LaunchedEffect(Unit) {
        // History must finish loading first, because the pending-invoice lookup below reads
        // `listRiwayat`.
        withContext(Dispatchers.IO) { fetchTopupHistory(userId, listRiwayat, isHistoryLoading) }
        // The newest pending invoice's QR comes back from the cache.
        val pending = listRiwayat.value.firstOrNull { it.status == "pending" }?.invoice_id ?: return@LaunchedEffect
        // Without a cached URL for that invoice, nothing is restored and the QR card stays hidden.
        qrisPrefs.getString(qrisCacheKey(userId, pending), null)?.let { invoiceCode.value = pending; qrUrl.value = it }
    }

    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
        ScreenHeader(theme, tr(lang, "Top Up Saldo", "Top Up Balance"), onBack)
        GlassCard(theme) {
            ThemedField(theme, amount, tr(lang, "Nominal Top Up", "Top Up Amount"), keyboardType = KeyboardType.Number)
            // Empty or non-integer input, such as "10.000" with a separator, makes the click
            // return without doing anything, so `isGenerating` stays false.
            Button(
                onClick = {
                    val amountInt = amount.value.toIntOrNull() ?: return@Button
                    isGenerating.value = true
                    scope.launch(Dispatchers.IO) {
                        // Both calls run in sequence in one coroutine, so the history reloads only
                        // after invoice creation has finished.
                        createTopupQris(userId, amountInt, qrisPrefs, scope, context, lang, isGenerating, invoiceCode, totalAmount, showQrisAmount, qrUrl)
                        loadTopupHistory(userId, listRiwayat)
                    }
                },
                enabled = !isGenerating.value, modifier = Modifier.fillMaxWidth().padding(top = 8.dp), colors = accent
            ) { Text(if (isGenerating.value) tr(lang, "Memproses...", "Processing...") else tr(lang, "Buat QRIS", "Create QRIS")) }
        }
        // The QR card exists only while `qrUrl` is set; `url` is captured for the save button.
        qrUrl.value?.let { url ->
            GlassCard(theme) {
                Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                    AsyncImage(url, "QRIS", Modifier.size(240.dp))
                    if (showQrisAmount.value) totalAmount.value?.let {
                        Text("Total: ${it.toDouble().formatRp()} Koin", color = theme.textColor, fontWeight = FontWeight.Bold)
                    }
                    // A null invoice code shows as an empty line.
                    Text(invoiceCode.value.orEmpty(), color = theme.textSecondary)
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        Button({
                            isChecking.value = true
                            // `isChecking` is handed over so checkTopupStatus can clear it. The
                            // helper also receives the prefs, `qrUrl`, `amount` and history
                            // holders.
                            scope.launch(Dispatchers.IO) { checkTopupStatus(userId, invoiceCode, context, lang, isChecking, qrisPrefs, qrUrl, amount, listRiwayat) }
                        }, enabled = !isChecking.value, colors = accent) { Text(tr(lang, "Cek Status", "Check Status")) }
                        Button({ scope.launch(Dispatchers.IO) { saveQrisAndNotify(context, url, lang) } }, colors = accent) { Text(tr(lang, "Simpan QR", "Save QR")) }
                    }
                }
            }
        }
        Text(tr(lang, "Riwayat Top Up", "Top Up History"), color = theme.textColor, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 12.dp))
        // The loading text sits above the list rather than replacing it.
        if (isHistoryLoading.value) Text(tr(lang, "Memuat...", "Loading..."), color = theme.textSecondary)
        // History is drawn with forEach inside the scrolling column, so every entry is composed at
        // once.
        listRiwayat.value.forEach { t ->
            GlassCard(theme) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text(t.invoice_id.orEmpty(), color = theme.textColor, fontWeight = FontWeight.Bold)
                        // A null or unparsable `nominal` shows as 0 Koin.
                        Text("${(t.nominal?.toDoubleOrNull() ?: 0.0).formatRp()} Koin", color = theme.textColor)
                        Text(t.status.orEmpty(), color = theme.textSecondary)
                    }
                    // The Cancel action appears only on "pending" entries. It receives the prefs
                    // and the history holder along with the entry.
                    if (t.status == "pending") TextButton({ scope.launch(Dispatchers.IO) { requestTopupCancel(userId, t, context, lang, qrisPrefs, listRiwayat) } }) {
                        Text(tr(lang, "Batalkan", "Cancel"), color = Color(0xFFD32F2F))
                    }
                }
            }
        }
    }
}
