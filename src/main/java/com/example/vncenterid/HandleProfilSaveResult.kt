/*
 * Turns a profile-update response into user feedback: it clears the saving flag, shows a localized
 * toast, and on a "success" status passes the edited name, photo and username to onSaved.
 */
package com.example.vncenterid

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

// Handler response update profil.
internal fun handleProfilSaveResult(
    res: retrofit2.Response<ProfilUpdateResponse>,
    context: Context,
    lang: String,
    userPhoto: String,
    onSaved: (String, String, String) -> Unit,
    isSaving: MutableState<Boolean>,
    name: MutableState<String>,
    user: MutableState<String>
) {
    // Cleared before the status check, so the flag drops on both success and failure.
    isSaving.value = false
    if (res.isSuccessful && res.body()?.status == "success") {
        Toast.makeText(context, tr(lang, "Profil Berhasil Disimpan!", "Profile Saved Successfully!"), Toast.LENGTH_SHORT).show()
        // The photo falls back to userPhoto when the body has no foto.
        onSaved(name.value, res.body()?.foto ?: userPhoto, user.value)
    } else {
        val msg = res.body()?.message?.let { "${tr(lang, "Gagal", "Failed")}: $it" } ?: tr(lang, "Gagal menyimpan profil", "Failed to save profile")
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}
