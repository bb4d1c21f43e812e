/*
 * Reports a settings save with a short toast: success needs both an HTTP 2xx response and a body
 * status of exactly "success", so a null body counts as a failure.
 */
package com.example.vncenterid

import android.content.Context
import android.widget.Toast
import retrofit2.Response

fun showPengaturanSaveResult(resp: Response<BaseResponse>, context: Context, lang: String) {
    if (resp.isSuccessful && resp.body()?.status == "success") {
        Toast.makeText(context, tr(lang, "Pengaturan & Update APK Tersimpan!", "Settings & APK Update Saved!"), Toast.LENGTH_SHORT).show()
    } else {
        Toast.makeText(context, tr(lang, "Gagal menyimpan", "Failed to save"), Toast.LENGTH_SHORT).show()
    }
}
