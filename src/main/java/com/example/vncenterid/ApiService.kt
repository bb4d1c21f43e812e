/*
 * Declares the backend's HTTP endpoints as Retrofit suspend functions. Each returns a Response, so
 * callers read the status and body themselves and a non-success status is not thrown. Requests go
 * as JSON bodies through the Gson converter that ApiClient installs, as query parameters, or, for
 * the profile update, as multipart parts. Paths under api/admin are the ones the admin screens
 * call.
 */
package com.example.vncenterid

import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface ApiService {
    @POST("api/login")
    suspend fun login(@Body request: LoginRequest): Response<LoginResponse>

    /**
     * The admin verification screen calls this with the value "admin".
     */
    @POST("api/wa/request")
    suspend fun requestWa(@Body request: RequestWaRequest): Response<RequestWaResponse>

    // status "success" once the WA bot has received the code; phone is the sender's number.
    @GET("api/wa/check")
    suspend fun checkWa(@Query("code") code: String): Response<CheckWaResponse>

    @POST("api/register")
    suspend fun register(@Body request: RegisterRequest): Response<BaseResponse>

    @POST("api/reset-password")
    suspend fun resetPassword(@Body request: ResetPassRequest): Response<BaseResponse>

    @GET("api/profil")
    suspend fun getProfil(@Query("user_id") userId: String): Response<LoginResponse>

    @GET("api/layanan")
    suspend fun getLayanan(@Query("server") server: Int): Response<LayananResponse>

    @GET("api/negara")
    suspend fun getNegara(@Query("server") server: Int): Response<NegaraResponse>

    /**
     * A price depends on server, service code and country code together, and all three go as query
     * parameters.
     */
    @GET("api/harga")
    suspend fun cekHarga(
        @Query("server") server: Int,
        @Query("layanan") layananKode: String,
        @Query("negara") negaraKode: String
    ): Response<HargaResponse>

    @POST("api/order")
    suspend fun orderOtp(@Body request: OrderRequest): Response<OrderResponse>

    /**
     * ActiveOrderScreen calls this every three seconds until the returned data holds an OTP.
     */
    @POST("api/order/check")
    suspend fun checkOrder(@Body request: CheckOrderRequest): Response<CheckOrderResponse>

    @POST("api/order/cancel")
    suspend fun cancelOrder(@Body request: CancelOrderRequest): Response<BaseResponse>

    @GET("api/order/riwayat")
    suspend fun getRiwayatPembeli(@Query("user_id") userId: String): Response<LaporanOTPResponse>

    @POST("api/topup")
    suspend fun createTopup(@Body request: TopupRequest): Response<TopupResponse>

    @POST("api/topup/check")
    suspend fun checkTopup(@Body request: CheckTopupRequest): Response<CheckTopupResponse>

    @POST("api/topup/cancel")
    suspend fun cancelTopup(@Body request: CancelTopupRequest): Response<BaseResponse>

    @GET("api/topup/riwayat")
    suspend fun getRiwayatTopup(@Query("user_id") userId: String): Response<LaporanTopupResponse>

    /**
     * Multipart, so a photo file can go with the text fields. password and foto are nullable, and
     * Retrofit leaves a null part out of the request.
     */
    @Multipart
    @POST("api/profil")
    suspend fun updateProfilUniversal(
        @Part("id") id: RequestBody,
        @Part("nama_lengkap") nama: RequestBody,
        @Part("username") username: RequestBody,
        @Part("password") password: RequestBody?,
        @Part foto: MultipartBody.Part?
    ): Response<ProfilUpdateResponse>

    @GET("api/admin/pembeli")
    suspend fun getPembeli(): Response<PembeliListResponse>

    /**
     * The action goes as a query parameter and the user data in the body, so one path serves more
     * than one admin action.
     */
    @POST("api/admin/pembeli")
    suspend fun updatePembeli(@Query("action") action: String, @Body request: UpdatePembeliRequest): Response<BaseResponse>

    @POST("api/admin/broadcast")
    suspend fun broadcastNotif(@Body request: BroadcastRequest): Response<BaseResponse>

    @GET("api/pengaturan")
    suspend fun getPengaturan(): Response<PengaturanResponse>

    @POST("api/admin/pengaturan")
    suspend fun updatePengaturan(@Body request: PengaturanData): Response<BaseResponse>

    /**
     * The server number is a query parameter on a POST that has no body; tarikNegara below works
     * the same way.
     */
    @POST("api/admin/tarik-layanan")
    suspend fun tarikLayanan(@Query("server") server: Int): Response<BaseResponse>

    @POST("api/admin/tarik-negara")
    suspend fun tarikNegara(@Query("server") server: Int): Response<BaseResponse>

    @GET("api/admin/dashboard")
    suspend fun getDashboard(): Response<DashboardResponse>
}
