package com.example.vncenterid

import androidx.compose.runtime.MutableState

suspend fun loadNegaraNested(
    actualServer: Int,
    listNegara: MutableState<List<NegaraData>>,
    isPopupLoading: MutableState<Boolean>
) {
    try {
        val response = ApiClient.instance.getNegara(actualServer)
        if (response.isSuccessful) {
            // A null body or data clears the list; an unsuccessful status keeps the previous list.
            listNegara.value = response.body()?.data ?: emptyList()
        }
    } catch (e: Exception) {
        // On failure the current country list is kept as it is.
    } finally {
        isPopupLoading.value = false
    }
}
