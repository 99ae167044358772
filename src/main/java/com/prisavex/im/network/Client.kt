/*
 * Sets up the Retrofit client for API calls, with one shared Gson instance for JSON conversion and
 * an OkHttp client that has 20-second connect and read timeouts.
 */
package com.prisavex.im.network

import com.google.gson.Gson
import com.prisavex.im.KSdkImpl
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Gson单例
 */
val gson: Gson = Gson()

/**
 * 创建Retrofit对象
 */
internal fun createRetrofit(): Retrofit {
    // The base URL is read from KSdkImpl.host at build time, so the host must be set first.
    return Retrofit.Builder()
        .baseUrl(KSdkImpl.host)
        .client(createHttpClient())
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()
}

fun createHttpClient(): OkHttpClient {
    return OkHttpClient.Builder()
        .connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .build()
}
