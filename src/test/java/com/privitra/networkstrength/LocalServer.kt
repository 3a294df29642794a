package com.privitra.networkstrength

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import okio.Buffer
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/**
 * The local server the ad-data and speed-test settings point at: /app/getAds answers adsJson,
 * /ndt/v7/download sends downloadBytes over three seconds (longer than the ping phase), /ndt/v7/upload takes the body, anything else is an empty 200.
 */
object LocalServer {
    const val ADS_WITH_DATA = """{"isError":false,"data":[{"adsOfThisCategory":[]}],"privacyUrl":"https://policy.example/"}"""
    var adsJson = ADS_WITH_DATA
    var adsStatus = 200
    /** Drops the connection instead of answering /app/getAds. */
    var adsDisconnect = false
    var downloadBytes = 3 * 1024 * 1024
    /** Paths of the requests served, in order. */
    val paths = CopyOnWriteArrayList<String>()

    private val server: MockWebServer by lazy {
        MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse = paths.add(request.path!!).let { when {
                    request.path!!.startsWith("/app/getAds") ->
                        if (adsDisconnect) MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)
                        else MockResponse().setResponseCode(adsStatus).setBody(adsJson)
                    request.path!!.startsWith("/ndt/v7/download") -> MockResponse().setBody(Buffer().write(ByteArray(downloadBytes)))
                        .throttleBody(downloadBytes / 12L, 250, TimeUnit.MILLISECONDS)
                    else -> MockResponse()
                } }
            }
            start()
        }
    }

    /** Starts the server once, points both settings at it and restores the ad-data answer. */
    fun start() {
        adsJson = ADS_WITH_DATA
        adsStatus = 200
        adsDisconnect = false
        val url = server.url("/").toString()
        System.setProperty("ads.server.url", url)
        System.setProperty("speedtest.server.url", url)
    }
}
