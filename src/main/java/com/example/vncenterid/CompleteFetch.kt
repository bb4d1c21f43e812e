/*
 * Finishes a fetch: sets progress to 1.0, pauses, clears isFetching, then shows a long toast.
 */
package com.example.vncenterid

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import retrofit2.Response

suspend fun completeFetch(
    context: Context,
    res: Response<BaseResponse>,
    lang: String,
    fetchProgress: MutableState<Float>,
    isFetching: MutableState<Boolean>
) {
    fetchProgress.value = 1.0f
    // The 400 ms pause keeps the full progress value visible before isFetching is cleared.
    delay(400)
    isFetching.value = false
    // Uses the localized default when the body or its message is null.
    val msg = res.body()?.message ?: tr(lang, "Selesai ditarik", "Fetch completed")
    Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
}
