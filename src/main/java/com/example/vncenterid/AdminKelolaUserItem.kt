/*
 * Renders one user from a list as a glass-styled card, called by index inside a lazy list. The
 * class holds the list, theme, language and edit states and hands the same state objects to every
 * card, so all cards share one selected user and one set of edit fields.
 */
package com.example.vncenterid

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class AdminKelolaUserItem(
    private val items: List<UserData>,
    private val theme: AppTheme,
    private val lang: String,
    private val editingUser: MutableState<UserData?>,
    private val editNama: MutableState<String>,
    private val editUsername: MutableState<String>,
    private val editEmail: MutableState<String>,
    private val editWa: MutableState<String>,
    private val editPassword: MutableState<String>,
    private val editTambahSaldo: MutableState<String>,
    private val editStatus: MutableState<String>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or the list lookup throws.
        val user = items[index]
        GlassCard(theme = theme) {
            AdminKelolaUserCard(
                theme = theme,
                user = user,
                lang = lang,
                editingUser = editingUser,
                editNama = editNama,
                editUsername = editUsername,
                editEmail = editEmail,
                editWa = editWa,
                editPassword = editPassword,
                editTambahSaldo = editTambahSaldo,
                editStatus = editStatus
            )
        }
    }
}
