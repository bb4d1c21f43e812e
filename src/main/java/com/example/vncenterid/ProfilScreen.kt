package com.example.vncenterid

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.ui.graphics.vector.ImageVector

@Composable fun ProfilScreen(theme: AppTheme, userId: String, userName: String, userUsername: String, userFotoUrl: String, onProfileUpdate: (String, String, String) -> Unit, onBack: () -> Unit) {}

