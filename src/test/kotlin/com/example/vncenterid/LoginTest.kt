/*
 * Robolectric UI tests for login and the home screen. LoginTest starts logged out with onboarding
 * done and covers a remembered login, a wrong password, and an unreachable backend. MainScreenTest
 * starts as a logged-in buyer with 7000 saldo. It checks that buyers see the buyer menu, that
 * hidden saldo stays masked, and that the APK update dialog follows the admin setting. It then
 * switches the prefs to an admin and expects the admin menu instead.
 */
package com.example.vncenterid

import androidx.compose.ui.test.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @get:Rule val app = TestApp(prefs = mapOf("onboarding_completed" to true))

    @Test fun loginRememberedAndWrongPassword() {
        TestApp.buyer("081300000004", 25000)
        app.compose.onNodeWithText("Nomor WhatsApp").performTextInput("081300000004")
        app.compose.onNodeWithText("Password").performTextInput("rahasia1")
        // "Ingat Saya" is ticked before "Masuk" so the number is remembered for the restart below.
        listOf("Ingat Saya", "Masuk").forEach(app::click)
        app.waitForText("25.000 Koin")
        app.compose.onNodeWithText("Budi 081300000004").assertExists()
        // Only "id" is removed, which logs the user out while the remembered number stays.
        prefs().edit().remove("id").commit()
        app.restart()
        app.compose.onNodeWithText("Nomor WhatsApp").assertTextContains("081300000004")
        app.compose.onNodeWithText("Password").performTextClearance()
        app.compose.onNodeWithText("Password").performTextInput("salah")
        app.click("Masuk")
        app.waitForText("Nomor WhatsApp atau password salah")
    }

    @Test fun unreachableBackendShowsConnectionError() {
        // Port 1 on localhost has nothing listening, so the request fails to connect.
        ApiClient.baseUrl = "http://127.0.0.1:1/"
        app.compose.onNodeWithText("Nomor WhatsApp").performTextInput("081300000005")
        app.compose.onNodeWithText("Password").performTextInput("x")
        app.click("Masuk")
        app.waitForText("Gagal terhubung ke server.")
    }
}

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @get:Rule val app = TestApp(prefs = TestApp.buyer("081300000008", 7000))

    /**
     * The APK flag and download URL are packed into the `telegram` field with packTelegramAndApk.
     */
    private fun apk(show: Boolean) = TestApp.call("api/admin/pengaturan",
        """{"provider":"VNCenterID","wa_bot":"6281100000000","fee_admin":"0","telegram":"${packTelegramAndApk("t", show, "http://127.0.0.1/app.apk")}"}""")

    @Test fun homeByRoleHideSaldoAndApkDialog() {
        app.waitForText("7.000 Koin")
        app.compose.onNodeWithText("Beli Nomor OTP").assertExists()
        app.compose.onNodeWithText("Kelola User").assertDoesNotExist()
        // Hiding saldo here is checked after the restarts below, where it must still show as dots.
        app.click("Sembunyikan")
        apk(true)
        app.restart()
        app.waitForText("Update Tersedia")
        // The flag is turned off before dismissing, so the later restart shows no dialog.
        apk(false)
        app.click("Nanti")
        app.compose.onNodeWithText("••••••").assertExists()
        // Rewriting the prefs as an admin and restarting must swap the buyer menu for the admin
        // menu.
        prefs().edit().putString("id", "1").putString("name", "Admin Utama").putString("role", "admin").commit()
        app.restart()
        app.waitForText("Kelola User")
        app.compose.onNodeWithText("Beli Nomor OTP").assertDoesNotExist()
        app.compose.onNodeWithText("Admin Utama").assertExists()
    }
}
