package com.example.vncenterid

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.ui.graphics.vector.ImageVector

@Composable fun TopupScreen(theme: AppTheme, userId: String, onBack: () -> Unit) {}

