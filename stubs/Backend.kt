// Stand-in for the app's backend (not the real one): serves every endpoint of ApiService from in-memory state.
// Control endpoints: POST stub/wa/incoming {from,text} (a WhatsApp message to the bot), POST stub/sms
// {order_id,otp,sms} (the provider delivers an SMS), POST stub/qris/pay {invoice_id} (the QRIS invoice is paid).
package stubs

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date

private val gson = GsonBuilder().serializeNulls().create()
private fun now() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
private fun hash(p: String) = MessageDigest.getInstance("SHA-256").digest(p.toByteArray()).joinToString("") { "%02x".format(it) }
private fun num(d: Double) = if (d % 1 == 0.0) d.toLong().toString() else d.toString()
private fun JsonObject.str(k: String) = get(k)?.takeUnless { it.isJsonNull }?.asString
private fun obj(vararg p: Pair<String, Any?>) = JsonObject().apply { p.forEach { (k, v) -> add(k, gson.toJsonTree(v)) } }

private class User(val id: String, var nama: String, var username: String, var email: String, var wa: String, var pass: String,
                   val role: String, var saldo: Double = 0.0, var status: String = "aktif", var foto: String? = null)
private class Code(val type: String, var phone: String? = null)
private class Order(val n: Int, val user: User, val server: Int, val layanan: String, val nomor: String, val harga: Double, val cost: Double,
                    val at: String = now(), var status: String = "menunggu", var otp: String? = null, var sms: String? = null)
private class Topup(val n: Int, val user: User, val amount: Int, val at: String = now(), var status: String = "pending")

private class Req(val q: Map<String, String>, val body: ByteArray, val type: String, val host: String) {
    val j: JsonObject by lazy { if (body.isEmpty()) JsonObject() else JsonParser.parseString(String(body)).asJsonObject }
    fun s(k: String) = j.str(k)
    fun url(p: String) = "http://$host/$p"
    // Multipart: name -> (filename, bytes); ISO-8859-1 keeps bytes 1:1.
    fun parts() = String(body, Charsets.ISO_8859_1).split("--" + type.substringAfter("boundary=").trim('"'))
        .filter { "\r\n\r\n" in it }.associate { p ->
            val (h, v) = p.split("\r\n\r\n", limit = 2)
            Regex("[; ]name=\"([^\"]*)\"").find(h)!!.groupValues[1] to
                (Regex("filename=\"([^\"]*)\"").find(h)?.groupValues?.get(1) to v.removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1))
        }
}

private class Res(val code: Int, val bytes: ByteArray, val type: String = "application/json")
private fun json(code: Int, o: JsonObject) = Res(code, gson.toJson(o).toByteArray())
private fun ok(vararg p: Pair<String, Any?>) = json(200, obj("status" to "success", *p))
private fun err(m: String, code: Int = 200) = json(code, obj("status" to "error", "message" to m))

class Backend {
    private var server: HttpServer? = null
    private val users = mutableListOf(User("1", "Admin Utama", "admin", "", "081200000001", hash("admin123"), "admin"))
    private val codes = mutableMapOf<String, Code>()
    private val orders = mutableListOf<Order>()
    private val topups = mutableListOf<Topup>()
    private val photos = mutableMapOf<String, ByteArray>()
    private val loaded = mutableSetOf<String>()
    private var settings = obj("provider" to "VNCenterID", "vn_api" to "", "do_api" to "", "otp_api" to "", "email" to "",
        "telegram" to "", "wa_bot" to "6281100000000", "wa_cs" to "", "fee_admin" to "0")
    private val catalog by lazy { JsonParser.parseString(File("stubs/catalog.json").readText()).asJsonObject }

    private fun user(id: String?) = users.find { it.id == id }
    private fun srv(s: String?) = catalog.get(s ?: "")?.asJsonObject
    // A server's services or countries, once the admin has pulled them.
    private fun list(s: String?, kind: String) = if ("$kind/$s" in loaded) srv(s)!![kind].asJsonArray.map { it.asJsonObject } else emptyList()
    private fun find(s: String?, kind: String, kode: String?) = list(s, kind).find { it.str("kode") == kode }
    private fun fee() = settings.str("fee_admin")?.toDoubleOrNull() ?: 0.0
    private fun prices(s: String?, l: String?, n: String?) = if (find(s, "layanan", l) == null || find(s, "negara", n) == null) emptyList()
        else srv(s)!!["harga"].asJsonArray.map { it.asJsonObject }.filter { it.str("layanan") == l && it.str("negara") == n }
    private fun login(u: User) = obj("id" to u.id, "nama_lengkap" to u.nama, "role" to u.role, "foto" to u.foto, "username" to u.username, "saldo" to num(u.saldo))
    private fun tarik(r: Req, kind: String) = srv(r.q["server"])?.let {
        loaded += "$kind/${r.q["server"]}"
        ok("message" to "${it[kind].asJsonArray.size()} $kind ditarik dari server ${r.q["server"]}")
    } ?: err("Server tidak dikenal")
    private fun order(r: Req, uid: String?) = orders.find { "ORD-${it.n}" == r.s("order_id") && (uid == null || it.user.id == uid) }
    private fun topup(r: Req, uid: String?) = topups.find { "INV-${it.n}" == r.s("invoice_id") && (uid == null || it.user.id == uid) }
    private fun qr(r: Req, t: Topup) = r.url("stub/qris/INV-${t.n}.png")

    private fun route(k: String, r: Req): Res = when (k) {
        "POST api/wa/request" -> r.s("type").takeIf { it in listOf("register", "reset", "admin") }?.let {
            val code = generateSequence { (100000..999999).random().toString() }.first { c -> c !in codes }
            codes[code] = Code(it)
            ok("code" to code, "admin_wa" to settings.str("wa_bot"), "text" to "VERIFIKASI $code")
        } ?: err("Tipe tidak dikenal")
        "POST stub/wa/incoming" -> {
            val from = r.s("from")!!
            val code = Regex("\\d{6}").find(r.s("text") ?: "")?.value
            val c = codes[code]
            when {
                c == null -> err("Kode tidak dikenal")
                c.type == "admin" && users.none { it.wa == from && it.role == "admin" } -> err("Nomor $from bukan admin")
                else -> { c.phone = from; ok("message" to "Kode $code diverifikasi oleh $from") }
            }
        }
        "GET api/wa/check" -> codes[r.q["code"]]?.phone.let { json(200, obj("status" to if (it != null) "success" else "pending", "phone" to it)) }
        "POST api/register", "POST api/reset-password" -> {
            val reg = k.endsWith("register")
            val c = codes[r.s("code")]?.takeIf { it.type == (if (reg) "register" else "reset") && it.phone != null }
            val u = users.find { it.wa == c?.phone }
            when {
                c == null -> err("Kode belum diverifikasi", 400)
                reg && u != null -> err("Nomor WhatsApp sudah terdaftar", 400)
                reg && users.any { it.username == r.s("username") } -> err("Username sudah dipakai", 400)
                !reg && u == null -> err("Nomor WhatsApp belum terdaftar", 400)
                else -> {
                    codes.remove(r.s("code"))
                    if (reg) users += User("${users.size + 1}", r.s("nama_lengkap")!!, r.s("username")!!, r.s("email")!!, c.phone!!, hash(r.s("password")!!), "pembeli")
                    else u!!.pass = hash(r.s("password")!!)
                    ok("message" to if (reg) "Registrasi berhasil" else "Password berhasil diubah")
                }
            }
        }
        "POST api/login" -> {
            val u = users.find { it.wa == r.s("nomor_handphone") }
            when {
                u == null || u.pass != hash(r.s("password") ?: "") -> err("Nomor WhatsApp atau password salah", 401)
                u.status != "aktif" -> err("Akun tidak aktif", 401)
                else -> ok("message" to "Login berhasil", "data" to login(u))
            }
        }
        "GET api/profil" -> user(r.q["user_id"])?.let { ok("data" to login(it)) } ?: err("User tidak ditemukan")
        "POST api/profil" -> {
            val p = r.parts()
            fun text(k: String) = p[k]?.second?.let { String(it) }
            val u = user(text("id"))
            when {
                u == null -> err("User tidak ditemukan")
                users.any { it !== u && it.username == text("username") } -> err("Username sudah dipakai")
                else -> {
                    u.nama = text("nama_lengkap")!!; u.username = text("username")!!
                    text("password")?.takeIf { it.isNotEmpty() }?.let { u.pass = hash(it) }
                    p["foto"]?.takeIf { it.second.isNotEmpty() }?.let { (f, bytes) ->
                        val name = "${u.id}-${photos.size + 1}.${f?.substringAfterLast('.', "jpg") ?: "jpg"}"
                        photos[name] = bytes
                        u.foto = r.url("uploads/$name")
                    }
                    ok("message" to "Profil berhasil diperbarui", "foto" to u.foto)
                }
            }
        }
        "GET api/layanan" -> ok("data" to list(r.q["server"], "layanan"))
        "GET api/negara" -> ok("data" to list(r.q["server"], "negara").map { obj("kode" to it.str("kode"), "nama" to it.str("nama"), "logo" to it.str("logo")) })
        "GET api/harga" -> ok("data" to prices(r.q["server"], r.q["layanan"], r.q["negara"]).map {
            obj("nama" to it.str("nama"), "harga" to it["harga"].asDouble + fee(), "stok" to it.str("stok"), "provider_id" to it.str("provider_id"), "price_usd" to it.str("price_usd"))
        })
        "POST api/order" -> {
            val u = user(r.s("user_id"))
            val s = r.s("server")
            val p = prices(s, r.s("layanan_kode"), r.s("negara_kode")).find { it.str("provider_id") == r.s("provider_id") }
            val harga = (p?.get("harga")?.asDouble ?: 0.0) + fee()
            when {
                u == null -> err("User tidak ditemukan")
                p == null -> err("Harga tidak ditemukan")
                u.saldo < harga -> err("Saldo tidak cukup")
                else -> {
                    u.saldo -= harga
                    val nomor = find(s, "negara", r.s("negara_kode"))!!.str("dial") + "8${(100000000..999999999).random()}"
                    val o = Order(orders.size + 1, u, s!!.toInt(), find(s, "layanan", r.s("layanan_kode"))!!.str("nama")!!, nomor, harga, p["cost"].asDouble)
                    orders += o
                    ok("message" to "Pesanan berhasil", "data" to obj("order_id" to "ORD-${o.n}", "server" to o.server, "harga" to num(harga), "nomor_hp" to nomor, "layanan" to o.layanan))
                }
            }
        }
        "POST api/order/check" -> order(r, r.s("user_id"))?.let { ok("data" to obj("status" to it.status, "otp" to it.otp, "sms" to it.sms)) } ?: err("Pesanan tidak ditemukan")
        "POST api/order/cancel", "POST stub/sms" -> {
            val api = k.startsWith("POST api")
            val o = order(r, if (api) r.s("userId") else null)
            when {
                o == null -> err("Pesanan tidak ditemukan")
                o.status != "menunggu" -> err("Pesanan sudah ${o.status}")
                api -> { o.status = "dibatalkan"; o.user.saldo += o.harga; ok("message" to "Pesanan dibatalkan, saldo kembali") }
                else -> { o.status = "selesai"; o.otp = r.s("otp"); o.sms = r.s("sms"); ok("message" to "SMS dikirim ke ${o.nomor}") }
            }
        }
        "GET api/order/riwayat" -> ok("data" to orders.filter { it.user.id == r.q["user_id"] }.reversed().map {
            obj("id" to "${it.n}", "order_id" to "ORD-${it.n}", "nama_lengkap" to it.user.nama, "layanan" to it.layanan, "nomor_hp" to it.nomor,
                "otp_code" to it.otp, "harga" to num(it.harga), "status" to it.status, "server" to it.server, "created_at" to it.at)
        })
        "POST api/topup" -> {
            val u = user(r.s("user_id"))
            val amount = r.j["amount"]?.asInt ?: 0
            when {
                u == null -> err("User tidak ditemukan")
                amount <= 0 -> err("Nominal tidak valid")
                else -> Topup(topups.size + 1, u, amount).let { topups += it; ok("invoice_code" to "INV-${it.n}", "total_amount" to amount, "qr_url" to qr(r, it)) }
            }
        }
        "POST api/topup/check" -> topup(r, r.s("user_id"))?.let { ok("data" to obj("payment_status" to it.status)) } ?: err("Invoice tidak ditemukan")
        "POST api/topup/cancel", "POST stub/qris/pay" -> {
            val api = k.startsWith("POST api")
            val t = topup(r, if (api) r.s("userId") else null)
            when {
                t == null -> err("Invoice tidak ditemukan")
                t.status != "pending" -> err("Invoice sudah ${t.status}")
                api -> { t.status = "cancelled"; ok("message" to "Topup dibatalkan") }
                else -> { t.status = "paid"; t.user.saldo += t.amount; ok("message" to "Invoice INV-${t.n} dibayar, saldo +${t.amount}") }
            }
        }
        "GET api/topup/riwayat" -> ok("data" to topups.filter { it.user.id == r.q["user_id"] }.reversed().map {
            obj("id" to "${it.n}", "invoice_id" to "INV-${it.n}", "nama_lengkap" to it.user.nama, "nominal" to "${it.amount}", "status" to it.status,
                "created_at" to it.at, "qr_url" to qr(r, it), "total_amount" to "${it.amount}")
        })
        "GET api/admin/pembeli" -> ok("data" to users.filter { it.role == "pembeli" }.map {
            obj("id" to it.id, "nama_lengkap" to it.nama, "username" to it.username, "email" to it.email, "nomor_wa" to it.wa,
                "status" to it.status, "role" to it.role, "saldo" to num(it.saldo))
        })
        "POST api/admin/pembeli" -> {
            val u = user(r.s("id"))
            when {
                r.q["action"] != "update" -> err("Aksi tidak dikenal")
                u == null -> err("User tidak ditemukan")
                else -> {
                    u.nama = r.s("nama_lengkap")!!; u.username = r.s("username")!!; u.email = r.s("email")!!; u.wa = r.s("nomor_wa")!!
                    r.s("password_baru")?.let { u.pass = hash(it) }
                    u.saldo += r.j["tambah_saldo"]?.asDouble ?: 0.0
                    u.status = r.s("status")!!
                    ok("message" to "Data pengguna diperbarui")
                }
            }
        }
        "POST api/admin/broadcast" -> if (r.s("title").isNullOrBlank() || r.s("body").isNullOrBlank()) err("Judul dan isi wajib diisi")
            else ok("message" to "Broadcast terkirim ke ${users.count { it.role == "pembeli" }} pengguna")
        "GET api/pengaturan" -> ok("data" to settings)
        "POST api/admin/pengaturan" -> {
            settings = obj(*settings.keySet().map { it to (r.s(it) ?: "") }.toTypedArray())
            ok("message" to "Pengaturan disimpan")
        }
        "POST api/admin/tarik-layanan" -> tarik(r, "layanan")
        "POST api/admin/tarik-negara" -> tarik(r, "negara")
        "GET api/admin/dashboard" -> orders.filter { it.status != "dibatalkan" }.let { live ->
            ok("data" to obj("total_topup" to "${topups.filter { it.status == "paid" }.sumOf { it.amount }}",
                "total_pendapatan" to num(live.sumOf { it.harga }), "total_laba" to num(live.sumOf { it.harga - it.cost })))
        }
        else -> when {
            topups.any { k == "GET stub/qris/INV-${it.n}.png" } -> Res(200, File("stubs/qris.png").readBytes(), "image/png")
            k.startsWith("GET uploads/") && k.substring(12) in photos -> Res(200, photos[k.substring(12)]!!, "image/" + k.substringAfterLast('.').replace("jpg", "jpeg"))
            else -> err("Tidak ditemukan", 404)
        }
    }

    fun start(port: Int): Int {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        s.createContext("/") { x ->
            val q = x.requestURI.rawQuery.orEmpty().split("&").filter { "=" in it }
                .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
            val h = x.requestHeaders
            val r = Req(q, x.requestBody.readBytes(), h.getFirst("Content-Type").orEmpty(), h.getFirst("Host") ?: "127.0.0.1:${s.address.port}")
            val res = try { synchronized(this) { route("${x.requestMethod} ${x.requestURI.path.trimStart('/')}", r) } } catch (e: Exception) { err("Permintaan salah: $e", 400) }
            x.responseHeaders.set("Content-Type", res.type)
            x.sendResponseHeaders(res.code, if (res.bytes.isEmpty()) -1 else res.bytes.size.toLong())
            x.responseBody.use { it.write(res.bytes) }
        }
        s.start()
        server = s
        return s.address.port
    }

    fun stop() { server?.stop(0) }
}

fun main(args: Array<String>) {
    val port = Backend().start(args.firstOrNull()?.toInt() ?: 8080)
    println("Backend stand-in on http://127.0.0.1:$port/")
    Thread.currentThread().join()
}
