/*
 * Robolectric UI tests for the profile screen, run as a buyer with a random number and 0 saldo.
 * The first test changes name, username, password and photo, then checks each change. It reads the
 * server profile, logs in with the new password, and looks for the new name and username on the
 * home screen. The second expects the server's message when the chosen username already belongs to
 * the admin.
 */
package com.example.vncenterid

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ProfilTest {
    private val phone = "0814${System.nanoTime() % 10_000_000}"
    private val buyer = TestApp.buyer(phone, 0)
    @get:Rule val app = TestApp(prefs = buyer)

    @Test
    fun profileChangeWithPhotoReachesServerAndMainScreen() {
        val c = app.compose
        app.openMenu("Profil")
        c.onNodeWithText("Nama Lengkap").performTextReplacement("Nama Baru")
        c.onNodeWithText("Username").performTextReplacement("namabaru")
        // `substring` is used because the field's label contains more than "Password Baru".
        c.onNodeWithText("Password Baru", substring = true).performTextInput("sandi2")
        c.onNodeWithText("Ganti Foto").performClick()
        // A four-byte file serves as the picked photo.
        val pic = File(c.activity.cacheDir, "pic.png").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        val act = shadowOf(c.activity)
        // Answers the picker that "Ganti Foto" started with RESULT_OK and the file's URI.
        act.receiveResult(act.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(pic)))
        c.onNodeWithText("Simpan").performScrollTo().performClick()
        app.waitForToast("Profil Berhasil Disimpan!")
        val p = TestApp.call("api/profil?user_id=${buyer["id"]}")["data"].asJsonObject
        assertEquals("Nama Baru", p["nama_lengkap"].asString)
        assertEquals("namabaru", p["username"].asString)
        // After upload, the profile's `foto` is an http URL.
        assertTrue(p["foto"].asString.startsWith("http"))
        // A successful login with "sandi2" shows the new password was saved.
        assertEquals("success", TestApp.call("api/login", """{"nomor_handphone":"$phone","password":"sandi2","fcm_token":""}""")["status"].asString)
        c.onNodeWithContentDescription("Kembali").performScrollTo().performClick()
        app.waitForText("Nama Baru")
        app.waitForText("@namabaru")
    }

    @Test
    fun takenUsernameShowsServerMessage() {
        app.openMenu("Profil")
        // "admin" is already used by the admin account, so the server rejects it; the toast adds
        // "Gagal: " before the server message.
        app.compose.onNodeWithText("Username").performTextReplacement("admin")
        app.compose.onNodeWithText("Simpan").performScrollTo().performClick()
        app.waitForToast("Gagal: Username sudah dipakai")
    }
}
