/*
 * On a failed fetch, clears isFetching and shows a long localized toast naming a connection
 * failure or timeout.
 */
package com.example.vncenterid

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

fun reportFetchConnectionFailure(
    context: Context,
    lang: String,
    isFetching: MutableState<Boolean>
) {
    isFetching.value = false
    Toast.makeText(context, tr(lang, "Koneksi Gagal / Request Timeout", "Connection Failed / Request Timeout"), Toast.LENGTH_LONG).show()
}
