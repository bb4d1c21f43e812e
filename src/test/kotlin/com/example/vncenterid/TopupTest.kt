package com.example.vncenterid

import android.net.Uri
import android.provider.MediaStore
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class TopupTest {
    private val buyer = TestApp.buyer("0813" + System.nanoTime() % 100_000_000, 0)
    @get:Rule val app = TestApp(prefs = buyer)

    private fun history() = TestApp.call("api/topup/riwayat?user_id=${buyer["id"]}")["data"].asJsonArray[0].asJsonObject

    private fun submitAmount(amount: String) {
        app.openMenu("Top Up Saldo")
        app.compose.onNodeWithText("Nominal Top Up").performTextInput(amount)
        app.compose.onNodeWithText("Buat QRIS").performScrollTo().performClick()
    }

    private fun createInvoice(amount: String) {
        submitAmount(amount)
        app.waitForText("Cek Status")
    }

    @Test
    fun paidTopupIsCheckedAndRaisesSaldo() {
        val c = app.compose
        createInvoice("50000")
        c.onNodeWithText("Cek Status").performScrollTo().performClick()
        app.waitForToast("Status Pembayaran: Masih Menunggu")
        TestApp.call("stub/qris/pay", """{"invoice_id":"${history()["invoice_id"].asString}"}""")
        c.onNodeWithText("Cek Status").performScrollTo().performClick()
        app.waitForToast("Pembayaran Berhasil Diterima!")
        app.waitForText("paid")
        c.onNodeWithContentDescription("Kembali").performScrollTo().performClick()
        app.waitForText("50.000 Koin")
    }

    @Test
    fun refusedAmountShowsServerMessage() {
        submitAmount("0")
        app.waitForToast("Nominal tidak valid")
    }

    @Test
    fun pendingTopupQrComesBackIsSavedAndCancelled() {
        val c = app.compose
        createInvoice("20000")
        c.onNodeWithContentDescription("Kembali").performScrollTo().performClick()
        app.openMenu("Top Up Saldo")
        app.waitForText("Cek Status")
        // Robolectric has no MediaStore provider: the test takes the place of the inserted row's file.
        val gallery = ByteArrayOutputStream()
        shadowOf(c.activity.contentResolver).registerOutputStream(Uri.parse("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/1"), gallery)
        c.onNodeWithText("Simpan QR").performScrollTo().performClick()
        app.waitForToast("QRIS berhasil disimpan ke galeri")
        assertEquals("PNG", String(gallery.toByteArray(), 1, 3))
        c.onNodeWithText("Batalkan").performScrollTo().performClick()
        app.waitForToast("Topup Dibatalkan")
        app.waitForText("cancelled")
        assertEquals("cancelled", history()["status"].asString)
    }
}
