/*
 * Places an order from the current service, country and price selections, then passes the API
 * response to a result handler, or any exception to an error handler, each on the main thread.
 */
package com.example.vncenterid

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun buyOrder(
    userId: String,
    actualServer: Int,
    selectedLayanan: MutableState<LayananData?>,
    selectedNegara: MutableState<NegaraData?>,
    selectedHarga: MutableState<HargaData?>,
    onSaldoUpdated: (Double, Boolean) -> Unit,
    lang: String,
    context: Context,
    isBuying: MutableState<Boolean>,
    activeOrder: MutableState<OrderData?>,
    showDialog: MutableState<Boolean>
) {
    try {
        // A missing service, country or price selection, or a null service or country code, throws
        // here and goes to the error path below; a null provider id or USD price is sent as an
        // empty string.
        val request = OrderRequest(
            userId,
            actualServer,
            selectedLayanan.value!!.kode!!,
            selectedNegara.value!!.kode!!,
            selectedHarga.value!!.provider_id ?: "",
            selectedHarga.value!!.price_usd ?: "",
            selectedHarga.value!!.harga.toString()
        )

        val response = ApiClient.instance.orderOtp(request)
        withContext(Dispatchers.Main) {
            showBuyOrderResult(response, onSaldoUpdated, lang, context, isBuying, activeOrder, selectedHarga, showDialog)
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            showBuyOrderError(context, lang, isBuying)
        }
    }
}
