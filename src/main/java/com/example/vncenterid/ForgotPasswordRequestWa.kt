/*
 * Calls requestWa with RequestWaRequest("reset"), then switches to the main dispatcher to hand the
 * response, or a failure, to the handlers that update the shared Compose states.
 */
package com.example.vncenterid

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun forgotPasswordRequestWa(
    context: Context,
    lang: String,
    isGenerating: MutableState<Boolean>,
    waCode: MutableState<String>,
    adminWa: MutableState<String>,
    waText: MutableState<String>,
    isChecking: MutableState<Boolean>
) {
    try {
        val res = ApiClient.instance.requestWa(RequestWaRequest("reset"))
        withContext(Dispatchers.Main) { forgotPasswordWaResult(res, context, lang, isGenerating, waCode, adminWa, waText, isChecking) }
    } catch (e: Exception) {
        // Any exception from the request lands here, and only isGenerating is passed on to the
        // error handler.
        withContext(Dispatchers.Main) { forgotPasswordConnectionError(context, lang, isGenerating) }
    }
}
