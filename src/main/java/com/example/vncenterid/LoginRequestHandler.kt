/*
 * Logs a user in by sending the phone number, password and FCM token through ApiClient, then
 * applies the result to Compose state on the main dispatcher. A successful reply saves or clears
 * the stored credentials according to rememberMe and passes six user fields to onLoginSuccess. Any
 * other reply produces an error message, and any exception produces a connection-failure message.
 * isLoading is set to false on every path but is never set to true here.
 */
package com.example.vncenterid

import android.content.SharedPreferences

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * Mengirim permintaan login, lalu memperbarui state UI di main thread:
 * menyimpan atau menghapus kredensial tersimpan sesuai "remember me",
 * memanggil onLoginSuccess, atau menampilkan pesan galat.
 */
internal suspend fun performLogin(
    fcmToken: String,
    noWa: MutableState<String>,
    password: MutableState<String>,
    sharedPref: SharedPreferences,
    onLoginSuccess: (String, String, String, String, String, String) -> Unit,
    lang: String,
    isLoading: MutableState<Boolean>,
    rememberMe: MutableState<Boolean>,
    errorMessage: MutableState<String>
) {
    try {
        val loginReq = LoginRequest(
            nomor_handphone = noWa.value,
            password = password.value,
            fcm_token = fcmToken
        )
        val response = ApiClient.instance.login(loginReq)

        // Kembali ke main thread untuk memperbarui state Compose
        withContext(Dispatchers.Main) {
            isLoading.value = false
            when {
                // Both an HTTP success and a body status of exactly "success" are needed. A 2xx
                // reply with any other status, or with a null body, goes to the error branch.
                response.isSuccessful && response.body()?.status == "success" -> {
                    if (rememberMe.value) {
                        sharedPref.edit()
                            .putBoolean("remember_me", true)
                            .putString("saved_no_wa", noWa.value)
                            .putString("saved_password", password.value)
                            .apply()
                    } else {
                        // When remember me is unchecked, all three keys are removed, so nothing is
                        // left for a later prefill.
                        sharedPref.edit()
                            .remove("remember_me")
                            .remove("saved_no_wa")
                            .remove("saved_password")
                            .apply()
                    }

                    // Memasukkan data dari body dengan aman menggunakan Elvis Operator (?:)
                    val userData = response.body()?.data
                    // Each missing field gets a default. The username falls back to the typed
                    // phone number, and the balance falls back to the string "0".
                    val id = userData?.id ?: ""
                    val nama = userData?.nama_lengkap ?: "Pengguna"
                    val role = userData?.role ?: "pembeli"
                    val foto = userData?.foto ?: ""
                    val username = userData?.username ?: noWa.value
                    val saldo = userData?.saldo ?: "0"

                    onLoginSuccess(id, nama, role, foto, username, saldo)
                }
                else -> {
                    // The message is chosen in rising priority: first this default, then the error
                    // body's text, then the body's message. For example,
                    // {"messages":{"error":"X"}} in the error body shows X.
                    var errorMessageText = tr(lang, "Nomor WhatsApp atau Password salah!", "Invalid WhatsApp Number or Password!")
                    // An error body that is not valid JSON is ignored, so the default text stays.
                    try {
                        val errorJsonString = response.errorBody()?.string() ?: ""
                        if (errorJsonString.isNotEmpty()) {
                            val jsonObject = JSONObject(errorJsonString)
                            if (jsonObject.has("messages")) {
                                val messagesObj = jsonObject.getJSONObject("messages")
                                if (messagesObj.has("error")) errorMessageText = messagesObj.getString("error")
                            } else if (jsonObject.has("message")) {
                                errorMessageText = jsonObject.getString("message")
                            }
                        }
                    } catch (e: Exception) {  }

                    // A body message, when present, overrides anything read from the error body.
                    val bodyMessage = response.body()?.message
                    if (bodyMessage != null) errorMessageText = bodyMessage

                    errorMessage.value = errorMessageText
                }
            }
        }

    } catch (e: Exception) {
        // Every exception ends up here, including one thrown inside the main-thread block above,
        // such as from onLoginSuccess. Each one is reported as a connection failure.
        withContext(Dispatchers.Main) {
            isLoading.value = false
            errorMessage.value = tr(lang, "Gagal terhubung ke server.", "Failed to connect to server.")
        }
    }
}
