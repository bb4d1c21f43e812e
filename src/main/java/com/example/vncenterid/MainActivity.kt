/*
 * Hosts the whole app as one Compose tree whose visible screen is picked by a string state,
 * currentScreen, seeded from the "VNCenterPrefs" SharedPreferences and changed only by callbacks
 * handed to each screen. Profile fields, theme index and language are remembered state, and each
 * callback that changes one also writes it to those prefs, so a restart resumes the same session
 * and look. Admin logins are held in a pending copy and committed only after a verification screen
 * succeeds. Two gates sit over the screen flow: a notification-permission screen in front of main,
 * and an offline overlay driven by connectivity callbacks.
 */
package com.example.vncenterid

import android.content.Context
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.view.WindowCompat
import kotlinx.coroutines.launch

class MainActivity : ComponentActivity() {
    /**
     * All state is created inside setContent, and the callbacks capture sharedPref so each one
     * saves its own change at the moment it happens.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Drawing edge to edge lets the background gradient run under the system bars. The content
        // is pushed back inside them by systemBarsPadding, and the bars themselves are covered by
        // the two Spacers at the end of the Box.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // One private prefs file backs every key read and written below, including the session,
        // theme, language and logout bookkeeping.
        val sharedPref = getSharedPreferences("VNCenterPrefs", Context.MODE_PRIVATE)
        setContent {
            // Starts from a synchronous check so the first frame already knows the connectivity
            // state; the LaunchedEffect below then lets checkInternet push later results into the
            // same state.
            var hasInternet by remember { mutableStateOf(hasValidatedInternet(this)) }
            val scope = androidx.compose.runtime.rememberCoroutineScope()

            // Keyed on Unit, so it starts once when this composition enters and is not restarted
            // by recompositions.
            LaunchedEffect(Unit) {
                checkInternet(this@MainActivity) {
                    hasInternet = it
                }
            }

            // Below API 33 (TIRAMISU) notifications need no runtime grant, so the gate starts as
            // passed; on newer versions it reflects the current grant.
            var hasNotificationPermission by remember {
                mutableStateOf(
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                        androidx.core.content.ContextCompat.checkSelfPermission(
                            this,
                            android.Manifest.permission.POST_NOTIFICATIONS
                        ) == android.content.pm.PackageManager.PERMISSION_GRANTED
                    } else {
                        true
                    }
                )
            }

            // After startup this result callback is the only writer of hasNotificationPermission,
            // so a denial keeps the blocking screen shown until a later request is granted.
            val notifPermissionLauncher = androidx.activity.compose.rememberLauncherForActivityResult(
                contract = androidx.activity.result.contract.ActivityResultContracts.RequestPermission(),
                onResult = { isGranted ->
                    hasNotificationPermission = isGranted
                }
            )

            // A non-empty stored "id" is what counts as being logged in; the ?: "" turns a null
            // return into the empty, logged-out case.
            val initialId = sharedPref.getString("id", "") ?: ""

            // Chooses the start screen: a saved id gives "main"; no id but onboarding_completed
            // gives "login"; otherwise "onboarding". A fresh install has neither key and so shows
            // onboarding first.
            var currentScreen by remember {
                mutableStateOf(
                    if (initialId.isNotEmpty()) {
                        "main"
                    } else {
                        val hasOnboarded = sharedPref.getBoolean("onboarding_completed", false)
                        if (hasOnboarded) "login" else "onboarding"
                    }
                )
            }
            // Must be a valid index into getAllThemes(), because it is used directly as a list
            // index; it is written only through onThemeChange.
            var themeIndex by remember { mutableStateOf(sharedPref.getInt("theme_index", 0)) }
            var appLang by remember { mutableStateOf(sharedPref.getString("app_lang", "id") ?: "id") }
            // Recomputed on each recomposition and used only by NotificationBlockingScreen; the
            // screens under the Crossfade take their colours from targetIndex instead.
            val theme = getAllThemes()[themeIndex]
            // The user* states mirror the prefs keys id, name, role, foto, username and saldo, and
            // every callback that changes one also writes the matching key, so the two stay in
            // step.
            var userId by remember { mutableStateOf(initialId) }
            var userNama by remember { mutableStateOf(sharedPref.getString("name", "Pengguna") ?: "Pengguna") }
            var userRole by remember { mutableStateOf(sharedPref.getString("role", "pembeli") ?: "pembeli") }
            var userFoto by remember { mutableStateOf(sharedPref.getString("foto", "") ?: "") }
            var userUsername by remember { mutableStateOf(sharedPref.getString("username", "") ?: "") }
            var userSaldo by remember { mutableStateOf(sharedPref.getString("saldo", "0") ?: "0") }
            // The pending* states hold an admin's login result while verification runs. Nothing
            // reaches prefs or the user* states while they are filled, so backing out of the OTP
            // screen leaves the user logged out.
            var pendingId by remember { mutableStateOf("") }
            var pendingNama by remember { mutableStateOf("") }
            var pendingRole by remember { mutableStateOf("") }
            var pendingFoto by remember { mutableStateOf("") }
            var pendingUsername by remember { mutableStateOf("") }
            var pendingSaldo by remember { mutableStateOf("") }

            // Provides the language to every descendant without threading it through parameters;
            // changing appLang recomposes each reader of LocalAppLang.
            CompositionLocalProvider(LocalAppLang provides appLang) {
                MaterialTheme {
                    // The permission gate covers only the main screen, so onboarding, login and
                    // registration stay usable without notification permission.
                    if (!hasNotificationPermission && currentScreen == "main") {
                        NotificationBlockingScreen(
                            theme = theme,
                            onOpenSettings = {
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                                    // Only launched on API 33 and above; on older versions
                                    // hasNotificationPermission starts true, so this screen is
                                    // never shown there.
                                    notifPermissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS)
                                }
                            },
                            onExit = {
                                finish()
                            }
                        )
                    } else {
                        // Fades the whole tree for 800 ms when the theme changes. Inside,
                        // targetIndex rather than themeIndex picks the colours, so the outgoing
                        // and incoming layers each keep their own theme during the fade.
                        androidx.compose.animation.Crossfade(
                            targetState = themeIndex,
                            animationSpec = androidx.compose.animation.core.tween(800),
                            label = "themeFade"
                        ) { targetIndex ->
                            val targetTheme = getAllThemes()[targetIndex]
                            
                            // SideEffect runs after every successful composition of this layer, so
                            // window colours are re-applied whenever the theme or the current
                            // screen changes.
                            SideEffect {
                                val isSplash = (currentScreen == "onboarding" || currentScreen == "splash")
                                // Onboarding and splash use the same fixed colour as the splash
                                // gradient below; every other screen takes the theme's first
                                // background colour, matching the top Spacer.
                                window.statusBarColor = if (isSplash) Color(0xFF075FE8).toArgb() else targetTheme.bgColors1.toArgb()
                                // TETAPKAN WARNA ROM BAWAH AGAR SOLID PUTIH (SATU KESATUAN)
                                window.navigationBarColor = android.graphics.Color.WHITE
                                // The contrast-enforcement flags exist from API 29; clearing them
                                // stops the system from drawing its own scrim over the colours set
                                // here.
                                if (android.os.Build.VERSION.SDK_INT >= 29) {
                                    window.isNavigationBarContrastEnforced = false
                                    window.isStatusBarContrastEnforced = false
                                }
                                val controller = androidx.core.view.WindowInsetsControllerCompat(window, window.decorView)
                                // True asks for dark status-bar icons. That is chosen for theme
                                // indexes 0 to 2 and never on the splash screens, so theme index
                                // 3, for example, gets light icons.
                                controller.isAppearanceLightStatusBars = if (isSplash) false else targetIndex <= 2
                                controller.isAppearanceLightNavigationBars = true
                            }

                            // Recomputed here because the value inside the SideEffect lambda is
                            // local to it.
                            val isSplash = (currentScreen == "onboarding" || currentScreen == "splash")
                            val backgroundGradient = if (isSplash) {
                                androidx.compose.ui.graphics.Brush.verticalGradient(
                                    listOf(Color(0xFF075FE8), Color(0xFF087FF5), Color(0xFF12B8FF))
                                )
                            } else {
                                // linearGradient with no start or end runs across the whole Box
                                // from its top-left to its bottom-right corner.
                                androidx.compose.ui.graphics.Brush.linearGradient(
                                    colors = listOf(targetTheme.bgColors1, targetTheme.bgColors2)
                                )
                            }

                            // Children of the Box draw in order: the screen flow, then the offline
                            // overlay, then the two bar Spacers. Each later child draws on top of
                            // the ones before it.
                            Box(modifier = Modifier.fillMaxSize().background(backgroundGradient)) {
                                Surface(
                                    modifier = Modifier.fillMaxSize().systemBarsPadding(),
                                    color = Color.Transparent
                                ) {
                                    // Screen changes crossfade over 800 ms. The when below renders
                                    // nothing for an unknown screen string, and "splash" and
                                    // "onboarding" show the same screen with the same finish
                                    // action.
                                    Crossfade(
                                        targetState = currentScreen, 
                                        animationSpec = tween(800, easing = FastOutSlowInEasing),
                                        label = ""
                                    ) { screen ->
                                        when (screen) {
                                            "splash" -> OnboardingScreen(theme = targetTheme, onFinish = { sharedPref.edit().putBoolean("onboarding_completed", true).apply(); currentScreen = "login" })
                                            "onboarding" -> OnboardingScreen(theme = targetTheme, onFinish = { sharedPref.edit().putBoolean("onboarding_completed", true).apply(); currentScreen = "login" })
                                            "login" -> LoginScreen(theme = targetTheme, onRegisterClick = { currentScreen = "register" }, onForgotPasswordClick = { currentScreen = "forgot_password" }, onLoginSuccess = { id, nama, role, foto, username, saldo ->
                                                if (role.lowercase() == "admin") {
                                                    // The role check lowercases first, so "Admin" and
                                                    // "ADMIN" also take this path. The values wait in
                                                    // pending* until AdminWaVerificationScreen calls
                                                    // onSuccess, which copies them into prefs and the
                                                    // user* states.
                                                    pendingId = id; pendingNama = nama; pendingRole = role; pendingFoto = foto; pendingUsername = username; pendingSaldo = saldo
                                                    currentScreen = "admin_otp"
                                                } else {
                                                    // Non-admins are committed at once: prefs first,
                                                    // then the in-memory state, then the switch to main.
                                                    sharedPref.edit().putString("id", id).putString("name", nama).putString("role", role).putString("foto", foto).putString("username", username).putString("saldo", saldo).apply()
                                                    userId = id; userNama = nama; userRole = role; userFoto = foto; userUsername = username; userSaldo = saldo; currentScreen = "main"
                                                }
                                            })
                                            "register" -> RegisterScreen(theme = targetTheme, onBackToLogin = { currentScreen = "login" })
                                            "admin_otp" -> AdminWaVerificationScreen(theme = targetTheme, adminName = pendingNama, 
                                                onSuccess = { 
                                                    sharedPref.edit().putString("id", pendingId).putString("name", pendingNama).putString("role", pendingRole).putString("foto", pendingFoto).putString("username", pendingUsername).putString("saldo", pendingSaldo).apply()
                                                    userId = pendingId; userNama = pendingNama; userRole = pendingRole; userFoto = pendingFoto; userUsername = pendingUsername; userSaldo = pendingSaldo; currentScreen = "main"
                                                }, 
                                                onBack = { currentScreen = "login" }
                                            )
                                            "forgot_password" -> ForgotPasswordScreen(theme = targetTheme, onBackToLogin = { currentScreen = "login" })
                                            "main" -> MainScreen(theme = targetTheme, currentThemeIndex = targetIndex, appLang = appLang, userId = userId, userName = userNama, userRole = userRole, userFotoUrl = userFoto, userUsername = userUsername, userSaldo = userSaldo,
                                            onThemeChange = { newIndex -> themeIndex = newIndex; sharedPref.edit().putInt("theme_index", newIndex).apply() },
                                            onLanguageChange = { newLang -> appLang = newLang; sharedPref.edit().putString("app_lang", newLang).apply() },
                                            onProfileUpdate = { newNama, newFoto, newUsername ->
                                                sharedPref.edit().putString("name", newNama).putString("foto", newFoto).putString("username", newUsername).apply()
                                                userNama = newNama; userFoto = newFoto; userUsername = newUsername
                                            },
                                            onSaldoUpdate = { newSaldo ->
                                                sharedPref.edit().putString("saldo", newSaldo).apply()
                                                userSaldo = newSaldo
                                            },
                                            onLogout = {
                                                val wasRemembered = sharedPref.getBoolean("remember_me", false)
                                                val savedPhone = sharedPref.getString("saved_no_wa", "") ?: ""
                                                val savedPass = sharedPref.getString("saved_password", "") ?: ""
                                                val tempShowApkDialog = sharedPref.getBoolean("apk_update_show", false)
                                                val tempApkUrl = sharedPref.getString("apk_update_url", "") ?: ""
                                                val tempHideSaldo = sharedPref.getBoolean("hide_saldo", false)

                                                // CLEAR PREFS SECARA TOTAL TAPI SIMPAN KEAMANAN & SETTING ESENSIAL
                                                sharedPref.edit().clear().apply()
                                                sharedPref.edit()
                                                    .putInt("theme_index", themeIndex)
                                                    .putString("app_lang", appLang)
                                                    .putBoolean("apk_update_show", tempShowApkDialog)
                                                    .putString("apk_update_url", tempApkUrl)
                                                    .putBoolean("hide_saldo", tempHideSaldo)
                                                    .putBoolean("onboarding_completed", true)
                                                    .apply()
                                                
                                                if (wasRemembered) {
                                                    // Logout first reads the values worth keeping,
                                                    // clears every key, then writes back theme,
                                                    // language, the update-dialog keys, hide_saldo and
                                                    // onboarding_completed. That last key is forced to
                                                    // true, so the next start lands on login. Each apply
                                                    // updates the in-memory prefs at once, so these
                                                    // writes survive the earlier clear. The saved phone
                                                    // and password come back only when remember_me was
                                                    // set. For example, with remember_me false, both
                                                    // saved fields are gone after logout.
                                                    sharedPref.edit()
                                                        .putBoolean("remember_me", true)
                                                        .putString("saved_no_wa", savedPhone)
                                                        .putString("saved_password", savedPass)
                                                        .apply()
                                                }

                                                currentScreen = "login"
                                            })
                                            else -> {}
                                        }
                                    }
                                }

                                // Drawn above the screen flow whenever hasInternet is false.
                                // onRetry runs retryConnection in the composition's coroutine
                                // scope and writes its result back into the same state, so a true
                                // result removes the overlay.
                                if (!hasInternet) {
                                    OfflineBlockingScreen(onRetry = {
                                        scope.launch {
                                            retryConnection(this@MainActivity) { hasInternet = it }
                                        }
                                    })
                                }
                                
                                // LAPISAN ATAS: MENUTUPI INTERFACE HP
                                Spacer(
                                    Modifier
                                        .align(Alignment.TopCenter)
                                        .fillMaxWidth()
                                        .windowInsetsTopHeight(WindowInsets.statusBars)
                                        .background(if (currentScreen == "onboarding" || currentScreen == "splash") Color(0xFF075FE8) else targetTheme.bgColors1)
                                )

                                // LAPISAN BAWAH: MENUTUPI INTERFACE HP
                                Spacer(
                                    Modifier
                                        .align(Alignment.BottomCenter)
                                        .fillMaxWidth()
                                        .windowInsetsBottomHeight(WindowInsets.navigationBars)
                                        .background(Color.White)
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
