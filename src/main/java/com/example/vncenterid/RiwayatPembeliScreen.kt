package com.example.vncenterid

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.ui.graphics.vector.ImageVector

@Composable fun RiwayatPembeliScreen(theme: AppTheme, userId: String, activeOrder: MutableState<OrderData?>, onBack: () -> Unit) {}

class RiwayatPembeliOrderClick(private val isActiveOrder: Boolean, private val data: LaporanOTPData, private val openedOrder: MutableState<LaporanOTPData?>) : () -> Unit { override fun invoke() {} }

@Composable fun RiwayatPembeliCardContent(data: LaporanOTPData, theme: AppTheme, isActiveOrder: Boolean, lang: String) {}

