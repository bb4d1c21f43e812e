/*
 * Shows one placed order, waits for its OTP and lets the user cancel it while no OTP has come. The
 * LaunchedEffect keyed on the order calls checkOrder on the IO dispatcher every three seconds and
 * writes any returned CheckData into data. Both the OTP card and the cancel button read that data.
 * Cancelling hands the order to activeOrderCancel with a callback that passes the price and false
 * to onSaldoUpdated and then closes the screen.
 */
package com.example.vncenterid

import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable fun ActiveOrderScreen(theme: AppTheme, userId: String, order: OrderData, onSaldoUpdated: (Double, Boolean) -> Unit, onClose: () -> Unit) {
    val lang = LocalAppLang.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // An empty or unparseable price string becomes 0.0, so the card shows zero and the cancel
    // callback reports zero. For example, "1500" gives 1500.0.
    val harga = order.harga.toDoubleOrNull() ?: 0.0
    // Keyed on order, so a different order starts with no data instead of showing the previous
    // order's OTP.
    var data by remember(order) { mutableStateOf<CheckData?>(null) }
    val isCancelling = remember { mutableStateOf(false) }
    LaunchedEffect(order) {
        // The loop stops only once a response carries a non-null otp. A response with data but a
        // null otp still replaces data, and polling goes on.
        while (data?.otp == null) {
            try {
                // A null body or null data leaves the previous value in place. Exceptions are
                // swallowed, so one failed check does not end polling.
                withContext(Dispatchers.IO) { ApiClient.instance.checkOrder(CheckOrderRequest(userId, order.order_id, order.server)).body()?.data }?.let { data = it }
            } catch (_: Exception) {}
            // The wait is skipped on the pass that found the OTP, so the loop exits at once.
            if (data?.otp == null) delay(3000)
        }
    }
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        ScreenHeader(theme, tr(lang, "Pesanan Aktif", "Active Order"), onClose)
        GlassCard(theme) {
            Text(order.layanan ?: "", color = theme.textSecondary)
            Text(order.nomor_hp ?: "", color = theme.textColor, fontSize = 26.sp, fontWeight = FontWeight.Black)
            Text("${harga.formatRp()} Koin", color = theme.accentColor, fontWeight = FontWeight.Bold)
        }
        GlassCard(theme) {
            val otp = data?.otp
            if (otp == null) Text(tr(lang, "Menunggu SMS...", "Waiting for SMS..."), color = theme.textSecondary)
            else {
                Text("OTP", color = theme.textSecondary)
                Text(otp, color = theme.accentColor, fontSize = 32.sp, fontWeight = FontWeight.Black)
                Text(data?.sms ?: "", color = theme.textColor)
            }
        }
        // The button is shown only while no OTP has arrived. isCancelling is set before the launch
        // and handed to activeOrderCancel, and it disables the button so a second tap cannot start
        // another cancel.
        if (data?.otp == null) Button(onClick = {
            isCancelling.value = true
            scope.launch(Dispatchers.IO) { activeOrderCancel(userId, order, context, lang, { onSaldoUpdated(harga, false); onClose() }, isCancelling) }
        }, Modifier.fillMaxWidth(), enabled = !isCancelling.value, colors = ButtonDefaults.buttonColors(theme.accentColor)) {
            Text(if (isCancelling.value) tr(lang, "Membatalkan...", "Cancelling...") else tr(lang, "Batalkan Pesanan", "Cancel Order"))
        }
        OutlinedButton(onClose, Modifier.fillMaxWidth()) { Text(tr(lang, "Tutup", "Close"), color = theme.textColor) }
    }
}
