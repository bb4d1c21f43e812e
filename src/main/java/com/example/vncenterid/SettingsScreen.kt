/*
 * Draws the settings page: one radio row per theme from getAllThemes, two language rows, and a
 * logout button. The screen keeps no state of its own. The selected theme index and language
 * arrive as parameters, and every tap is only reported through a callback. A new selection
 * therefore appears only after the caller recomposes this screen with changed parameters.
 */
package com.example.vncenterid

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun SettingsScreen(theme: AppTheme, currentThemeIndex: Int, appLang: String, onThemeChange: (Int) -> Unit, onLanguageChange: (String) -> Unit, onLogout: () -> Unit, onBack: () -> Unit) {
    val lang = LocalAppLang.current
    @Composable
    fun Choice(label: String, selected: Boolean, onClick: () -> Unit) = Row(Modifier.fillMaxWidth().selectable(selected, onClick = onClick), verticalAlignment = Alignment.CenterVertically) {
        RadioButton(selected, null, colors = RadioButtonDefaults.colors(selectedColor = theme.accentColor, unselectedColor = theme.textSecondary))
        Text(label, color = theme.textColor)
    }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
        ScreenHeader(theme, tr(lang, "Pengaturan", "Settings"), onBack)
        GlassCard(theme) {
            Text(tr(lang, "Tema", "Theme"), color = theme.textColor, fontWeight = FontWeight.Bold)
            // A theme is identified by its position in getAllThemes. If that list is reordered, a
            // stored index would select a different theme.
            getAllThemes().forEachIndexed { i, t -> Choice(t.name, i == currentThemeIndex) { onThemeChange(i) } }
        }
        GlassCard(theme) {
            Text(tr(lang, "Bahasa", "Language"), color = theme.textColor, fontWeight = FontWeight.Bold)
            // Only the codes "id" and "en" are recognised; any other `appLang` leaves both rows
            // unselected.
            Choice("Indonesia", appLang == "id") { onLanguageChange("id") }
            Choice("English", appLang == "en") { onLanguageChange("en") }
        }
        // The logout button's red is fixed and does not follow the theme's colours.
        Button(onLogout, Modifier.fillMaxWidth().padding(top = 12.dp), colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFD32F2F))) {
            Text(tr(lang, "Keluar", "Logout"))
        }
    }
}
