/*
 * Lets an admin type a title and a message and send them as a broadcast. Both fields are
 * remembered text states. The send button sets isSending and then launches adminBroadcastSend on
 * the IO dispatcher with the fields, context, language and that flag, and the button stays
 * disabled while the flag is true.
 */
package com.example.vncenterid

import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Composable
fun AdminBroadcastScreen(theme: AppTheme, onBack: () -> Unit) {
    val lang = LocalAppLang.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val title = rememberText()
    val body = rememberText()
    val isSending = remember { mutableStateOf(false) }
    Column(Modifier.fillMaxSize()) {
        ScreenHeader(theme, tr(lang, "Broadcast", "Broadcast"), onBack)
        GlassCard(theme, Modifier.padding(horizontal = 16.dp)) {
            ThemedField(theme, title, tr(lang, "Judul", "Title"))
            ThemedField(theme, body, tr(lang, "Isi Pesan", "Message"), singleLine = false)
            WideButton(theme, tr(lang, "Kirim Broadcast", "Send Broadcast"), !isSending.value) {
                // Set on the main thread before the launch, so a quick second tap already finds
                // the button disabled.
                isSending.value = true
                scope.launch(Dispatchers.IO) { adminBroadcastSend(title, body, context, lang, isSending) }
            }
        }
    }
}
