/*
 * Lazily builds Retrofit clients and caches them in companion state. All of them share one OkHttp
 * client with 60-second connect and read timeouts and the logging interceptor. createService and
 * createAdService both target the ad-server URL, each through its own cached instance.
 * createSpeedTestService is bound to the base URL given on its first call.
 */
package com.privitra.networkstrength.datalayers.retrofit

import okhttp3.OkHttpClient

import okhttp3.logging.HttpLoggingInterceptor

import java.util.concurrent.TimeUnit

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitProvider {
    companion object {
        private var retrofit: Retrofit? = null
        private var retrofitSpeedTest: Retrofit? = null
        private var okHttpClient: OkHttpClient? = null

        // The logger discards every message it receives
        private val loggingInterceptor: HttpLoggingInterceptor = HttpLoggingInterceptor { }
            .setLevel(HttpLoggingInterceptor.Level.BODY)

        private var adRetrofit: Retrofit? = null

        // The ad-data server; the system property ads.server.url points it at another one, such
        // as a local server.
        private val adServerUrl: String
            get() = System.getProperty("ads.server.url", "https://adserver.example/")

        private fun getHttpClient(): OkHttpClient? {
            if (okHttpClient == null) {
                okHttpClient = OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(loggingInterceptor)
                    .build()
            }
            return okHttpClient
        }

        private fun getAdRetrofit(): Retrofit? {
            if (adRetrofit == null) {
                // getHttpClient always returns a built client, so in practice the let block runs
                // and adRetrofit is set.
                adRetrofit = getHttpClient()?.let {
                    Retrofit.Builder()
                        .baseUrl(adServerUrl)
                        .client(it)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
                }
            }
            return adRetrofit
        }


        /**
         * Only the first baseUrl is used. Later calls with a different URL get the instance cached
         * for the first one. Retrofit rejects a base URL whose path does not end in "/".
         */
        private fun getRetrofitForSpeedTest(baseUrl: String): Retrofit? {
            if (retrofitSpeedTest != null) {
                return retrofitSpeedTest
            } else {
                retrofitSpeedTest =
                    Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .client(getHttpClient())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
            }
            return retrofitSpeedTest
        }


        /**
         * Uses the same base URL and client as getAdRetrofit, but caches a separate instance.
         */
        private fun getRetrofit(): Retrofit? {
            if (retrofit == null) {
                retrofit = getHttpClient()?.let {
                    Retrofit.Builder()
                        .baseUrl(adServerUrl)
                        .client(it)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
                }
            }
            return retrofit
        }

        fun <S> createService(serviceClass: Class<S>): S? {
            val retrofit = getRetrofit()
            if (retrofit != null) {
                return retrofit.create(serviceClass)
            }
            return null
        }

        fun <S> createAdService(serviceClass: Class<S>): S? {
            val retrofit = getAdRetrofit()
            if (retrofit != null) {
                return retrofit.create(serviceClass)
            }
            return null
        }

        fun <S> createSpeedTestService(
            url: String?,
            serviceClass: Class<S>?
        ): S {
            // A null url throws NullPointerException at the `!!` before any request is built.
            return getRetrofitForSpeedTest(url!!)!!.create(serviceClass)
        }

    }
}
