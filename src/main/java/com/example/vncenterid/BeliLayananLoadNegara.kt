package com.example.vncenterid

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadNegara(
    actualServer: Int,
    listNegara: MutableState<List<NegaraData>>,
    isPopupLoading: MutableState<Boolean>,
    context: Context,
    lang: String
) {
    try {
        val response = ApiClient.instance.getNegara(actualServer)
        if (response.isSuccessful) {
            // A null body or data clears the list; an unsuccessful status keeps the previous list and says so.
            listNegara.value = response.body()?.data ?: emptyList()
        } else {
            withContext(Dispatchers.Main) { showConnectionProblemToast(context, lang) }
        }
    } catch (e: Exception) {
        // On failure the current country list is kept as it is, and the user is told.
        withContext(Dispatchers.Main) { showConnectionProblemToast(context, lang) }
    } finally {
        // Runs on success, HTTP error and exception alike, so the loading flag is always cleared.
        isPopupLoading.value = false
    }
}
