package com.example.vncenterid

import androidx.compose.runtime.MutableState

/**
 * Loads the selected user into the edit fields. Password and top-up always start empty so a
 * previous edit's input never carries over.
 */
internal class AdminKelolaUserEditReset(
    private val u: UserData,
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
        editingUserState.value = u
        editNamaState.value = u.nama_lengkap ?: ""
        editUsernameState.value = u.username ?: ""
        editEmailState.value = u.email ?: ""
        editWaState.value = u.nomor_wa ?: ""
        editPasswordState.value = ""
        editTambahSaldoState.value = ""
        // A user with no status is shown as "aktif".
        editStatusState.value = u.status ?: "aktif"
    }
}
