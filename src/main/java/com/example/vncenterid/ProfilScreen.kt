/*
 * Edits the signed-in user's name, username, password and photo. The fields start from the values
 * passed in, and a picked image replaces the shown photo on screen only. Save sets isSaving and
 * hands every state holder, plus userFotoUrl and onProfileUpdate, to updateProfil on
 * Dispatchers.IO. The screen scrolls vertically and returns through onBack in its header.
 */
package com.example.vncenterid

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Composable
fun ProfilScreen(theme: AppTheme, userId: String, userName: String, userUsername: String, userFotoUrl: String, onProfileUpdate: (String, String, String) -> Unit, onBack: () -> Unit) {
    val lang = LocalAppLang.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Seeded once from the arguments; later changes to userName or userUsername do not overwrite
    // what the user typed.
    val name = remember { mutableStateOf(userName) }
    val user = remember { mutableStateOf(userUsername) }
    // Starts empty; the field label tells the user that leaving it empty keeps the current
    // password.
    val pass = remember { mutableStateOf("") }
    // Stays null until a picture is chosen, and is passed on only when Save is pressed.
    val imageUri = remember { mutableStateOf<Uri?>(null) }
    val isSaving = remember { mutableStateOf(false) }
    // GetContent returns null when the user backs out, which leaves any earlier pick in place.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri -> if (uri != null) imageUri.value = uri }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
        ScreenHeader(theme, tr(lang, "Profil", "Profile"), onBack)
        GlassCard(theme) {
            Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                // A picked URI wins over the stored URL. A blank URL becomes null, so no image is
                // loaded and only the background circle shows.
                AsyncImage(
                    model = imageUri.value ?: userFotoUrl.ifBlank { null }, contentDescription = null, contentScale = ContentScale.Crop,
                    modifier = Modifier.size(96.dp).clip(CircleShape).background(theme.inputColor).clickable { picker.launch("image/*") }
                )
                TextButton({ picker.launch("image/*") }) { Text(tr(lang, "Ganti Foto", "Change Photo"), color = theme.accentColor) }
            }
            ThemedField(theme, name, tr(lang, "Nama Lengkap", "Full Name"))
            ThemedField(theme, user, "Username")
            ThemedField(theme, pass, tr(lang, "Password Baru (kosongkan jika tidak diganti)", "New Password (leave empty to keep)"), true)
            // isSaving is set before the launch, so the button disables and its label switches to
            // the saving text right away; updateProfil receives the flag too.
            Button(
                onClick = {
                    isSaving.value = true
                    scope.launch(Dispatchers.IO) { updateProfil(userId, context, name, user, pass, imageUri, lang, userFotoUrl, onProfileUpdate, isSaving) }
                },
                enabled = !isSaving.value, modifier = Modifier.fillMaxWidth().padding(top = 8.dp), colors = ButtonDefaults.buttonColors(containerColor = theme.accentColor)
            ) { Text(if (isSaving.value) tr(lang, "Menyimpan...", "Saving...") else tr(lang, "Simpan", "Save")) }
        }
    }
}
