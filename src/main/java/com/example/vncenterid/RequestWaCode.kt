/*
 * Asks the API for a WhatsApp verification code for registration and stores the returned code,
 * admin number and message text in Compose state. All state changes and Toasts happen on
 * Dispatchers.Main. Every path, failures included, sets isGenerating back to false. Only a success
 * with a non-empty admin number moves step to 1 and turns on isChecking.
 */
package com.example.vncenterid

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun requestWaCode(
    context: Context,
    lang: String,
    isGenerating: MutableState<Boolean>,
    waCode: MutableState<String>,
    adminWa: MutableState<String>,
    waText: MutableState<String>,
    step: MutableState<Int>,
    isChecking: MutableState<Boolean>
) {
    try {
        val res = ApiClient.instance.requestWa(RequestWaRequest("register"))
        withContext(Dispatchers.Main) {
            isGenerating.value = false
            // Success needs both a successful HTTP response and a body status of "success". A
            // response with any other status shows the failure Toast.
            if (res.isSuccessful && res.body()?.status == "success") {
                // Missing body fields are stored as empty strings.
                waCode.value = res.body()?.code ?: ""
                adminWa.value = res.body()?.admin_wa ?: ""
                waText.value = res.body()?.text ?: ""
                // With no admin number, the code and text are still stored, but step and
                // isChecking stay unchanged.
                if (adminWa.value.isEmpty()) {
                    Toast.makeText(
                        context,
                        tr(
                            lang,
                            "Nomor WA Admin belum diatur di sistem.",
                            "Admin WhatsApp number is not configured."
                        ),
                        Toast.LENGTH_LONG
                    )
                        .show()
                } else {
                    // completeRegisterCheck is the counterpart that moves step on to 2 and clears
                    // isChecking.
                    step.value = 1
                    isChecking.value = true
                }
            } else {
                Toast.makeText(
                    context,
                    tr(
                        lang,
                        "Gagal terhubung ke sistem verifikasi",
                        "Failed to connect to verification system"
                    ),
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
        }
    } catch (_: Exception) {
        // Request failures end up here, as do exceptions from the main-thread block above.
        // isGenerating is still reset so the loading state ends.
        withContext(Dispatchers.Main) {
            isGenerating.value = false
            Toast.makeText(
                context,
                tr(lang, "Koneksi Error", "Connection Error"),
                Toast.LENGTH_SHORT
            )
                .show()
        }
    }
}
