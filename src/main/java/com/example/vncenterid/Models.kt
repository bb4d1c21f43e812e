package com.example.vncenterid

// Request and response bodies of the backend; property names are the JSON keys.

data class BaseResponse(val status: String, val message: String?)

data class LoginRequest(val nomor_handphone: String, val password: String, val fcm_token: String)

/**
 * Every field is nullable, so each use has to cope with a missing value.
 */
data class LoginData(
    val id: String?,
    val nama_lengkap: String?,
    val role: String?,
    val foto: String?,
    val username: String?,
    val saldo: String?
)

data class LoginResponse(val status: String, val message: String?, val data: LoginData?)

data class RequestWaRequest(val type: String)

data class RequestWaResponse(val status: String, val message: String?, val code: String?, val admin_wa: String?, val text: String?)

data class RegisterRequest(val code: String, val nama_lengkap: String, val username: String, val email: String, val password: String)

data class ResetPassRequest(val code: String, val password: String)

data class LayananData(val kode: String?, val nama: String?)

data class LayananResponse(val status: String, val data: List<LayananData>?)

data class NegaraData(val kode: String?, val nama: String?, val logo: String?)

data class NegaraResponse(val status: String, val data: List<NegaraData>?)

data class OrderRequest(
    val user_id: String,
    val server: Int,
    val layanan_kode: String,
    val negara_kode: String,
    val provider_id: String,
    val price_usd: String,
    val harga: String
)

data class OrderData(val order_id: String, val server: Int, val harga: String, val nomor_hp: String?, val layanan: String?)

data class OrderResponse(val status: String, val message: String?, val data: OrderData?)

/**
 * This body uses the key userId, while OrderRequest and TopupRequest use user_id. Because names
 * are the JSON keys, each has to match what the backend expects.
 */
data class CancelOrderRequest(val userId: String, val order_id: String, val server: Int, val harga: String)

data class TopupRequest(val user_id: String, val amount: Int)

/**
 * Several optional fields can carry the QR; qrisPayload takes the first non-null, non-blank value
 * among those passed to it.
 */
data class TopupResponse(
    val status: String,
    val message: String?,
    val invoice_code: String?,
    val total_amount: Int?,
    val qr_url: String?,
    val qr_image: String?,
    val qr_code: String?,
    val qris: String?,
    val qr_string: String?,
    val qr_data: String?,
    val qris_data: String?
)

data class PaymentStatusData(val payment_status: String?)

data class CancelTopupRequest(val userId: String, val invoice_id: String)

data class UserData(
    val id: String?,
    val nama_lengkap: String?,
    val username: String?,
    val email: String?,
    val nomor_wa: String?,
    val status: String?,
    val role: String?,
    val saldo: String?
)

data class PembeliListResponse(val status: String, val data: List<UserData>?)

/**
 * password_baru is the only nullable field in this request; tambah_saldo is sent as a Double.
 */
data class UpdatePembeliRequest(
    val id: String,
    val nama_lengkap: String,
    val username: String,
    val email: String,
    val nomor_wa: String,
    val password_baru: String?,
    val tambah_saldo: Double,
    val status: String
)

data class BroadcastRequest(val title: String, val body: String)

/**
 * telegram carries the packed "telegram||flag||url" string, which MainScreen splits with
 * unpackTelegramAndApk.
 */
data class PengaturanData(
    val provider: String,
    val vn_api: String,
    val do_api: String,
    val otp_api: String,
    val email: String,
    val telegram: String,
    val wa_bot: String,
    val wa_cs: String,
    val fee_admin: String
)

data class PengaturanResponse(val status: String, val data: PengaturanData?)

data class ProfilUpdateResponse(val status: String, val message: String?, val foto: String?)
