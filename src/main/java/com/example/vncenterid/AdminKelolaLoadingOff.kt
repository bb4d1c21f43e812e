/*
 * Clears a shared loading flag so observing Compose UI stops showing progress.
 */
package com.example.vncenterid

import androidx.compose.runtime.MutableState

fun adminKelolaLoadingOff(isLoading: MutableState<Boolean>) {
    isLoading.value = false
}
