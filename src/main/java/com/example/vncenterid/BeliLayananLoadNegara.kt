package com.example.vncenterid

import androidx.compose.runtime.MutableState

suspend fun loadNegara(
    actualServer: Int,
    listNegara: MutableState<List<NegaraData>>,
    isPopupLoading: MutableState<Boolean>
) {
    try {
        val response = ApiClient.instance.getNegara(actualServer)
        if (response.isSuccessful) {
            listNegara.value = response.body()?.data ?: emptyList()
        }
    } catch (e: Exception) {
        // On failure the current country list is kept as it is.
    } finally {
        // Runs on success, HTTP error and exception alike, so the loading flag is always cleared.
        isPopupLoading.value = false
    }
}
