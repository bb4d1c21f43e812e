/*
 * Handles a failed profile-update call by clearing the saving flag and showing a localized
 * connection-error toast.
 */
package com.example.vncenterid

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

// Handler saat gagal koneksi waktu update profil.
internal fun showProfilConnectionError(
    context: Context,
    lang: String,
    isSaving: MutableState<Boolean>
) {
    isSaving.value = false
    Toast.makeText(context, tr(lang, "Error koneksi", "Connection error"), Toast.LENGTH_SHORT).show()
}
