/*
 * Tests CctBackend against a local HTTP server. The request body must arrive gzipped, as JSON,
 * with the API key header, and each kind of reply must map to a BackendResponse of status code,
 * redirect URL and wait time.
 */
package cct

import app.callbacks.MultiCallbackAdapter
import com.sun.net.httpserver.HttpServer
import java.net.*
import java.util.zip.*
import org.junit.*
import org.junit.Assert.assertEquals
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CctBackendTest {
    /**
     * Port 0 asks for any free port; local() reads the chosen port back.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private var received = ""

    @Before
    fun start() {
        server.createContext("/") { ex ->
            received = GZIPInputStream(ex.requestBody).reader().readText() + ex.requestHeaders.getFirst("X-Goog-Api-Key")
            val reply = "{\"a\":[2],\"nextRequestWaitMillis\":\"3000\"}".toByteArray()
            val path = ex.requestURI.path
            if (path == "/gz") ex.responseHeaders.add("Content-Encoding", "gzip")
            if (path == "/moved") ex.responseHeaders.add("Location", "http://127.0.0.1/n")
            // Status depends on the path: /moved gives 302, /x gives 404, and anything else gives
            // 200. A length of 0 sends the body chunked.
            ex.sendResponseHeaders(mapOf("/moved" to 302, "/x" to 404)[path] ?: 200, 0)
            (if (path == "/gz") GZIPOutputStream(ex.responseBody) else ex.responseBody).use { it.write(reply) }
        }
        server.start()
    }

    @After
    fun stop() = server.stop(0)

    private fun post(url: String, body: Any? = mapOf("a" to listOf(1, "x"))) =
        MultiCallbackAdapter(CctBackend(5000), 0).apply(BackendRequest(URL(url), "key", body))

    private fun local(path: String) = "http://127.0.0.1:${server.address.port}$path"

    @Test
    fun postsGzippedJsonAndReadsWait() {
        assertEquals(BackendResponse(200, null, 3000L), post(local("/gz")))
        assertEquals("{\"a\":[1,\"x\"]}key", received)
    }

    @Test
    fun answersPlainReplyRedirectOtherCodeAndFailures() {
        // nextRequestWaitMillis 3000 is read from 200 replies whether or not they are gzipped. The
        // 302 and 404 replies report 0, and only 302 carries its Location.
        assertEquals(BackendResponse(200, null, 3000L), post(local("/plain")))
        assertEquals(BackendResponse(302, URL("http://127.0.0.1/n"), 0L), post(local("/moved")))
        assertEquals(BackendResponse(404, null, 0L), post(local("/x")))
        // Binds a socket and then closes it to get a port with nothing listening. The failed
        // connection is expected to come back as 500.
        val closed = ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")).use { it.localPort }
        assertEquals(BackendResponse(500, null, 0L), post("http://127.0.0.1:$closed/"))
        // A body holding a bare Any is expected to come back as 400.
        assertEquals(BackendResponse(400, null, 0L), post(local("/gz"), mapOf("a" to Any())))
    }
}
