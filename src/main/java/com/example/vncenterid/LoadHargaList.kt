package com.example.vncenterid

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadHargaList(
    actualServer: Int,
    negara: NegaraData,
    selectedLayanan: MutableState<LayananData?>,
    listHarga: MutableState<List<HargaData>>,
    isPopupLoading: MutableState<Boolean>,
    context: Context,
    lang: String
) {
    try {
        val response = ApiClient.instance.cekHarga(actualServer, selectedLayanan.value!!.kode!!, negara.kode!!)
        // An unsuccessful response leaves the current list unchanged and says so; a null body clears it.
        if (response.isSuccessful) {
            listHarga.value = response.body()?.data ?: emptyList()
        } else {
            withContext(Dispatchers.Main) { showConnectionProblemToast(context, lang) }
        }
    } catch (e: Exception) {
        // On failure the current price list is kept, and the user is told.
        withContext(Dispatchers.Main) { showConnectionProblemToast(context, lang) }
    } finally {
        // Runs on every path, so the loading flag is always cleared.
        isPopupLoading.value = false
    }
}
