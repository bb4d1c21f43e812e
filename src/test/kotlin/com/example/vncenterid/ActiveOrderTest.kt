/*
 * Robolectric UI tests for an order reopened from purchase history. Each instance creates a buyer
 * with a random number and 5000 saldo, then buys an order of 4500 through a direct API call before
 * the rule starts the app. One test pushes an SMS through stub/sms and checks that the OTP
 * appears, then that the finished order shows its OTP in history and no longer opens. The other
 * cancels the order and expects the saldo to return to 5.000 Koin.
 */
package com.example.vncenterid

import androidx.compose.ui.test.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The order is placed through the stand-in, then opened from the purchase history.
@RunWith(RobolectricTestRunner::class)
class ActiveOrderTest {
    /**
     * nanoTime modulo 10,000,000 adds up to seven digits, giving each run a phone number unlikely
     * to exist already.
     */
    private val prefs = TestApp.buyer("0813${System.nanoTime() % 10_000_000}", 5000)
    @get:Rule val app = TestApp(prefs = prefs)
    private val c get() = app.compose
    private val order = TestApp.call("api/order", """{"user_id":"${prefs["id"]}","server":2,"layanan_kode":"wa","negara_kode":"6","provider_id":"2-wa-6b","price_usd":"0.20","harga":"4500"}""")["data"].asJsonObject
    private val phone = order["nomor_hp"].asString

    /**
     * Waits for the phone number to load in history before tapping it, then waits for the
     * active-order screen.
     */
    private fun openFromHistory() {
        c.onNodeWithText("Riwayat Pembelian").performClick()
        app.waitForText(phone)
        c.onNodeWithText(phone).performClick()
        app.waitForText("Pesanan Aktif")
    }

    @Test fun smsShowsOtpAndTheDoneOrderNoLongerOpens() {
        openFromHistory()
        TestApp.call("stub/sms", """{"order_id":"${order["order_id"].asString}","otp":"482913","sms":"Kode WhatsApp Anda 482913"}""")
        app.waitForText("Kode WhatsApp Anda 482913")
        c.onNodeWithText("482913").assertExists()
        c.onNodeWithText("Tutup").performClick()
        // After closing, the history card for the completed order shows its OTP line.
        app.waitForText("OTP: 482913")
        c.onNodeWithText(phone).performClick()
        // A completed order is no longer active, so tapping its card must not open it.
        c.onNodeWithText("Pesanan Aktif").assertDoesNotExist()
    }

    @Test fun cancelRefundsAndCloses() {
        openFromHistory()
        c.onNodeWithText("Batalkan Pesanan").performClick()
        app.waitForText("Dibatalkan")
        c.onNodeWithText("Pesanan Aktif").assertDoesNotExist()
        c.onNodeWithContentDescription("Kembali").performClick()
        // Back on home, 5.000 Koin means the 4500 charge was fully refunded.
        app.waitForText("5.000 Koin")
    }
}
