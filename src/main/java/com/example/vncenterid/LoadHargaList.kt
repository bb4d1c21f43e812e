package com.example.vncenterid

import androidx.compose.runtime.MutableState

suspend fun loadHargaList(
    actualServer: Int,
    negara: NegaraData,
    selectedLayanan: MutableState<LayananData?>,
    listHarga: MutableState<List<HargaData>>,
    isPopupLoading: MutableState<Boolean>
) {
    try {
        val response = ApiClient.getInstance().cekHarga(actualServer, selectedLayanan.value!!.kode!!, negara.kode!!)
        // An unsuccessful response leaves the current list unchanged; a null body clears it.
        if (response.isSuccessful) {
            listHarga.value = response.body()?.data ?: emptyList()
        }
    } catch (e: Exception) {
        // On failure the current price list is kept
    } finally {
        // Runs on every path, so the loading flag is always cleared.
        isPopupLoading.value = false
    }
}
