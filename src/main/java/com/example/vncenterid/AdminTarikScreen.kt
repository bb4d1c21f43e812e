/*
 * Offers four buttons that each send a backend request for services or countries of server 2 or 5,
 * and shows progress while one runs. All buttons share the fetch lambda. It disables them through
 * isFetching, starts runFetchProgress in a child coroutine and awaits the request. It then cancels
 * the progress job and passes the response to completeFetch, or its absence to
 * reportFetchConnectionFailure, on the main dispatcher.
 */
package com.example.vncenterid

import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Response

@Composable
fun AdminTarikScreen(theme: AppTheme, onBack: () -> Unit) {
    val lang = LocalAppLang.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val isFetching = remember { mutableStateOf(false) }
    val fetchProgress = remember { mutableStateOf(0f) }
    // Takes a suspend request, so the same disabling, progress and result handling wraps every
    // button's call.
    val fetch = { request: suspend () -> Response<BaseResponse> ->
        isFetching.value = true
        fetchProgress.value = 0f
        scope.launch(Dispatchers.IO) {
            // Launched as a child of the IO coroutine, so it runs alongside the awaited request.
            val progress = launch { runFetchProgress(fetchProgress) }
            // finally cancels the progress job whether the request returns or throws. Any
            // exception becomes null and is reported as a connection failure.
            val res = try { request() } catch (_: Exception) { null } finally { progress.cancel() }
            withContext(Dispatchers.Main) {
                if (res != null) completeFetch(context, res, lang, fetchProgress, isFetching)
                else reportFetchConnectionFailure(context, lang, isFetching)
            }
        }
    }
    Column(Modifier.fillMaxSize()) {
        ScreenHeader(theme, tr(lang, "Tarik Data", "Fetch Data"), onBack)
        GlassCard(theme, Modifier.padding(horizontal = 16.dp)) {
            listOf(
                tr(lang, "Tarik Layanan Server 2", "Fetch Services Server 2") to ::tarikLayananRequest,
                tr(lang, "Tarik Negara Server 2", "Fetch Countries Server 2") to ::tarikNegaraRequest,
                tr(lang, "Tarik Layanan Server 5", "Fetch Services Server 5") to ::requestTarikLayanan,
                tr(lang, "Tarik Negara Server 5", "Fetch Countries Server 5") to ::requestTarikNegara
            ).forEach { (label, request) -> WideButton(theme, label, !isFetching.value) { fetch(request) } }
            // The lambda form reads fetchProgress when the bar draws, so progress updates reach
            // it.
            if (isFetching.value) LinearProgressIndicator({ fetchProgress.value }, Modifier.fillMaxWidth().padding(top = 8.dp), theme.accentColor)
        }
    }
}
