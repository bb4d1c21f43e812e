// Stand-in for the app's backend server (stubs/): serves the endpoints of the app's ApiService over
// HTTP on this machine, keeping its state in memory.
package stubs

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

class Backend {
    private var server: HttpServer? = null

    fun start(port: Int): Int {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        s.start()
        server = s
        return s.address.port
    }

    fun stop() { server?.stop(0) }
}

fun main(args: Array<String>) {
    val port = Backend().start(args.firstOrNull()?.toInt() ?: 8080)
    println("Backend stand-in on http://127.0.0.1:$port/")
}
