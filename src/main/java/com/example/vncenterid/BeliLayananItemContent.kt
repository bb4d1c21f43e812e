/*
 * Draws one cell of a service grid as a clickable, rounded card, and a lazy grid calls an instance
 * once for each index. Each call picks the service at that index and builds its click action from
 * the caller's shared selection, search, dialog, loading and country-list states. It then hands
 * the service, theme and language to the card body. Those states belong to the caller, and the
 * instance only passes them on.
 */
package com.example.vncenterid

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

class BeliLayananItemContent(
    private val items: List<LayananData>,
    private val coroutineScope: CoroutineScope,
    private val actualServer: Int,
    private val theme: AppTheme,
    private val selectedLayanan: MutableState<LayananData?>,
    private val selectedNegara: MutableState<NegaraData?>,
    private val selectedHarga: MutableState<HargaData?>,
    private val searchCountryQuery: MutableState<String>,
    private val showDialog: MutableState<Boolean>,
    private val isPopupLoading: MutableState<Boolean>,
    private val listNegara: MutableState<List<NegaraData>>,
    private val lang: String
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // Throws IndexOutOfBoundsException if the grid asks for an index past the end of items, so
        // the grid's item count must match items.size.
        val layanan = items[index]
        
        // The confirm action is remembered on every captured value, so it never holds stale state.
        val onClick = rememberBeliLayananConfirmAction(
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
        )

        // The card spans the cell width, and its border uses the secondary text colour at 20%
        // opacity.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick),
            colors = CardDefaults.cardColors(
                containerColor = theme.cardColor
            ),
            shape = RoundedCornerShape(12.dp),
            border = BorderStroke(1.dp, theme.textSecondary.copy(alpha = 0.2f))
        ) {
            layananCardContent(layanan, theme, lang)
        }
    }

}
