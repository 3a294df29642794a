package speedtest

import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/**
 * The ping phase of the speed test: times round trips to the speed-test server (the system
 * property speedtest.server.url) on a background thread. Results are in milliseconds; a failed
 * round trip counts as a sample without a time.
 */
class SpeedSampler(private val sampleCount: Int = 10, private val intervalMillis: Long = 100) {
    private val times = CopyOnWriteArrayList<Double>()

    @Volatile
    var isFinished = false
        private set

    fun start() {
        val client = OkHttpClient.Builder().connectTimeout(2, TimeUnit.SECONDS).readTimeout(2, TimeUnit.SECONDS).build()
        val url = System.getProperty("speedtest.server.url", "https://speedtest.example/")
        thread(isDaemon = true, name = "SpeedSampler") {
            repeat(sampleCount) {
                val started = System.nanoTime()
                try {
                    client.newCall(Request.Builder().url(url).head().build()).execute().close()
                    times.add((System.nanoTime() - started) / 1_000_000.0)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                Thread.sleep(intervalMillis)
            }
            isFinished = true
        }
    }

    fun averageSpeed(): Double = if (times.isEmpty()) 0.0 else times.average()

    fun currentSpeed(): Double = times.lastOrNull() ?: 0.0
}
