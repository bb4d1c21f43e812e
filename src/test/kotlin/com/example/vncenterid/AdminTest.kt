/*
 * Robolectric UI tests for the admin area. The rule's prefs come from a real admin login call made
 * when the test instance is built, with role "admin". open() waits for the dashboard's "Total
 * Topup" before choosing a menu. The tests cover editing a user's saldo and status, broadcast
 * validation, a round trip through system settings, fetching the server 5 catalogue, and the
 * dashboard total after a paid top-up. The settings test restores the saved settings in `finally`,
 * so later tests see the original values.
 */
package com.example.vncenterid

import android.os.Looper
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdminTest {
    @get:Rule
    val app = TestApp(prefs = mapOf(
        "id" to TestApp.call("api/login", """{"nomor_handphone":"081200000001","password":"admin123","fcm_token":""}""")["data"].asJsonObject["id"].asString,
        "name" to "Admin Utama", "role" to "admin", "username" to "admin", "saldo" to "0"
    ))

    /**
     * Waiting for the dashboard first ensures the menu can be opened.
     */
    private fun open(menu: String) {
        app.waitForText("Total Topup")
        app.openMenu(menu)
    }

    @Test
    fun editUserAddsSaldoAndDeactivates() {
        val id = TestApp.buyer("081255500015", 0)["id"]
        open("Kelola User")
        app.compose.waitUntil(10_000) {
            // runCatching turns a failed scroll into false, so waitUntil keeps retrying until the
            // user's tagged row has loaded or 10 s pass.
            runCatching { app.compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasTestTag("user_$id")) }.isSuccess
        }
        // Matching on the parent tag picks the Edit button of this user only.
        app.compose.onNode(hasText("Edit") and hasParent(hasTestTag("user_$id"))).performClick()
        // Typed with dots; the API check below expects 1500000.0, so the app must read the dots as
        // thousands separators.
        app.compose.onNodeWithText("Tambah Saldo").performTextInput("1.500.000")
        app.compose.onNodeWithText("Nonaktif").performScrollTo().performClick()
        app.compose.onNodeWithText("Simpan").performClick()
        // Waits until the same row shows both the new status and the new saldo.
        app.compose.waitUntil(10_000) {
            app.compose.onAllNodes(hasTestTag("user_$id") and hasAnyDescendant(hasText("Status: nonaktif"))
                and hasAnyDescendant(hasText("Saldo: 1.500.000 Koin"))).fetchSemanticsNodes().isNotEmpty()
        }
        assertEquals(1500000.0, TestApp.call("api/profil?user_id=$id")["data"].asJsonObject["saldo"].asDouble, 0.0)
    }

    @Test
    fun broadcastClearsFieldsOnlyWhenSent() {
        open("Broadcast")
        app.compose.onNodeWithText("Isi Pesan").performTextInput("Promo hari ini")
        app.compose.onNodeWithText("Kirim Broadcast").performClick()
        app.waitForToast("Gagal mengirim broadcast")
        app.compose.onNodeWithText("Promo hari ini").assertExists()
        app.compose.onNodeWithText("Judul").performTextInput("Info")
        app.compose.onNodeWithText("Kirim Broadcast").performClick()
        app.compose.waitUntil(10_000) { app.compose.onAllNodesWithText("Promo hari ini").fetchSemanticsNodes().isEmpty() }
        app.compose.onNodeWithText("Info").assertDoesNotExist()
    }

    @Test
    fun settingsSaveAndLoadBack() {
        // The current settings JSON is saved so the finally block can put it back.
        val saved = TestApp.call("api/pengaturan")["data"].toString()
        try {
            open("Pengaturan Sistem")
            // The bot number appearing shows the existing settings have loaded.
            app.waitForText("6281100000000")
            app.compose.onNodeWithText("Telegram").performTextReplacement("@vnc_admin")
            app.compose.onNodeWithText("Tampilkan Update APK").performScrollTo().performClick()
            app.compose.onNodeWithText("URL Download APK").performScrollTo().performTextReplacement("https://vnc.test/app.apk")
            app.compose.onNodeWithText("Simpan Pengaturan").performScrollTo().performClick()
            app.waitForToast("Pengaturan & Update APK Tersimpan!")
            app.compose.onNodeWithContentDescription("Kembali").performClick()
            // Turning on the APK update makes the home screen show the update dialog; "Nanti"
            // dismisses it.
            app.waitForText("Nanti")
            app.compose.onNodeWithText("Nanti").performClick()
            open("Pengaturan Sistem")
            app.waitForText("@vnc_admin")
            app.compose.onNodeWithText("https://vnc.test/app.apk").assertExists()
            app.compose.onNodeWithText("Tampilkan Update APK").assertIsOn()
        } finally {
            TestApp.call("api/admin/pengaturan", saved)
        }
    }

    @Test
    fun fetchServer5FillsCatalogue() {
        open("Tarik Data")
        app.compose.onNodeWithText("Tarik Layanan Server 5").performClick()
        // Waits for a progress bar that has reached 1f, the end of its 0..1 range.
        app.compose.waitUntil(10_000) { app.compose.onAllNodes(hasProgressBarRangeInfo(ProgressBarRangeInfo(1f, 0f..1f))).fetchSemanticsNodes().isNotEmpty() }
        // Advances the main looper 400 ms so the toast posted after completion is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("layanan ditarik dari server 5"))
        assertTrue(TestApp.call("api/layanan?server=5")["data"].asJsonArray.size() > 0)
    }

    @Test
    fun totalsFollowPaidTopup() {
        // Formats the API total the same way the dashboard does, so it can be searched as
        // on-screen text.
        fun total() = TestApp.call("api/admin/dashboard")["data"].asJsonObject["total_topup"].asString.toDouble().formatRp() + " Koin"
        val before = total()
        app.waitForText(before)
        val id = TestApp.buyer("081255500019", 0)["id"]
        val invoice = TestApp.call("api/topup", """{"user_id":"$id","amount":25000}""")["invoice_code"].asString
        TestApp.call("stub/qris/pay", """{"invoice_id":"$invoice"}""")
        // Opening another menu and coming back gives the dashboard a chance to show the new total.
        open("Broadcast")
        app.compose.onNodeWithContentDescription("Kembali").performClick()
        val after = total()
        assertNotEquals(before, after)
        app.waitForText(after)
    }
}
