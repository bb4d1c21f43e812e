/*
 * Calls tarikNegara on the shared ApiClient instance with the fixed argument 5.
 */
package com.example.vncenterid

import retrofit2.Response

suspend fun requestTarikNegara(): Response<BaseResponse> {
    return ApiClient.instance.tarikNegara(5)
}
