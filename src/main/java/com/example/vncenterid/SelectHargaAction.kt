/*
 * A click action that stores the given price as the current price selection.
 */
package com.example.vncenterid

import androidx.compose.runtime.MutableState

class SelectHargaAction(
    private val harga: HargaData,
    private val selectedHarga: MutableState<HargaData?>
) : () -> Unit {
    override fun invoke() {
        selectedHarga.value = harga
    }
}
