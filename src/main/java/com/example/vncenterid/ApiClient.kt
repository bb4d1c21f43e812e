/*
 * Holds one Retrofit ApiService for the current baseUrl and rebuilds it only when baseUrl changes.
 */
package com.example.vncenterid

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    // The backend's address: the stand-in server of stubs/ on this machine.
    @Volatile
    var baseUrl = "http://127.0.0.1:8080/"

    /**
     * Pairs the service with the URL it was built for, so a change of baseUrl is found by
     * comparing the two.
     */
    private var service: Pair<String, ApiService>? = null

    val instance: ApiService
        /**
         * Synchronized, so concurrent readers build at most one service per URL. baseUrl is read
         * once, so the check and the build use the same value.
         */
        @Synchronized get() {
            val url = baseUrl
            service?.let { (cachedUrl, api) -> if (cachedUrl == url) return api }
            val api = Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService::class.java)
            service = url to api
            return api
        }
}
