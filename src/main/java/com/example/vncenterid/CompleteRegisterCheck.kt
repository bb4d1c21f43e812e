/*
 * Moves the registration flow to step 2 and clears the checking flag.
 */
package com.example.vncenterid

import androidx.compose.runtime.MutableState

fun completeRegisterCheck(step: MutableState<Int>, isChecking: MutableState<Boolean>) {
    step.value = 2
    isChecking.value = false
}
