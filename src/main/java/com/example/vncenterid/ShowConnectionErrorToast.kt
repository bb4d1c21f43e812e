/*
 * Shows a short toast with the connection error text, chosen by lang.
 */
package com.example.vncenterid

import android.content.Context
import android.widget.Toast

fun showConnectionErrorToast(context: Context, lang: String) {
    Toast.makeText(context, tr(lang, "Error koneksi", "Connection error"), Toast.LENGTH_SHORT).show()
}
