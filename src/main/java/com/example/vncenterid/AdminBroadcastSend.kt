/*
 * Sends an admin broadcast from the current title and body states and reports the result by toast.
 * After the request, work moves to the main thread, where isSendingState is cleared on every path.
 * The input states are emptied only on success, so a failed send keeps the typed text.
 */
package com.example.vncenterid

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun adminBroadcastSend(
    titleState: MutableState<String>,
    bodyState: MutableState<String>,
    context: Context,
    lang: String,
    isSendingState: MutableState<Boolean>
) {
    try {
        val response = ApiClient.instance.broadcastNotif(
            BroadcastRequest(titleState.value, bodyState.value)
        )
        withContext(Dispatchers.Main) {
            isSendingState.value = false
            if (response.isSuccessful && response.body()?.status == "success") {
                // The server's message, when present, replaces the default confirmation text.
                Toast.makeText(context, response.body()?.message ?: tr(lang, "Broadcast Terkirim", "Broadcast Sent"), Toast.LENGTH_LONG).show()
                titleState.value = ""
                bodyState.value = ""
            } else {
                Toast.makeText(context, tr(lang, "Gagal mengirim broadcast", "Failed to send broadcast"), Toast.LENGTH_SHORT).show()
            }
        }
    } catch (_: Exception) {
        withContext(Dispatchers.Main) {
            // Reset here too, so that isSendingState does not stay true after the call throws.
            isSendingState.value = false
            Toast.makeText(context, tr(lang, "Koneksi Error", "Connection Error"), Toast.LENGTH_SHORT).show()
        }
    }
}
