package com.example.vncenterid

import android.content.Context
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule val app = TestApp(prefs = TestApp.buyer("081390000001", 0) + mapOf("remember_me" to true, "saved_no_wa" to "081390000001", "saved_password" to "rahasia"))

    @Test
    fun themeAndLanguagePersistAndLogoutKeepsThem() {
        val c = app.compose
        app.openMenu("Pengaturan")
        c.onNodeWithText("Malam").performClick()
        app.openMenu("Pengaturan")
        c.onNodeWithText("English").performScrollTo().performClick()
        app.waitForText("Settings")
        c.activityRule.scenario.recreate()
        app.openMenu("Settings")
        c.onNodeWithText("Malam").assertIsSelected()
        c.onNodeWithText("English").assertIsSelected()
        c.onNodeWithText("Logout").performScrollTo().performClick()
        c.waitUntil(10_000) { c.onAllNodesWithText("Logout").fetchSemanticsNodes().isEmpty() }
        val prefs = c.activity.getSharedPreferences("VNCenterPrefs", Context.MODE_PRIVATE)
        assertFalse(prefs.contains("id"))
        assertEquals(3, prefs.getInt("theme_index", 0))
        assertEquals("en", prefs.getString("app_lang", null))
        assertEquals(true, prefs.getBoolean("remember_me", false))
        assertEquals("081390000001", prefs.getString("saved_no_wa", null))
    }
}
