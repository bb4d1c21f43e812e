package com.example.vncenterid

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.ui.graphics.vector.ImageVector

@Composable fun AdminKelolaUserScreen(theme: AppTheme, onBack: () -> Unit) {}

@Composable fun AdminKelolaUserCard(theme: AppTheme, user: UserData, lang: String, editingUser: MutableState<UserData?>, editNama: MutableState<String>, editUsername: MutableState<String>, editEmail: MutableState<String>, editWa: MutableState<String>, editPassword: MutableState<String>, editTambahSaldo: MutableState<String>, editStatus: MutableState<String>) {}

