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
internal fun rememberText() = remember { mutableStateOf("") }

@Composable
internal fun AdminField(theme: AppTheme, s: MutableState<String>, label: String) = OutlinedTextField(
    s.value, { s.value = it }, Modifier.fillMaxWidth().padding(vertical = 4.dp), label = { Text(label) },
    colors = OutlinedTextFieldDefaults.colors(
        focusedTextColor = theme.textColor, unfocusedTextColor = theme.textColor,
        focusedContainerColor = theme.inputColor, unfocusedContainerColor = theme.inputColor
    )
)

@Composable
internal fun AdminButton(theme: AppTheme, text: String, enabled: Boolean, onClick: () -> Unit) = Button(
    onClick, Modifier.fillMaxWidth().padding(vertical = 4.dp), enabled,
    colors = ButtonDefaults.buttonColors(containerColor = theme.accentColor)
) { Text(text) }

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
            AdminField(theme, title, tr(lang, "Judul", "Title"))
            AdminField(theme, body, tr(lang, "Isi Pesan", "Message"))
            AdminButton(theme, tr(lang, "Kirim Broadcast", "Send Broadcast"), !isSending.value) {
                isSending.value = true
                scope.launch(Dispatchers.IO) { adminBroadcastSend(title, body, context, lang, isSending) }
            }
        }
    }
}
