package com.example.vncenterid

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.ui.graphics.vector.ImageVector

@Composable fun BeliLayananScreen(theme: AppTheme, userId: String, activeOrder: MutableState<OrderData?>, onSaldoUpdated: (Double, Boolean) -> Unit, onBack: () -> Unit) {}

@Composable fun layananCardContent(layanan: LayananData, theme: AppTheme, lang: String) {}

