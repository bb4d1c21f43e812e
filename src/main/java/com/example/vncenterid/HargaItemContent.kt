/*
 * Draws one selectable price row for a lazy list. Each row looks up its HargaData by index and
 * shows its name, stock and coin price. Tapping a row writes that entry into the shared
 * selectedHarga state. Because every row reads that same state, a tap recomposes the rows and
 * moves the highlight to the tapped entry.
 */
package com.example.vncenterid

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class HargaItemContent(
    private val items: List<HargaData>,
    private val theme: AppTheme,
    private val selectedHarga: MutableState<HargaData?>,
    private val lang: String
) {
    @Composable
    fun LazyItemScope.Item(index: Int) {
        val h = items[index]
        // Selection is decided by equals, so any entries that compare equal are all highlighted
        // together.
        val isSelected = selectedHarga.value == h
        Row(
            modifier = Modifier.fillMaxWidth()
                .clickable { selectedHarga.value = h }
                .background(if (isSelected) theme.inputColor else Color.Transparent, RoundedCornerShape(12.dp))
                .border(1.dp, if (isSelected) theme.accentColor else theme.textSecondary.copy(alpha = 0.1f), RoundedCornerShape(12.dp))
                .padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column {
                Text(h.nama, color = theme.textColor, fontWeight = FontWeight.Bold, fontSize = 14.sp)
                Text("${tr(lang, "Stok", "Stock")}: ${h.stok}", color = theme.textSecondary, fontSize = 12.sp)
            }
            Text("${h.harga.formatRp()} Koin", color = theme.accentColor, fontWeight = FontWeight.Black, fontSize = 16.sp)
        }
        // Placed after each row, this adds an 8dp gap below every entry, including the last one.
        Spacer(modifier = Modifier.height(8.dp))
    }
}
