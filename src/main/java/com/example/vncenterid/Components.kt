/*
 * Supplies the shared widgets the screens are built from: cards, headers, fields, buttons and home
 * entries, each coloured from the AppTheme passed in. Text fields are bound directly to a
 * MutableState<String>, usually one made by rememberText. A screen therefore holds its form as
 * plain states and reads them when it saves.
 */
package com.example.vncenterid

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Stacks content in a column over the card colour at 92% alpha, with a faint textSecondary border
 * at 15% alpha. The caller's modifier comes first in the chain, so its padding sits outside the
 * card and a scroll it adds wraps the whole card.
 */
@Composable
fun GlassCard(theme: AppTheme, modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    // Padding comes both before and after the background. The first 6 dp spaces cards apart, and
    // the last 16 dp pads the content inside the border.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp)
            .background(theme.cardColor.copy(alpha = 0.92f), RoundedCornerShape(20.dp))
            .border(1.dp, theme.textSecondary.copy(alpha = 0.15f), RoundedCornerShape(20.dp))
            .padding(16.dp),
        content = content
    )
}

// A sub screen's title row with its back button.
@Composable
fun ScreenHeader(theme: AppTheme, title: String, onBack: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth().padding(8.dp)) {
        IconButton(onClick = onBack) {
            // The back description follows the current language, read from LocalAppLang here
            // rather than passed in.
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = tr(LocalAppLang.current, "Kembali", "Back"), tint = theme.textColor)
        }
        Text(title, color = theme.textColor, fontSize = 20.sp, fontWeight = FontWeight.Bold)
    }
}

// A text field in the theme's colours; a secret one hides what is typed.
@Composable
fun ThemedField(
    theme: AppTheme, state: MutableState<String>, label: String, secret: Boolean = false,
    singleLine: Boolean = true, keyboardType: KeyboardType = KeyboardType.Text
) = OutlinedTextField(
    state.value, { state.value = it }, Modifier.fillMaxWidth().padding(vertical = 4.dp), label = { Text(label) }, singleLine = singleLine,
    visualTransformation = if (secret) PasswordVisualTransformation() else VisualTransformation.None,
    keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
    colors = OutlinedTextFieldDefaults.colors(focusedTextColor = theme.textColor, unfocusedTextColor = theme.textColor, focusedContainerColor = theme.inputColor, unfocusedContainerColor = theme.inputColor)
)

/**
 * Full width with 12 dp above, so stacked buttons stay apart. When enabled is false the button is
 * greyed out and ignores taps.
 */
@Composable
fun WideButton(theme: AppTheme, text: String, enabled: Boolean = true, onClick: () -> Unit) =
    Button(onClick, Modifier.fillMaxWidth().padding(top = 12.dp), enabled, colors = ButtonDefaults.buttonColors(containerColor = theme.accentColor)) { Text(text) }

/**
 * Each call gives its own empty string state, which survives recomposition while the caller stays
 * composed.
 */
@Composable
internal fun rememberText() = remember { mutableStateOf("") }

/**
 * A row with the icon in a circle tinted with the accent at 15% alpha, the title taking the spare
 * width through weight, and an Open label at the end.
 */
@Composable
fun HomeCardContent(theme: AppTheme, title: String, icon: ImageVector, lang: String) {
    Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(16.dp)) {
        Box(Modifier.size(44.dp).background(theme.accentColor.copy(alpha = 0.15f), CircleShape), contentAlignment = Alignment.Center) {
            Icon(icon, contentDescription = null, tint = theme.accentColor)
        }
        Spacer(Modifier.width(16.dp))
        Text(title, color = theme.textColor, fontSize = 16.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f))
        Text(tr(lang, "Buka", "Open"), color = theme.accentColor, fontSize = 13.sp)
    }
}

/**
 * Fills whatever size the caller's tile gives and centres the icon above the title on a rounded,
 * card-coloured background.
 */
@Composable
fun HomeTileContent(theme: AppTheme, icon: ImageVector, title: String) {
    Column(
        modifier = Modifier.fillMaxSize().background(theme.cardColor, RoundedCornerShape(24.dp)).padding(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Icon(icon, contentDescription = null, tint = theme.accentColor, modifier = Modifier.size(32.dp))
        Text(title, color = theme.textColor, fontSize = 13.sp, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center)
    }
}
