/*
 * Shows a short toast about a connection failure, worded in the language given by lang.
 */
package com.example.vncenterid

import android.content.Context
import android.widget.Toast

internal suspend fun showConnectionProblemToast(context: Context, lang: String) {
    Toast.makeText(context, tr(lang, "Koneksi bermasalah", "Connection problem"), Toast.LENGTH_SHORT).show()
}
