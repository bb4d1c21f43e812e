package com.example.vncenterid

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

// Advances the shown progress in small steps until it reaches 0.9; completion sets it to 1.0.
suspend fun runFetchProgress(fetchProgress: MutableState<Float>) {
    var p = 0f
    // About 18 steps of 250 ms, roughly 4.5 s. Float rounding may add one.
    while (p < 0.9f) {
        delay(250)
        p += 0.05f
        // State writes run on the main dispatcher.
        withContext(Dispatchers.Main) {
            fetchProgress.value = p
        }
    }
}
