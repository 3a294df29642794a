// Stand-in for net.measurementlab.ndt7.android.NDTTest: the ndt7 servers cannot be had, so this client
// times a plain HTTP download (GET <base>ndt/v7/download) and upload (POST <base>ndt/v7/upload) against
// the base URL in the system property "speedtest.server.url". A test runs on a background thread owned
// by this object, and callbacks arrive on that thread; startTest does nothing while a test is running.
package net.measurementlab.ndt7.android

import java.io.IOException
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.random.Random
import net.measurementlab.ndt7.android.models.AppInfo
import net.measurementlab.ndt7.android.models.ClientResponse
import okhttp3.Call
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okio.BufferedSink

open class NDTTest(httpClient: OkHttpClient?) {
    enum class TestType { DOWNLOAD, UPLOAD, DOWNLOAD_AND_UPLOAD }

    private val client = httpClient ?: OkHttpClient()
    private val executor = ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS, LinkedBlockingQueue()) { r ->
        Thread(r, "ndt7-test").apply { isDaemon = true }
    }.apply { allowCoreThreadTimeOut(true) }
    /** Bumped by stopTest(); a phase runs only while the generation it was queued in is current. */
    private val generation = AtomicInteger()
    @Volatile private var activeCall: Call? = null
    /** Set from startTest until the test's last phase reports, or it is stopped between phases. */
    private val running = AtomicBoolean()

    /** Starts the test in the background and returns at once; while a test is running, does nothing. */
    fun startTest(testType: TestType) {
        if (!running.compareAndSet(false, true)) return
        val queuedIn = generation.get()
        executor.execute {
            val phases = if (testType == TestType.DOWNLOAD_AND_UPLOAD) listOf(TestType.DOWNLOAD, TestType.UPLOAD) else listOf(testType)
            for ((index, phase) in phases.withIndex()) {
                if (generation.get() != queuedIn) return@execute running.set(false)
                runPhase(phase, queuedIn, last = index == phases.lastIndex)
            }
        }
    }

    /** Ends the running test early (it still reports what it measured) and skips its later phases. */
    fun stopTest() {
        generation.incrementAndGet()
        activeCall?.cancel()
    }

    open fun onDownloadProgress(clientResponse: ClientResponse) {}
    open fun onUploadProgress(clientResponse: ClientResponse) {}
    open fun onFinished(clientResponse: ClientResponse?, error: Throwable?, testType: TestType) {}

    private inner class Meter(val type: TestType, private val queuedIn: Int) {
        private val startNanos = System.nanoTime()
        private var lastReportNanos = startNanos
        var bytes = 0L

        val elapsedMicros get() = (System.nanoTime() - startNanos) / 1_000
        val shouldStop get() = generation.get() != queuedIn || elapsedMicros >= MAX_DURATION_MS * 1_000

        fun response() = ClientResponse(AppInfo(elapsedMicros, bytes.toDouble()), test = type.name.lowercase())

        fun count(n: Int) {
            bytes += n
            val now = System.nanoTime()
            if (now - lastReportNanos >= REPORT_INTERVAL_MS * 1_000_000) {
                lastReportNanos = now
                report()
            }
        }

        fun report() = if (type == TestType.DOWNLOAD) onDownloadProgress(response()) else onUploadProgress(response())
    }

    private fun runPhase(type: TestType, queuedIn: Int, last: Boolean) {
        val meter = Meter(type, queuedIn)
        var error: Throwable? = null
        val result = try {
            val call = client.newCall(if (type == TestType.DOWNLOAD) downloadRequest() else uploadRequest(meter))
            call.timeout().timeout(MAX_DURATION_MS + 1_000, TimeUnit.MILLISECONDS)
            activeCall = call
            if (meter.shouldStop) call.cancel()
            call.execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP ${response.code} from ${response.request.url}")
                if (type == TestType.DOWNLOAD) {
                    val body = response.body?.byteStream() ?: throw IOException("Empty response")
                    val buffer = ByteArray(CHUNK_SIZE)
                    while (!meter.shouldStop) {
                        val n = body.read(buffer)
                        if (n < 0) break
                        meter.count(n)
                    }
                }
            }
            // A last report with the totals, so even a phase shorter than the interval reports progress.
            meter.report()
            meter.response()
        } catch (e: Exception) {
            // Being cut short by stopTest() or the time limit still counts as a finished measurement.
            if (meter.shouldStop && meter.bytes > 0) meter.response() else null.also { error = e }
        } finally {
            activeCall = null
        }
        // The test is over before its last report, so onFinished may start the next one.
        if (last) running.set(false)
        onFinished(result, error, type)
    }

    private fun downloadRequest() = Request.Builder().url(baseUrl() + "ndt/v7/download").build()

    private fun uploadRequest(meter: Meter) = Request.Builder().url(baseUrl() + "ndt/v7/upload").post(object : RequestBody() {
        override fun contentType() = "application/octet-stream".toMediaType()
        override fun isOneShot() = true

        override fun writeTo(sink: BufferedSink) {
            val chunk = ByteArray(CHUNK_SIZE)
            while (meter.bytes < MAX_UPLOAD_BYTES && !meter.shouldStop) {
                val n = minOf(CHUNK_SIZE.toLong(), MAX_UPLOAD_BYTES - meter.bytes).toInt()
                Random.nextBytes(chunk, 0, n)
                sink.write(chunk, 0, n)
                sink.flush()
                meter.count(n)
            }
        }
    }).build()

    private fun baseUrl() = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER).let { if (it.endsWith("/")) it else "$it/" }

    private companion object {
        const val SERVER_PROPERTY = "speedtest.server.url"
        const val DEFAULT_SERVER = "https://speedtest.example/"
        const val MAX_DURATION_MS = 10_000L
        const val REPORT_INTERVAL_MS = 250L
        const val MAX_UPLOAD_BYTES = 8L * 1024 * 1024
        const val CHUNK_SIZE = 64 * 1024
    }
}
