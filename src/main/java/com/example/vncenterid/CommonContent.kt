/*
 * Provides small shared Compose pieces: a blank placeholder, an offline notice, retry button
 * contents and a list gap. RetryButtonContent and ItemSpacer are extensions on RowScope and
 * LazyItemScope, so they can only be called where those scopes are the receiver, such as inside a
 * Button's content lambda or a LazyColumn item.
 */
package com.example.vncenterid

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Emits nothing, for a composable slot that must be filled but should show no UI.
 */
@Composable
internal fun EmptyContent() {
}

@Composable
internal fun OfflineMessage() {
    Text(
        text = "Aktifkan Wi-Fi atau data seluler, lalu coba kembali. Login, pendaftaran, pemesanan, top up, dan transaksi sementara tidak dapat digunakan.",
        modifier = Modifier.padding(16.dp),
        color = Color(0xFF52647D),
        fontSize = 13.sp,
        textAlign = TextAlign.Center,
        lineHeight = 20.sp
    )
}

@Composable
internal fun RowScope.RetryButtonContent() {
    Text(
        text = "Coba Lagi",
        fontSize = 15.sp,
        fontWeight = FontWeight.Bold
    )
    Spacer(modifier = Modifier.width(8.dp))
    // The icon is left unlabelled for accessibility because the text beside it already names the
    // action.
    Icon(imageVector = Icons.Default.Refresh, contentDescription = null)
}

@Composable
internal fun LazyItemScope.ItemSpacer() {
    Spacer(modifier = Modifier.height(32.dp))
}
