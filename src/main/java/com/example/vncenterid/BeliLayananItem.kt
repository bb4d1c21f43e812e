/*
 * Renders one tappable country row in a lazy list: a round flag image, the country name and a
 * trailing arrow, followed by a faint divider. Tapping runs a SelectNegaraAction built from this
 * row's item together with the caller's shared mutable states (selected country, popup loading
 * flag, selected service, price list). Any effect of a tap therefore reaches the caller through
 * those state holders, not through a return value.
 */
package com.example.vncenterid

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import kotlinx.coroutines.CoroutineScope

@Composable
fun LazyItemScope.BeliLayananItem(
    index: Int,
    items: List<NegaraData>,
    coroutineScope: CoroutineScope,
    actualServer: Int,
    theme: AppTheme,
    selectedNegara: MutableState<NegaraData?>,
    isPopupLoading: MutableState<Boolean>,
    selectedLayanan: MutableState<LayananData?>,
    listHarga: MutableState<List<HargaData>>
) {
    // Throws if index is outside items, so the caller must only pass positions that exist in this
    // list.
    val item = items[index]
    val context = LocalContext.current
    val lang = LocalAppLang.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                    onClick = remember(item, coroutineScope, actualServer) {
                        // Only item, coroutineScope and actualServer are remember keys, so new
                        // state holders, context or lang passed with the same keys leave the
                        // earlier action and what it captured in place.
                        SelectNegaraAction(item, coroutineScope, selectedNegara, isPopupLoading, actualServer, selectedLayanan, listHarga, context, lang)
                    }
            )
            .padding(vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The inputColor background sits behind the flag inside the 28dp circle and shows
            // wherever the loaded image does not cover it.
            AsyncImage(
                model = getCountryFlagUrl(item.nama, item.logo),
                contentDescription = item.nama,
                modifier = Modifier
                    .size(28.dp)
                    .clip(CircleShape)
                    .background(theme.inputColor)
                    .border(
                        1.dp,
                        theme.textSecondary.copy(alpha = 0.2f),
                        CircleShape
                    ),
                contentScale = ContentScale.Crop
            )
            Spacer(Modifier.width(12.dp))
            // A null country name renders as empty text rather than failing.
            Text(
                text = item.nama ?: "",
                color = theme.textColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
        }
        // contentDescription is null, so accessibility services treat the arrow as decoration.
        Icon(
            imageVector = Icons.Default.KeyboardArrowRight,
            contentDescription = null,
            tint = theme.textSecondary
        )
    }
    // The divider is emitted after the Row, so it lies outside the clickable area.
    Divider(color = theme.textSecondary.copy(alpha = 0.1f))
}
