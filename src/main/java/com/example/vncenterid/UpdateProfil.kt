/*
 * Builds a multipart profile update from the form state and sends it. The response goes to
 * handleProfilSaveResult, and any exception goes to showProfilConnectionError. Both run on the
 * main thread because they show toasts and write Compose state.
 */
package com.example.vncenterid

import android.content.Context
import android.net.Uri

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

// Kirim update profil; password dan foto hanya dikirim bila diisi.
internal suspend fun updateProfil(
    userId: String,
    context: Context,
    name: MutableState<String>,
    user: MutableState<String>,
    pass: MutableState<String>,
    imageUri: MutableState<Uri?>,
    lang: String,
    userPhoto: String,
    onSaved: (String, String, String) -> Unit,
    isSaving: MutableState<Boolean>
) {
    try {
        val idBody = userId.toRequestBody("text/plain".toMediaTypeOrNull())
        val nameBody = name.value.toRequestBody("text/plain".toMediaTypeOrNull())
        val userBody = user.value.toRequestBody("text/plain".toMediaTypeOrNull())
        // An empty password gives a null part, which leaves the password out of the request.
        val passBody = if (pass.value.isNotEmpty()) pass.value.toRequestBody("text/plain".toMediaTypeOrNull()) else null
        // The photo part exists only if an image is chosen and uriToFile returns a file; it is
        // sent under the field "foto" with that file's name.
        val part = imageUri.value?.let { uri ->
            uriToFile(context, uri)?.let { f ->
                MultipartBody.Part.createFormData("foto", f.name, f.asRequestBody("image/*".toMediaTypeOrNull()))
            }
        }
        // A failure here or in the earlier steps lands in the catch.
        val res = ApiClient.instance.updateProfilUniversal(idBody, nameBody, userBody, passBody, part)
        withContext(Dispatchers.Main) { handleProfilSaveResult(res, context, lang, userPhoto, onSaved, isSaving, name, user) }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) { showProfilConnectionError(context, lang, isSaving) }
    }
}
