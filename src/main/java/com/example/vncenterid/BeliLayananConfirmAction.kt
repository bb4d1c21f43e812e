/*
 * Returns a remembered click handler that opens the country popup for one service: it resets the
 * previous country, price and search, shows the dialog as loading, and loads that server's
 * countries in the given scope.
 */
package com.example.vncenterid

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun rememberBeliLayananConfirmAction(
    layanan: LayananData,
    coroutineScope: CoroutineScope,
    selectedLayanan: MutableState<LayananData?>,
    selectedNegara: MutableState<NegaraData?>,
    selectedHarga: MutableState<HargaData?>,
    searchCountryQuery: MutableState<String>,
    showDialog: MutableState<Boolean>,
    isPopupLoading: MutableState<Boolean>,
    actualServer: Int,
    listNegara: MutableState<List<NegaraData>>
): () -> Unit {
    // Composition locals are read here because the handler runs later, on click, outside
    // composition.
    val context = LocalContext.current
    val lang = LocalAppLang.current
    return remember(
        layanan,
        coroutineScope,
        selectedLayanan,
        selectedNegara,
        selectedHarga,
        searchCountryQuery,
        showDialog,
        isPopupLoading,
        actualServer,
        listNegara
    ) {
        {
            selectedLayanan.value = layanan
            selectedNegara.value = null
            selectedHarga.value = null
            searchCountryQuery.value = ""
            showDialog.value = true
            // Set before the launch so the popup shows loading at once; loadNegara clears it in
            // its finally block, whether loading succeeds or fails.
            isPopupLoading.value = true
            coroutineScope.launch {
                loadNegara(actualServer, listNegara, isPopupLoading, context, lang)
            }
        }
    }
}
