/*
 * Loads the system settings into one text or switch state per field, lets an admin edit them and
 * saves them all together. The LaunchedEffect calls getPengaturan on the IO dispatcher and writes
 * the results on the main dispatcher. unpackTelegramAndApk splits the telegram value into the
 * telegram text, the APK update switch and the download URL. Save hands every state, plus the
 * VNCenterPrefs shared preferences, to savePengaturan on the IO dispatcher.
 */
package com.example.vncenterid

import android.content.Context
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The whole row is toggleable and the Switch gets a null change handler. A tap anywhere on the
 * row, the switch included, therefore flips the state once, through the row.
 */
@Composable
private fun SwitchRow(theme: AppTheme, label: String, s: MutableState<Boolean>) =
    Row(Modifier.toggleable(s.value) { s.value = it }, verticalAlignment = Alignment.CenterVertically) {
        Text(label, Modifier.weight(1f), theme.textColor)
        Switch(s.value, null)
    }

@Composable
fun AdminPengaturanScreen(theme: AppTheme, onBack: () -> Unit) {
    val lang = LocalAppLang.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Remembered, so the preferences are looked up once while this screen stays composed rather
    // than on every recomposition.
    val sharedPref = remember { context.getSharedPreferences("VNCenterPrefs", Context.MODE_PRIVATE) }
    // Starts true, so until the load finishes, or if it fails, the switch shows VNCenterID.
    val isVNCenter = remember { mutableStateOf(true) }
    val showApkUpdate = remember { mutableStateOf(false) }
    val isSaving = remember { mutableStateOf(false) }
    val vnApi = rememberText(); val doApi = rememberText(); val otpApi = rememberText()
    val email = rememberText(); val telegram = rememberText(); val waBot = rememberText()
    val waCs = rememberText(); val feeAdmin = rememberText(); val apkDownloadUrl = rememberText()
    LaunchedEffect(Unit) {
        withContext(Dispatchers.IO) {
            try {
                // A thrown call, a null body or null data leaves every field at its initial value,
                // and no message is shown.
                ApiClient.instance.getPengaturan().body()?.data?.let { d ->
                    withContext(Dispatchers.Main) {
                        // Any provider other than the exact string VNCenterID turns the switch
                        // off, and the label then reads DigitalOlshop.
                        isVNCenter.value = d.provider == "VNCenterID"
                        vnApi.value = d.vn_api; doApi.value = d.do_api; otpApi.value = d.otp_api
                        email.value = d.email; waBot.value = d.wa_bot; waCs.value = d.wa_cs; feeAdmin.value = d.fee_admin
                        // unpackTelegramAndApk turns the single telegram value into three parts,
                        // destructured here into the telegram text, the update switch and the URL.
                        val (t, show, url) = unpackTelegramAndApk(d.telegram)
                        telegram.value = t; showApkUpdate.value = show; apkDownloadUrl.value = url
                    }
                }
            } catch (_: Exception) {}
        }
    }
    Column(Modifier.fillMaxSize()) {
        ScreenHeader(theme, tr(lang, "Pengaturan Sistem", "System Settings"), onBack)
        GlassCard(theme, Modifier.padding(horizontal = 16.dp).verticalScroll(rememberScrollState())) {
            // The label names the provider that the switch currently selects.
            SwitchRow(theme, "Provider: " + if (isVNCenter.value) "VNCenterID" else "DigitalOlshop", isVNCenter)
            ThemedField(theme, vnApi, "API Key VNCenterID")
            ThemedField(theme, doApi, "API Key DigitalOlshop")
            ThemedField(theme, otpApi, "API Key OTP")
            ThemedField(theme, email, "Email")
            ThemedField(theme, waBot, "WA Bot")
            ThemedField(theme, waCs, "WA CS")
            ThemedField(theme, feeAdmin, "Fee Admin")
            ThemedField(theme, telegram, "Telegram")
            SwitchRow(theme, tr(lang, "Tampilkan Update APK", "Show APK Update"), showApkUpdate)
            ThemedField(theme, apkDownloadUrl, tr(lang, "URL Download APK", "APK Download URL"))
            WideButton(theme, tr(lang, "Simpan Pengaturan", "Save Settings"), !isSaving.value) {
                // Set before the launch so the button is disabled while the save runs;
                // savePengaturan receives the flag.
                isSaving.value = true
                scope.launch(Dispatchers.IO) {
                    savePengaturan(sharedPref, telegram, showApkUpdate, apkDownloadUrl, isVNCenter, vnApi, doApi, otpApi, email, waBot, waCs, feeAdmin, context, lang, isSaving)
                }
            }
        }
    }
}
