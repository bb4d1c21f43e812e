/*
 * Renders one purchase-history entry as a grid card, whose click is enabled only while the entry's
 * status is "menunggu". The click handler comes from RiwayatPembeliOrderClick, which is given the
 * entry and the caller's shared openedOrder state. The card body is delegated to
 * RiwayatPembeliCardContent, which also receives the active flag and the language.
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

@Composable
fun LazyGridItemScope.RiwayatPembeliItem(
    index: Int,
    items: List<LaporanOTPData>,
    theme: AppTheme,
    openedOrder: MutableState<LaporanOTPData?>,
    lang: String
) {
    val data = items[index]
    // This is an exact, case-sensitive string comparison, so any other status value leaves the
    // card not clickable.
    val isActiveOrder = data.status == "menunggu"
    // The handler is keyed on isActiveOrder and data. It is reused across recompositions and
    // rebuilt only when either of them changes.
    val onClick = remember(isActiveOrder, data) {
        RiwayatPembeliOrderClick(isActiveOrder, data, openedOrder)
    }

    // Card riwayat memakai warna tema; hanya pesanan yang masih menunggu yang bisa diklik.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = isActiveOrder, onClick = onClick),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = theme.cardColor),
        border = BorderStroke(1.dp, theme.textSecondary.copy(alpha = 0.1f))
    ) {
        RiwayatPembeliCardContent(
            data = data,
            theme = theme,
            isActiveOrder = isActiveOrder,
            lang = lang
        )
    }
}
