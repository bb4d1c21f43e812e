package com.example.vncenterid

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.*
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

fun apiLogin(wa: String, pw: String) = TestApp.call("api/login", """{"nomor_handphone":"$wa","password":"$pw","fcm_token":""}""")["status"].asString

@RunWith(RobolectricTestRunner::class)
class WaVerificationTest {
    @get:Rule val app = TestApp(prefs = mapOf("onboarding_completed" to true))

    private fun shownText(): String {
        app.waitForText("VERIFIKASI ", true)
        return app.compose.onNodeWithText("VERIFIKASI ", true).fetchSemanticsNode().config[SemanticsProperties.Text][0].text
    }

    // The stand-in's WA bot gets the shown "VERIFIKASI <code>" from the number.
    private fun verifyFrom(from: String) = TestApp.call("stub/wa/incoming", """{"from":"$from","text":"${shownText()}"}""")

    private fun type(label: String, text: String) = app.compose.onNodeWithText(label).performTextInput(text)

    private fun start(link: String, from: String, field: String) {
        app.click(link)
        app.click("Minta Kode Verifikasi")
        verifyFrom(from)
        app.waitForText(field)
    }

    private fun register(from: String, username: String) {
        start("Belum punya akun? Daftar", from, "Nama Lengkap")
        listOf("Nama Lengkap" to "Rina", "Username" to username, "Email" to "r@x.id", "Password" to "rina123").forEach { type(it.first, it.second) }
        app.click("Daftar")
    }

    private fun reset(from: String) {
        start("Lupa Password?", from, "Password Baru")
        type("Password Baru", "baru7")
        app.click("Simpan Password")
    }

    @Test fun registerThroughWaCodeAndRejection() {
        register("081300000006", "rina6")
        app.waitForText("Ingat Saya")
        assertEquals("success", apiLogin("081300000006", "rina123"))
        register("081300000016", "rina6")
        app.waitForText("Minta Kode Verifikasi")
        assertEquals("Username sudah dipakai", ShadowToast.getTextOfLatestToast())
    }

    @Test fun forgotPasswordThroughWaCode() {
        TestApp.buyer("081300000007", 0)
        reset("081300000017")
        app.waitForToast("Nomor WhatsApp belum terdaftar")
        app.compose.onNodeWithContentDescription("Kembali").performClick()
        reset("081300000007")
        app.waitForText("Ingat Saya")
        assertEquals("success", apiLogin("081300000007", "baru7"))
    }

    @Test fun adminLoginThroughWaCode() {
        type("Nomor WhatsApp", "081200000001")
        type("Password", "admin123")
        app.click("Masuk")
        val first = shownText()
        app.click("Minta Kode Baru")
        app.compose.waitUntil(10_000) { shownText() != first }
        app.click("Buka WhatsApp")
        val sent = shadowOf(app.compose.activity).nextStartedActivity.dataString
        assertEquals("https://wa.me/6281100000000?text=" + shownText().replace(" ", "%20"), sent)
        verifyFrom("081200000001")
        app.waitForText("Kelola User")
        app.compose.onNodeWithText("Admin Utama").assertExists()
    }
}
