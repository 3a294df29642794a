/*
 * Declares the Retrofit calls. One fetches ad data by app key from a fixed path on the client's
 * base URL. The other fetches a speed-test payload from whatever URL the caller passes.
 */
package com.privitra.networkstrength.datalayers.retrofit

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

import com.privitra.networkstrength.datalayers.model.SpeedTest
import com.common.module.model.AdDataResponse

import retrofit2.Call

interface ApiInterface {


    @GET("/app/getAds")
    fun getServerAdsUsingAppKey(@Query("appKey") appKey: String): Call<AdDataResponse>

    @GET
    fun getSpeedTestUrl(@Url url: String?): Call<SpeedTest?>?
}
