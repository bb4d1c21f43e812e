/*
 * Shows one home-menu entry, picked by index from a list of id/title/icon entries, as a clickable
 * Material card whose layout depends on the user role. The instance is called like a composable
 * with a grid item scope and an index. The title and icon go to HomeCardContent or
 * HomeTileContent, and a tap reports the entry's id to onMenuClick.
 */
package com.example.vncenterid

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

/**
 * Satu item menu pada grid HomeScreen. Pembeli mendapat kartu lebar penuh,
 * peran lain mendapat ubin dengan rasio 1.2.
 */
class HomeScreenGridItem(
    private val items: List<Pair<String, Pair<String, ImageVector>>>,
    private val userRole: String,
    private val onMenuClick: (String) -> Unit,
    private val theme: AppTheme,
    private val lang: String
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, i: Int) {
        // The index must lie within items, or this lookup throws.
        val (id, details) = items[i]
        val (title, icon) = details
        if (userRole == "pembeli") {
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = remember(onMenuClick, id) { { onMenuClick(id) } }),
                shape = RoundedCornerShape(20.dp),
                colors = CardDefaults.cardColors(containerColor = theme.cardColor),
                border = BorderStroke(1.dp, theme.textSecondary.copy(alpha = 0.1f))
            ) {
                HomeCardContent(theme = theme, title = title, icon = icon, lang = lang)
            }
        } else {
            // Any role other than "pembeli" gets a tile whose height is its width divided by 1.2,
            // so a tile 120 dp wide is 100 dp tall. It has a transparent container and no border.
            Card(
                modifier = Modifier
                    .aspectRatio(1.2f)
                    .clickable(onClick = remember(onMenuClick, id) { { onMenuClick(id) } }),
                shape = RoundedCornerShape(24.dp),
                colors = CardDefaults.cardColors(containerColor = Color.Transparent)
            ) {
                HomeTileContent(theme = theme, icon = icon, title = title)
            }
        }
    }
}
