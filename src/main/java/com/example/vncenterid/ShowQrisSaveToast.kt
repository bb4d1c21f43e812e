/*
 * Shows a long toast saying whether the QRIS image was saved, passing Indonesian and English
 * wording with the given lang to tr.
 */
package com.example.vncenterid

import android.content.Context
import android.widget.Toast

internal fun showQrisSaveToast(context: Context, saved: Boolean, lang: String) {
    // The saved flag picks both texts, Indonesian first and English second.
    Toast.makeText(
        context,
        tr(
            lang,
            if (saved) {
                "QRIS berhasil disimpan ke galeri"
            } else {
                "Gagal menyimpan gambar QRIS"
            },
            if (saved) {
                "QRIS saved to gallery"
            } else {
                "Failed to save QRIS image"
            }
        ),
        Toast.LENGTH_LONG
    ).show()
}
