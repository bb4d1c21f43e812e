/*
 * Saves the settings screen in two steps: the APK update fields go into local SharedPreferences,
 * then all fields are sent to the server through ApiClient. Toasts and the isSaving reset run on
 * the Main dispatcher. The reset sits in finally, so it runs after a success, a rejected response
 * or an exception.
 */
package com.example.vncenterid

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun savePengaturan(
    sharedPref: SharedPreferences,
    telegram: MutableState<String>,
    showApkUpdate: MutableState<Boolean>,
    apkDownloadUrl: MutableState<String>,
    isVNCenter: MutableState<Boolean>,
    vnApi: MutableState<String>,
    doApi: MutableState<String>,
    otpApi: MutableState<String>,
    email: MutableState<String>,
    waBot: MutableState<String>,
    waCs: MutableState<String>,
    feeAdmin: MutableState<String>,
    context: Context,
    lang: String,
    isSaving: MutableState<Boolean>
) {
    try {
        // The server gets the packTelegramAndApk result, which is built from the telegram text,
        // the APK update flag and the URL, not the raw telegram value.
        val finalTelegram = packTelegramAndApk(telegram.value, showApkUpdate.value, apkDownloadUrl.value)

        // Written before the network call, so these local values persist even if the request
        // fails; apply() commits asynchronously.
        sharedPref.edit()
            .putBoolean("apk_update_show", showApkUpdate.value)
            .putString("apk_update_url", apkDownloadUrl.value.trim())
            .apply()

        // Arguments are positional, so their order must match the PengaturanData constructor.
        val data = PengaturanData(
            if (isVNCenter.value) "VNCenterID" else "DigitalOlshop",
            vnApi.value,
            doApi.value,
            otpApi.value,
            email.value,
            finalTelegram,
            waBot.value,
            waCs.value,
            feeAdmin.value
        )
        val resp = ApiClient.instance.updatePengaturan(data)
        withContext(Dispatchers.Main) {
            showPengaturanSaveResult(resp, context, lang)
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            showConnectionErrorToast(context, lang)
        }
    } finally {
        withContext(Dispatchers.Main) {
            resetSavingState(isSaving)
        }
    }
}
