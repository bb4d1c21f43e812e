/*
 * Sends the edited user form to the server and reports the outcome. The form states are read into
 * an UpdatePembeliRequest and posted through ApiClient with the "update" action. Then, on the main
 * dispatcher, the saving flag is cleared and a toast is shown in the chosen language. On success
 * the edit target is cleared and the user list is reloaded via loadUsers. On any exception the
 * flag is also cleared and a connection error toast is shown.
 */
package com.example.vncenterid

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AdminKelolaUserSave(
    private val editTambahSaldoState: MutableState<String>,
    private val editingUserState: MutableState<UserData?>,
    private val editNamaState: MutableState<String>,
    private val editUsernameState: MutableState<String>,
    private val editEmailState: MutableState<String>,
    private val editWaState: MutableState<String>,
    private val editPasswordState: MutableState<String>,
    private val editStatusState: MutableState<String>,
    private val context: Context,
    private val lang: String,
    private val isSavingState: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val isLoadingState: MutableState<Boolean>,
    private val listUsersState: MutableState<List<UserData>>
) {
    suspend operator fun invoke() {
        try {
            // Thousands separators are stripped before parsing the balance top-up
            val saldo = editTambahSaldoState.value.replace(".", "").replace(",", "").toDoubleOrNull() ?: 0.0
            // For example "1.500.000" parses to 1500000.0. Blank or non-numeric text gives 0.0,
            // and "1,5" becomes 15.0 because commas are dropped too.
            val request = UpdatePembeliRequest(
                id = editingUserState.value?.id ?: "",
                nama_lengkap = editNamaState.value,
                username = editUsernameState.value,
                email = editEmailState.value,
                nomor_wa = editWaState.value,
                password_baru = editPasswordState.value.ifEmpty { null },
                tambah_saldo = saldo,
                status = editStatusState.value
            )
            // Runs on the caller's dispatcher, and UI states are only changed inside the Main
            // blocks below.
            val response = ApiClient.instance.updatePembeli("update", request)
            withContext(Dispatchers.Main) {
                isSavingState.value = false
                // Success needs both an HTTP success code and a body status of "success".
                // Otherwise the failure toast shows and the form stays open.
                if (response.isSuccessful && response.body()?.status == "success") {
                    Toast.makeText(context, tr(lang, "Data pengguna berhasil diperbarui", "User data updated successfully"), Toast.LENGTH_SHORT).show()
                    editingUserState.value = null
                    loadUsers(coroutineScope, isLoadingState, listUsersState)
                } else {
                    Toast.makeText(context, tr(lang, "Gagal memperbarui pengguna", "Failed to update user"), Toast.LENGTH_SHORT).show()
                }
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                isSavingState.value = false
                Toast.makeText(context, tr(lang, "Koneksi Error", "Connection Error"), Toast.LENGTH_SHORT).show()
            }
        }
    }
}
