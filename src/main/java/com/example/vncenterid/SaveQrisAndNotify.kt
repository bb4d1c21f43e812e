/*
 * Saves a QRIS image to the gallery, then shows the outcome in a toast.
 */
package com.example.vncenterid

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun saveQrisAndNotify(context: Context, imageToSave: String, lang: String) {
    val saved = saveQrisImageToGallery(context, imageToSave)
    // The save runs on the caller's dispatcher; the toast is shown on the main thread.
    withContext(Dispatchers.Main) {
        showQrisSaveToast(context, saved, lang)
    }
}
