/*
 * Lists users for an admin and edits one at a time in a dialog. The list is loaded into listUsers
 * through loadUsers, and each row is drawn by the AdminKelolaUserItem lambda. Each card's Edit
 * handler comes from AdminKelolaUserEditReset. A non-null editingUser opens the dialog, whose
 * fields are the edit states held by this screen. Save runs the AdminKelolaUserSave action on the
 * IO dispatcher; that action was built with isSaving, the loading flag and the list state.
 */
package com.example.vncenterid

import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Composable
fun AdminKelolaUserScreen(theme: AppTheme, onBack: () -> Unit) {
    val lang = LocalAppLang.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val isLoading = remember { mutableStateOf(false) }
    val isSaving = remember { mutableStateOf(false) }
    val listUsers = remember { mutableStateOf<List<UserData>>(emptyList()) }
    val editingUser = remember { mutableStateOf<UserData?>(null) }
    // These states are created once for the screen and reused for every user. The row cards and
    // the save action receive the same states, so the dialog always edits one shared set of
    // fields.
    val editNama = rememberText(); val editUsername = rememberText(); val editEmail = rememberText()
    val editWa = rememberText(); val editPassword = rememberText(); val editTambahSaldo = rememberText()
    val editStatus = rememberText()
    // Keyed on Unit, so the load starts once when the screen enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) { loadUsers(scope, isLoading, listUsers) }
    val users = listUsers.value
    // Rebuilt on each recomposition from the current users snapshot, so row content follows
    // listUsers.
    val item = AdminKelolaUserItem(users, theme, lang, editingUser, editNama, editUsername, editEmail, editWa, editPassword, editTambahSaldo, editStatus)
    Column(Modifier.fillMaxSize()) {
        ScreenHeader(theme, tr(lang, "Kelola User", "Manage Users"), onBack)
        if (isLoading.value) LinearProgressIndicator(Modifier.padding(horizontal = 16.dp), theme.accentColor)
        LazyColumn(Modifier.padding(horizontal = 16.dp)) {
            // Rows are keyed by user id through AdminKelolaUserItemsKey, and a null id is taken as
            // an empty string.
            items(
                users.size,
                key = AdminKelolaUserItemsKey({ (it as UserData).id ?: "" }, users),
                contentType = AdminKelolaUserItemsContentType(AdminKelolaUserItemsNoop, users)
            ) { item(this, it) }
        }
    }
    // The dialog exists only while editingUser is set. Dismissing it or pressing Cancel clears
    // editingUser, which removes the dialog.
    if (editingUser.value != null) {
        // Captures every edit state, the saving and loading flags, the scope and the list, so the
        // save action can run outside composition.
        val save = AdminKelolaUserSave(editTambahSaldo, editingUser, editNama, editUsername, editEmail, editWa, editPassword, editStatus, context, lang, isSaving, scope, isLoading, listUsers)
        AlertDialog(
            onDismissRequest = { editingUser.value = null },
            title = { Text(tr(lang, "Edit Pengguna", "Edit User")) },
            text = {
                Column(Modifier.verticalScroll(rememberScrollState())) {
                    ThemedField(theme, editNama, tr(lang, "Nama Lengkap", "Full Name"))
                    ThemedField(theme, editUsername, "Username")
                    ThemedField(theme, editEmail, "Email")
                    ThemedField(theme, editWa, tr(lang, "Nomor WA", "WhatsApp Number"))
                    ThemedField(theme, editPassword, tr(lang, "Password Baru", "New Password"))
                    ThemedField(theme, editTambahSaldo, tr(lang, "Tambah Saldo", "Add Balance"))
                    Row {
                        // The chips write the raw values "aktif" or "nonaktif" into editStatus. A
                        // chip is selected only when editStatus equals its value exactly, so any
                        // other stored status leaves both chips unselected.
                        listOf("aktif" to tr(lang, "Aktif", "Active"), "nonaktif" to tr(lang, "Nonaktif", "Inactive")).forEach { (s, label) ->
                            FilterChip(editStatus.value == s, { editStatus.value = s }, { Text(label) }, Modifier.padding(end = 8.dp))
                        }
                    }
                }
            },
            confirmButton = {
                TextButton({ isSaving.value = true; scope.launch(Dispatchers.IO) { save() } }, enabled = !isSaving.value) { Text(tr(lang, "Simpan", "Save")) }
            },
            dismissButton = { TextButton({ editingUser.value = null }) { Text(tr(lang, "Batal", "Cancel")) } }
        )
    }
}

/**
 * Draws one user's details, with fallbacks for missing fields, and an Edit button whose click
 * handler is built by AdminKelolaUserEditReset from the user and every edit state.
 */
@Composable
fun AdminKelolaUserCard(theme: AppTheme, user: UserData, lang: String, editingUser: MutableState<UserData?>, editNama: MutableState<String>, editUsername: MutableState<String>, editEmail: MutableState<String>, editWa: MutableState<String>, editPassword: MutableState<String>, editTambahSaldo: MutableState<String>, editStatus: MutableState<String>) {
    // The tag embeds the id through a string template, so a user with a null id gets the tag
    // user_null.
    Row(Modifier.testTag("user_${user.id}"), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(user.nama_lengkap ?: "-", color = theme.textColor, fontWeight = FontWeight.Bold)
            listOf("@${user.username ?: ""}", "WA: ${user.nomor_wa ?: "-"}", user.email ?: "-", "Status: ${user.status ?: "-"}")
                .forEach { Text(it, color = theme.textSecondary) }
            // saldo arrives as a string, and a null or unparseable value is shown as 0.0. For
            // example, "25000" is formatted as 25000.0.
            Text("${tr(lang, "Saldo", "Balance")}: ${(user.saldo?.toDoubleOrNull() ?: 0.0).formatRp()} Koin", color = theme.accentColor, fontWeight = FontWeight.SemiBold)
        }
        TextButton(AdminKelolaUserEditReset(user, editingUser, editNama, editUsername, editEmail, editWa, editPassword, editTambahSaldo, editStatus)) {
            Text("Edit", color = theme.accentColor)
        }
    }
}
