package com.example.vncenterid

import android.Manifest.permission.POST_NOTIFICATIONS
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.ui.test.*
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

fun prefs() = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("VNCenterPrefs", Context.MODE_PRIVATE)!!

fun TestApp.click(text: String) = compose.onNodeWithText(text).performClick()

fun TestApp.restart() = compose.activityRule.scenario.recreate()

@RunWith(RobolectricTestRunner::class)
class StartRoutingTest {
    @get:Rule val app = TestApp()

    @Test fun onboardingThenLoginThenMain() {
        listOf("Lanjut", "Lanjut", "Mulai").forEach(app::click)
        app.waitForText("Ingat Saya")
        assertTrue(prefs().getBoolean("onboarding_completed", false))
        app.restart()
        app.waitForText("Ingat Saya")
        prefs().edit().putString("id", "9").putString("name", "Budi").commit()
        app.restart()
        app.waitForText("Budi")
    }
}

@RunWith(RobolectricTestRunner::class)
class StartOfflineTest {
    @get:Rule val app = TestApp(online = false)

    @Test fun offlineCoverBlocksUntilRetryOnline() {
        app.click("Lanjut")
        app.compose.onNodeWithText("1 / 3").assertExists()
        // Validated in place: the network callback stays silent, only "Coba Lagi" can see it.
        val cm = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm.getNetworkCapabilities(cm.activeNetwork)).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        app.click("Coba Lagi")
        app.compose.waitUntil { app.compose.onAllNodesWithText("Coba Lagi").fetchSemanticsNodes().isEmpty() }
        app.click("Lanjut")
        app.compose.onNodeWithText("2 / 3").assertExists()
    }
}

@RunWith(RobolectricTestRunner::class)
class StartNotificationTest {
    @get:Rule val app = TestApp(notifications = false, prefs = mapOf("id" to "9", "name" to "Budi"))

    @Test fun askingAndGrantingShowsMain() = with(app.compose.activity) {
        app.click("Izinkan Notifikasi")
        val request = shadowOf(this).lastRequestedPermission
        assertArrayEquals(arrayOf(POST_NOTIFICATIONS), request.requestedPermissions)
        shadowOf(application).grantPermissions(POST_NOTIFICATIONS)
        onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(0))
        app.waitForText("Budi")
    }

    @Test fun exitFinishes() {
        app.click("Keluar")
        assertTrue(app.compose.activity.isFinishing)
    }
}
