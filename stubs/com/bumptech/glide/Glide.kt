// Stand-in for com.bumptech.glide.Glide: loads an image URL off the main thread (URL stream +
// BitmapFactory) and sets it on an ImageView on the main thread. No caching or transformations.
package com.bumptech.glide

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.ImageView
import java.net.URL
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.Executors

class Glide private constructor() {
    companion object {
        @JvmStatic
        fun with(context: Context) = RequestManager()

        private const val TAG = "Glide"
        private const val TIMEOUT_MS = 15_000
        private val executor = Executors.newFixedThreadPool(2) { r -> Thread(r, "glide-stand-in").apply { isDaemon = true } }
        private val mainHandler = Handler(Looper.getMainLooper())
        /** The URL most recently asked for each view, so a slower earlier fetch cannot overwrite it. */
        private val latestUrl = Collections.synchronizedMap(WeakHashMap<ImageView, String>())

        internal fun load(url: String, view: ImageView) {
            latestUrl[view] = url
            executor.execute {
                val bitmap = try {
                    URL(url).openConnection().run {
                        connectTimeout = TIMEOUT_MS
                        readTimeout = TIMEOUT_MS
                        getInputStream().use { BitmapFactory.decodeStream(it) }
                    }
                } catch (e: Exception) {
                    Log.w(TAG, "Failed to load $url", e)
                    null
                }
                if (bitmap != null) mainHandler.post { if (latestUrl[view] == url) view.setImageBitmap(bitmap) }
            }
        }
    }
}

class RequestManager internal constructor() {
    fun load(url: String?) = RequestBuilder(url)
}

class RequestBuilder internal constructor(private val url: String?) {
    /** A null or blank URL, or a failed fetch, leaves the view as it is. */
    fun into(view: ImageView) {
        if (!url.isNullOrBlank()) Glide.load(url, view)
    }
}
