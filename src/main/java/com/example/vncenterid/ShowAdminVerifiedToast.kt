/*
 * Shows a short localized toast for successful admin verification, then runs the onVerified
 * callback.
 */
package com.example.vncenterid

import android.content.Context
import android.widget.Toast

fun showAdminVerifiedToast(context: Context, lang: String, onVerified: () -> Unit) {
    Toast.makeText(
        context,
        tr(lang, "Verifikasi Admin Berhasil!", "Admin Verification Successful!"),
        Toast.LENGTH_SHORT
    ).show()
    onVerified()
}
