/*
 * Defines the colour set each screen draws with, the fixed list of themes and the language lookup
 * used for visible strings. tr returns the en text only when the language is exactly "en", and the
 * id text otherwise. LocalAppLang defaults to "id".
 */
package com.example.vncenterid

import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * bgColors1 and bgColors2 are the two ends of the gradient that NotificationBlockingScreen draws
 * behind its card.
 */
data class AppTheme(
    val name: String,
    val bgColors1: Color,
    val bgColors2: Color,
    val cardColor: Color,
    val textColor: Color,
    val textSecondary: Color,
    val inputColor: Color,
    val accentColor: Color
)

// Indexes 0..2 are light themes (dark status-bar icons), the rest are dark.
fun getAllThemes(): List<AppTheme> = listOf(
    AppTheme("Biru", Color(0xFFE3F0FF), Color(0xFFFFFFFF), Color.White, Color(0xFF10243E), Color(0xFF52647D), Color(0xFFF1F5FA), Color(0xFF075FE8)),
    AppTheme("Hijau", Color(0xFFE4F8EC), Color(0xFFFFFFFF), Color.White, Color(0xFF0F2E1C), Color(0xFF4D6B58), Color(0xFFF0F7F2), Color(0xFF12A150)),
    AppTheme("Jingga", Color(0xFFFFF0E0), Color(0xFFFFFFFF), Color.White, Color(0xFF3A2208), Color(0xFF7A5A3A), Color(0xFFFAF3EC), Color(0xFFE8720C)),
    AppTheme("Malam", Color(0xFF0B1426), Color(0xFF1A2740), Color(0xFF1E2B45), Color(0xFFF1F5FA), Color(0xFF9AA8BD), Color(0xFF27364F), Color(0xFF4C9BFF)),
    AppTheme("Ungu", Color(0xFF1D1030), Color(0xFF2E1B4A), Color(0xFF35215A), Color(0xFFF5EEFF), Color(0xFFB9A6D6), Color(0xFF432C6B), Color(0xFFB57BFF))
)

/**
 * Any screen reads "id" when no provider above it sets the language.
 */
val LocalAppLang = compositionLocalOf { "id" }

fun tr(lang: String, id: String, en: String): String = if (lang == "en") en else id
