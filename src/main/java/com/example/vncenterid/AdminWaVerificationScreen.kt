package com.example.vncenterid

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.ui.graphics.vector.ImageVector

@Composable fun AdminWaVerificationScreen(theme: AppTheme, adminName: String, onSuccess: () -> Unit, onBack: () -> Unit) {}

