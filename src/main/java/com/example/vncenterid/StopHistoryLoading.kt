/*
 * Marks topup history loading as finished by setting the flag to false.
 */
package com.example.vncenterid

import androidx.compose.runtime.MutableState

internal suspend fun stopHistoryLoading(isHistoryLoading: MutableState<Boolean>) {
    isHistoryLoading.value = false
}
