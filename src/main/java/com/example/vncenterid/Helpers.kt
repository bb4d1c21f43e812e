/*
 * Shared helpers used across screens: network checks through ConnectivityManager, Indonesian
 * number formatting, picking and saving QR payloads, copying picked content into the cache, and
 * packing the APK update flag and URL into the single telegram setting. loadUsers fetches on
 * Dispatchers.IO and hands the result back on Dispatchers.Main. The order-result helpers take the
 * screen's MutableState holders and clear the busy flag before anything else.
 */
package com.example.vncenterid

import android.content.ContentValues
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.Uri
import android.provider.MediaStore
import android.util.Base64
import android.widget.Toast
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import retrofit2.Response
import java.io.File
import java.util.Locale

fun hasValidatedInternet(context: Context): Boolean {
    // A missing ConnectivityManager, or no capabilities for the active network (for example, when
    // there is no network at all), counts as offline.
    val cm = context.getSystemService(ConnectivityManager::class.java) ?: return false
    val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
    // VALIDATED is checked rather than INTERNET, so a connected network that failed the system's
    // connectivity check still counts as offline.
    return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
}

// Reports every change of the default network's validated state.
fun checkInternet(context: Context, onResult: (Boolean) -> Unit) {
    val cm = context.getSystemService(ConnectivityManager::class.java) ?: return
    cm.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
        override fun onCapabilitiesChanged(network: Network, caps: NetworkCapabilities) =
            onResult(caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))

        override fun onLost(network: Network) = onResult(false)
    })
}

suspend fun retryConnection(context: Context, onResult: (Boolean) -> Unit) {
    // The check runs on IO, and onResult then runs back in the caller's context, so a caller on
    // Main may update UI state inside it.
    val online = withContext(Dispatchers.IO) { hasValidatedInternet(context) }
    onResult(online)
}

/**
 * The id-ID locale groups digits with dots, and the format rounds to no decimals, so 1234567.4
 * gives "1.234.567".
 */
fun Double.formatRp(): String = String.format(Locale("id", "ID"), "%,.0f", this)

/**
 * A null or blank logo yields null; any other logo string is returned unchanged.
 */
fun getCountryFlagUrl(nama: String?, logo: String?): String? = logo?.takeIf { it.isNotBlank() }

// The first QR field that the backend filled.
fun qrisPayload(vararg fields: String?): String? = fields.firstOrNull { !it.isNullOrBlank() }

/**
 * Example: userId "7" and invoice "INV1" give "qris_7_INV1".
 */
fun qrisCacheKey(userId: String, invoice: String): String = "qris_${userId}_$invoice"

// Saves the QR (an image URL, or a data: URI) into the gallery.
suspend fun saveQrisImageToGallery(context: Context, image: String): Boolean = withContext(Dispatchers.IO) {
    // Any exception, whether from decoding, the download or the resolver, ends in false instead of
    // propagating.
    try {
        // For a data: URI, only the part after the first comma is decoded as Base64, so the
        // media-type prefix is dropped.
        val bytes = if (image.startsWith("data:")) {
            Base64.decode(image.substringAfter(","), Base64.DEFAULT)
        } else {
            // Any other string is treated as a URL and fetched with a blocking OkHttp call, which
            // runs on the IO context entered above.
            OkHttpClient().newCall(Request.Builder().url(image).build()).execute().use { it.body!!.bytes() }
        }
        val values = ContentValues().apply {
            // The millisecond timestamp gives each save its own display name.
            put(MediaStore.Images.Media.DISPLAY_NAME, "QRIS_${System.currentTimeMillis()}.png")
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        }
        val resolver = context.contentResolver
        // A null insert or a null output stream reports false instead of throwing.
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return@withContext false
        resolver.openOutputStream(uri)?.use { it.write(bytes) } ?: return@withContext false
        true
    } catch (_: Exception) {
        false
    }
}

fun uriToFile(context: Context, uri: Uri): File? = try {
    val file = File(context.cacheDir, "upload_${System.currentTimeMillis()}.jpg")
    // If openInputStream returns null, nothing is copied and the file is never created.
    context.contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
    // Both a missing file and an empty copy give null, so callers get a file only when it has
    // content.
    file.takeIf { it.exists() && it.length() > 0 }
} catch (_: Exception) {
    null
}

// The backend keeps one Telegram field; the APK update flag and URL travel inside it.
fun packTelegramAndApk(telegram: String, show: Boolean, url: String): String =
    "${telegram.trim()}||${if (show) "1" else "0"}||${url.trim()}"

/**
 * Example: "t||1||u" gives ("t", true, "u"), while a plain "t" gives ("t", false, ""). split
 * always returns at least one element, so parts[0] exists even for an empty string.
 */
fun unpackTelegramAndApk(packed: String): Triple<String, Boolean, String> {
    val parts = packed.split("||")
    return Triple(parts[0], parts.getOrNull(1) == "1", parts.getOrNull(2).orEmpty())
}

fun loadUsers(scope: CoroutineScope, isLoading: MutableState<Boolean>, listUsers: MutableState<List<UserData>>) {
    // The flag is set on the caller's thread before the launch, so loading shows at once.
    isLoading.value = true
    scope.launch(Dispatchers.IO) {
        try {
            val response = ApiClient.instance.getPembeli()
            // Both outcomes are handed to Main. Any exception from the call goes to
            // adminKelolaLoadingOff instead of the loaded handler.
            withContext(Dispatchers.Main) { adminKelolaUsersLoaded(response, listUsers, isLoading) }
        } catch (_: Exception) {
            withContext(Dispatchers.Main) { adminKelolaLoadingOff(isLoading) }
        }
    }
}

// onSaldoUpdated gets the price and true: the order's price leaves the saldo.
fun showBuyOrderResult(
    response: Response<OrderResponse>,
    onSaldoUpdated: (Double, Boolean) -> Unit,
    lang: String,
    context: Context,
    isBuying: MutableState<Boolean>,
    activeOrder: MutableState<OrderData?>,
    selectedHarga: MutableState<HargaData?>,
    showDialog: MutableState<Boolean>
) {
    // Cleared first, so the buy button is enabled again on success and on failure alike.
    isBuying.value = false
    val order = response.body()?.data
    if (response.isSuccessful && response.body()?.status == "success" && order != null) {
        // The amount comes from the selected price if one is still set, else from the order's
        // harga string parsed, else 0.0. For example, harga "2500" with no selection deducts
        // 2500.0.
        onSaldoUpdated(selectedHarga.value?.harga ?: (order.harga.toDoubleOrNull() ?: 0.0), true)
        selectedHarga.value = null
        showDialog.value = false
        activeOrder.value = order
        Toast.makeText(context, tr(lang, "Pesanan Berhasil", "Order Successful"), Toast.LENGTH_SHORT).show()
    } else {
        // When the HTTP call failed, body() is null and the generic text shows. A successful reply
        // whose status is not "success" shows the server's message if it sent one.
        val msg = response.body()?.message ?: tr(lang, "Gagal membuat pesanan", "Failed to create order")
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
    }
}

fun showBuyOrderError(context: Context, lang: String, isBuying: MutableState<Boolean>) {
    // For thrown errors the busy flag is also cleared before the toast, matching the failure
    // branch above.
    isBuying.value = false
    Toast.makeText(context, tr(lang, "Koneksi Error", "Connection Error"), Toast.LENGTH_SHORT).show()
}
