/*
 * Sets the saving flag back to false, ending the UI's saving state.
 */
package com.example.vncenterid

import androidx.compose.runtime.MutableState

fun resetSavingState(isSaving: MutableState<Boolean>) {
    isSaving.value = false
}
