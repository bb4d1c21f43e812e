/*
 * Lets a user buy an OTP number in three steps: pick a service from the grid for server 2 or 5,
 * pick a country in a dialog, then pick a price and buy. The service list reloads whenever server
 * changes. Grid cells come from BeliLayananItemContent, which gets the selection, dialog and
 * country states, and country rows come from BeliLayananItem, which gets the price list state. Buy
 * hands all selections to buyOrder on the IO dispatcher together with activeOrder and showDialog.
 */
package com.example.vncenterid

import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable fun BeliLayananScreen(theme: AppTheme, userId: String, activeOrder: MutableState<OrderData?>, onSaldoUpdated: (Double, Boolean) -> Unit, onBack: () -> Unit) {
    val lang = LocalAppLang.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Starts on server 2, one of the two values the toggle buttons can set.
    var server by remember { mutableStateOf(2) }
    var loading by remember { mutableStateOf(true) }
    val layanan = remember { mutableStateOf<List<LayananData>>(emptyList()) }
    val selectedLayanan = remember { mutableStateOf<LayananData?>(null) }
    val selectedNegara = remember { mutableStateOf<NegaraData?>(null) }
    val selectedHarga = remember { mutableStateOf<HargaData?>(null) }
    val query = remember { mutableStateOf("") }
    val showDialog = remember { mutableStateOf(false) }
    val isPopupLoading = remember { mutableStateOf(false) }
    val listNegara = remember { mutableStateOf<List<NegaraData>>(emptyList()) }
    val listHarga = remember { mutableStateOf<List<HargaData>>(emptyList()) }
    val isBuying = remember { mutableStateOf(false) }
    // Keyed on server, so switching servers cancels a load still running and fetches the new list.
    LaunchedEffect(server) {
        loading = true
        // A thrown call, a null body or null data all yield an empty list, which the screen shows
        // as "No services".
        layanan.value = withContext(Dispatchers.IO) { try { ApiClient.instance.getLayanan(server).body()?.data } catch (_: Exception) { null } } ?: emptyList()
        loading = false
    }
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        ScreenHeader(theme, tr(lang, "Beli Nomor OTP", "Buy OTP Number"), onBack)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The selected server's button swaps to the accent colour with card-coloured text.
            listOf(2, 5).forEach { s ->
                Button(onClick = { server = s }, colors = ButtonDefaults.buttonColors(if (server == s) theme.accentColor else theme.inputColor, if (server == s) theme.cardColor else theme.textColor)) { Text("Server $s") }
            }
        }
        val items = layanan.value
        // The message appears above the grid while loading or when the list is empty. The grid is
        // still composed, with no cells in the empty case.
        if (loading || items.isEmpty()) Text(if (loading) tr(lang, "Memuat...", "Loading...") else tr(lang, "Layanan kosong", "No services"), color = theme.textSecondary, modifier = Modifier.padding(16.dp))
        val content = BeliLayananItemContent(items, scope, server, theme, selectedLayanan, selectedNegara, selectedHarga, query, showDialog, isPopupLoading, listNegara, lang)
        LazyVerticalGrid(GridCells.Fixed(2), Modifier.fillMaxSize().padding(top = 12.dp), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // Cells are keyed by service code, with null taken as empty, and each cell spans one
            // of the two columns.
            items(items.size, key = ItemsKeyAt({ it.kode ?: "" }, items), span = ItemsSpanAt({ GridItemSpan(1) }, items), contentType = ItemsContentTypeAt(ItemsNullKey, items)) { content(this, it) }
        }
    }
    // Returning early skips the dialog while it is closed; all selections and lists stay
    // remembered.
    if (!showDialog.value) return
    AlertDialog(
        onDismissRequest = { showDialog.value = false },
        containerColor = theme.cardColor,
        title = { Text(selectedLayanan.value?.nama ?: "", color = theme.textColor) },
        text = {
            Column {
                val negara = selectedNegara.value
                // The search field stays until a country is chosen, and the chosen name then
                // replaces it.
                if (negara == null) OutlinedTextField(query.value, { query.value = it }, Modifier.fillMaxWidth(), label = { Text(tr(lang, "Cari negara", "Search country")) }, singleLine = true)
                else Text(negara.nama ?: "", color = theme.textSecondary)
                if (isPopupLoading.value) Text(tr(lang, "Memuat...", "Loading..."), color = theme.textSecondary)
                else if (negara == null) {
                    // Keeps countries whose name contains the query, ignoring case, with a null
                    // name counted as empty, then orders them with NegaraPriorityComparator. An
                    // empty query keeps every country.
                    val list = listNegara.value.filter { it.nama.orEmpty().contains(query.value, true) }.sortedWith(NegaraPriorityComparator())
                    LazyColumn(Modifier.heightIn(max = 360.dp)) {
                        items(list.size, contentType = BeliLayananItemContentType(BeliLayananNullContentType, list)) {
                            BeliLayananItem(it, list, scope, server, theme, selectedNegara, isPopupLoading, selectedLayanan, listHarga)
                        }
                    }
                } else {
                    // HargaItemContent gets the current price list, theme, selectedHarga and lang,
                    // and its Item draws the row at each index.
                    val harga = HargaItemContent(listHarga.value, theme, selectedHarga, lang)
                    LazyColumn(Modifier.heightIn(max = 360.dp)) { items(listHarga.value.size) { with(harga) { Item(it) } } }
                }
            }
        },
        confirmButton = {
            Button(onClick = {
                isBuying.value = true
                scope.launch(Dispatchers.IO) { buyOrder(userId, server, selectedLayanan, selectedNegara, selectedHarga, onSaldoUpdated, lang, context, isBuying, activeOrder, showDialog) }
            }, enabled = selectedHarga.value != null && !isBuying.value, colors = ButtonDefaults.buttonColors(theme.accentColor)) {
                // The tap sets isBuying before launching buyOrder. That flag also disables the
                // button, and so does a null selectedHarga.
                Text(if (isBuying.value) tr(lang, "Memproses...", "Processing...") else tr(lang, "Beli Sekarang", "Buy Now"))
            }
        },
        dismissButton = { TextButton({ showDialog.value = false }) { Text(tr(lang, "Batal", "Cancel"), color = theme.textSecondary) } }
    )
}

/**
 * Draws a service cell's name and code, with a null name shown empty and a null code shown as "-".
 */
@Composable fun layananCardContent(layanan: LayananData, theme: AppTheme, lang: String) {
    Column(Modifier.padding(14.dp)) {
        Text(layanan.nama ?: "", color = theme.textColor, fontWeight = FontWeight.Bold, fontSize = 15.sp)
        Text("${tr(lang, "Kode", "Code")}: ${layanan.kode ?: "-"}", color = theme.textSecondary, fontSize = 12.sp)
    }
}
