/*
 * Sends the tarikNegara request through ApiClient with the fixed argument 2.
 */
package com.example.vncenterid

import retrofit2.Response

suspend fun tarikNegaraRequest(): Response<BaseResponse> {
    return ApiClient.instance.tarikNegara(2)
}
