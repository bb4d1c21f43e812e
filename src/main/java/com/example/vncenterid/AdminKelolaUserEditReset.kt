/*
 * Loads one user's current fields into the edit form states when invoked, so the form opens
 * pre-filled for that user.
 */
package com.example.vncenterid

import androidx.compose.runtime.MutableState

internal class AdminKelolaUserEditReset(
    private val user: UserData,
    private val editingUserState: MutableState<UserData?>,
    private val editNamaState: MutableState<String>,
    private val editUsernameState: MutableState<String>,
    private val editEmailState: MutableState<String>,
    private val editWaState: MutableState<String>,
    private val editPasswordState: MutableState<String>,
    private val editTambahSaldoState: MutableState<String>,
    private val editStatusState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        editingUserState.value = user
        editNamaState.value = user.nama_lengkap ?: ""
        editUsernameState.value = user.username ?: ""
        editEmailState.value = user.email ?: ""
        editWaState.value = user.nomor_wa ?: ""
        // Password and top-up always start blank, and the save step sends a blank password as
        // null.
        editPasswordState.value = ""
        editTambahSaldoState.value = ""
        // A user with no status shows as "aktif" in the form.
        editStatusState.value = user.status ?: "aktif"
    }
}
