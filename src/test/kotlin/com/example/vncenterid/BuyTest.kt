/*
 * Robolectric UI tests for buying a number; each instance creates a buyer with a random number and
 * 6000 saldo. buy() walks the flow: main menu, the WhatsApp service, the country list, a country,
 * a price entry, then "Beli Sekarang". The optional `check` runs while the country list is shown.
 * One test expects the active order to open and the saldo to drop to 1000. The other expects the
 * server's insufficient-saldo message and no order.
 */
package com.example.vncenterid

import androidx.compose.ui.test.*
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BuyTest {
    private val prefs = TestApp.buyer("0812${System.nanoTime() % 10_000_000}", 6000)
    @get:Rule val app = TestApp(prefs = prefs)
    private val c get() = app.compose

    private fun buy(country: String, price: String, check: () -> Unit = {}) {
        c.onNodeWithText("Beli Nomor OTP").performClick()
        app.waitForText("WhatsApp")
        c.onNodeWithText("WhatsApp").performClick()
        app.waitForText("Vietnam")
        check()
        c.onNodeWithText(country).performClick()
        app.waitForText(price)
        c.onNodeWithText(price).performClick()
        c.onNodeWithText("Beli Sekarang").performClick()
    }

    @Test fun purchaseOpensActiveOrderAndSaldoDrops() {
        buy("Indonesia", "Telkomsel") {
            // Indonesia must be listed above Vietnam.
            assertTrue(c.onNodeWithText("Indonesia").getUnclippedBoundsInRoot().top < c.onNodeWithText("Vietnam").getUnclippedBoundsInRoot().top)
            // Searching "indo" must filter Vietnam out of the list.
            c.onNodeWithText("Cari negara").performTextInput("indo")
            c.waitUntil { c.onAllNodesWithText("Vietnam").fetchSemanticsNodes().isEmpty() }
        }
        app.waitForText("Pesanan Aktif")
        c.onNodeWithText("Tutup").performClick()
        c.onNodeWithContentDescription("Kembali").performClick()
        // 6000 minus the purchase leaves 1.000 Koin, checked both on screen and through the API.
        app.waitForText("1.000 Koin")
        assertTrue(TestApp.call("api/profil?user_id=${prefs["id"]}")["data"].asJsonObject["saldo"].asString.toDouble() == 1000.0)
    }

    @Test fun tooLittleSaldoShowsServerMessage() {
        buy("Malaysia", "Any")
        // The server's refusal appears as a toast, and no active order opens.
        app.waitForToast("Saldo tidak cukup")
        c.onNodeWithText("Pesanan Aktif").assertDoesNotExist()
    }
}
