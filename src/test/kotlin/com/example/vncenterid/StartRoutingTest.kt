package com.example.vncenterid

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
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

fun prefs(): android.content.SharedPreferences =
    ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("VNCenterPrefs", Context.MODE_PRIVATE)

@RunWith(RobolectricTestRunner::class)
class StartRoutingTest {
    @get:Rule val app = TestApp()

    @Test fun onboardingThenLoginThenMain() {
        app.compose.onNodeWithText("Lanjut").performClick()
        app.compose.onNodeWithText("Lanjut").performClick()
        app.compose.onNodeWithText("Mulai").performClick()
        app.waitForText("Ingat Saya")
        assertTrue(prefs().getBoolean("onboarding_completed", false))
        app.compose.activityRule.scenario.recreate()
        app.waitForText("Ingat Saya")
        prefs().edit().putString("id", "9").putString("name", "Budi").commit()
        app.compose.activityRule.scenario.recreate()
        app.waitForText("Budi")
    }
}

@RunWith(RobolectricTestRunner::class)
class StartOfflineTest {
    @get:Rule val app = TestApp(online = false)

    @Test fun offlineCoverBlocksUntilRetryOnline() {
        app.compose.onNodeWithText("Lanjut").performClick()
        app.compose.onNodeWithText("1 / 3").assertExists()
        // Validated in place: the network callback stays silent, only "Coba Lagi" can see it.
        val cm = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm.getNetworkCapabilities(cm.activeNetwork)).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        app.compose.onNodeWithText("Coba Lagi").performClick()
        app.compose.waitUntil { app.compose.onAllNodesWithText("Coba Lagi").fetchSemanticsNodes().isEmpty() }
        app.compose.onNodeWithText("Lanjut").performClick()
        app.compose.onNodeWithText("2 / 3").assertExists()
    }
}

@RunWith(RobolectricTestRunner::class)
class StartNotificationTest {
    @get:Rule val app = TestApp(notifications = false, prefs = mapOf("id" to "9", "name" to "Budi"))

    @Test fun askingAndGrantingShowsMain() {
        app.compose.onNodeWithText("Izinkan Notifikasi").performClick()
        val request = shadowOf(app.compose.activity).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions)
        shadowOf(app.compose.activity.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        app.compose.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        app.waitForText("Budi")
    }

    @Test fun exitFinishes() {
        app.compose.onNodeWithText("Keluar").performClick()
        assertTrue(app.compose.activity.isFinishing)
    }
}
