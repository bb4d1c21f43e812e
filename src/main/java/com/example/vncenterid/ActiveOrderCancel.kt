/*
 * Asks the server to cancel an active order, then reports the outcome on the main thread. The
 * request is made in the calling coroutine; the reply switches to Main to clear isCancelling, show
 * a localized toast and, on success, pass the order back through onBack. Any exception from the
 * call goes to showConnectionError instead.
 */
package com.example.vncenterid

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun activeOrderCancel(
    userId: String,
    order: OrderData,
    context: Context,
    lang: String,
    onBack: (OrderData) -> Unit,
    isCancelling: MutableState<Boolean>
) {
    try {
        val response = ApiClient.instance.cancelOrder(
            CancelOrderRequest(
                userId = userId,
                order_id = order.order_id,
                server = order.server,
                harga = order.harga
            )
        )
        withContext(Dispatchers.Main) {
            isCancelling.value = false
            // Success needs both an HTTP success code and a body status of "success"; a 2xx reply
            // with any other status takes the failure branch.
            if (response.isSuccessful && response.body()?.status == "success") {
                Toast.makeText(context, tr(lang, "Pesanan Dibatalkan", "Order Cancelled"), Toast.LENGTH_SHORT).show()
                onBack(order)
            } else {
                // The server's message is preferred; the fixed text is used when the body or its
                // message is null.
                val msg = response.body()?.message ?: tr(lang, "Gagal, minimal tunggu 2 menit", "Failed, wait at least 2 minutes")
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
            }
        }
    } catch (_: Exception) {
        withContext(Dispatchers.Main) {
            showConnectionError(context, lang, isCancelling)
        }
    }
}
