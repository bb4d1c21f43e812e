/*
 * A click action that selects a country, turns on the popup loading flag, and launches a
 * price-list load for that country in the given scope.
 */
package com.example.vncenterid

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SelectNegaraAction(
    private val negara: NegaraData,
    private val coroutineScope: CoroutineScope,
    private val selectedNegara: MutableState<NegaraData?>,
    private val isPopupLoading: MutableState<Boolean>,
    private val actualServer: Int,
    private val selectedLayanan: MutableState<LayananData?>,
    private val listHarga: MutableState<List<HargaData>>,
    private val context: Context,
    private val lang: String
) : () -> Unit {
    override fun invoke() {
        selectedNegara.value = negara
        // Set before launching so the loading state shows at once; loadHargaList clears it in its
        // finally block, even when the load fails.
        isPopupLoading.value = true
        coroutineScope.launch {
            loadHargaList(actualServer, negara, selectedLayanan, listHarga, isPopupLoading, context, lang)
        }
    }
}
