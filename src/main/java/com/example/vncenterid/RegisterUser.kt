/*
 * Sends the registration form to the API and hands the outcome to handlers on the main thread. The
 * five state values are read once into a request. Any exception goes to showRegisterServerError
 * instead, whether it comes from the request or from handleRegisterResult itself.
 */
package com.example.vncenterid

import android.content.Context

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun registerUser(
        waCode: MutableState<String>,
        fullName: MutableState<String>,
        username: MutableState<String>,
        email: MutableState<String>,
        password: MutableState<String>,
        context: Context,
        lang: String,
        onNavigateToLogin: () -> Unit,
        step: MutableState<Int>
) {
    try {
        val req =
                RegisterRequest(
                        waCode.value,
                        fullName.value,
                        username.value,
                        email.value,
                        password.value
                )
        val res = ApiClient.instance.register(req)
        // The handlers get the Context and the step state, so they run on Dispatchers.Main
        // whatever dispatcher the caller uses.
        withContext(Dispatchers.Main) {
            handleRegisterResult(res, context, lang, onNavigateToLogin, step)
        }
    } catch (_: Exception) {
        withContext(Dispatchers.Main) { showRegisterServerError(context, lang, step) }
    }
}
