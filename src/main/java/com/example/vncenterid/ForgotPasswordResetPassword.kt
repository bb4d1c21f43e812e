/*
 * Sends the code and new password held in Compose states to resetPassword, then on the main
 * dispatcher ends the resetting state and shows a toast. Success needs both an HTTP success code
 * and a body status of "success", and only then does it navigate to login. Otherwise the toast
 * shows messages.error or message from a JSON error body, or the localized default.
 */
package com.example.vncenterid

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun forgotPasswordResetPassword(
    waCode: MutableState<String>,
    newPassword: MutableState<String>,
    context: Context,
    lang: String,
    onNavigateToLogin: () -> Unit,
    isResetting: MutableState<Boolean>
) {
    try {
        val res = ApiClient.instance.resetPassword(ResetPassRequest(waCode.value, newPassword.value))
        withContext(Dispatchers.Main) {
            // Cleared before branching so every response, success or failure, ends the resetting
            // state.
            isResetting.value = false
            if (res.isSuccessful && res.body()?.status == "success") {
                Toast.makeText(context, tr(lang, "Password Berhasil Diubah!", "Password Changed Successfully!"), Toast.LENGTH_LONG).show()
                onNavigateToLogin()
            } else {
                // Extract the specific error message from the error body
                val defaultError = tr(lang, "Gagal mengubah password", "Failed to change password")
                var errorMessage = defaultError
                try {
                    // A 2xx reply whose status is not "success" has no error body, so this is
                    // empty and the default message stays.
                    val errorBody = res.errorBody()?.string() ?: ""
                    if (errorBody.isNotEmpty()) {
                        val jsonObj = org.json.JSONObject(errorBody)
                        // "messages" takes priority: if it exists without "error", "message" is
                        // not checked and the default is kept.
                        if (jsonObj.has("messages")) {
                            val messages = jsonObj.getJSONObject("messages")
                            if (messages.has("error")) {
                                errorMessage = messages.getString("error")
                            }
                        } else if (jsonObj.has("message")) {
                            errorMessage = jsonObj.getString("message")
                        }
                    }
                } catch (e: Exception) {}
                Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show()
            }
        }
    } catch (e: Exception) {
        // Exceptions from the call skip the block above, so isResetting must also be cleared here.
        withContext(Dispatchers.Main) { isResetting.value = false; Toast.makeText(context, tr(lang, "Koneksi Error", "Connection Error"), Toast.LENGTH_SHORT).show() }
    }
}
