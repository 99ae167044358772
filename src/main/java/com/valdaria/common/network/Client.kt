/*
 * Builds the shared Gson and the Retrofit instance used for requests. createRetrofit targets
 * CommonConfig.baseUrl and parses bodies with that Gson. It sends requests through the OkHttp
 * client from createHttpClient, which stamps each request with source and identity headers.
 */
package com.valdaria.common.network

import com.valdaria.common.CommonConfig
import com.valdaria.common.extensions.BooleanObjectTypeAdapter
import com.valdaria.common.extensions.BooleanPrimitiveTypeAdapter
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.orhanobut.logger.Logger
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Booleans, both boxed and primitive, are read through the project's own adapters instead of
 * Gson's defaults.
 */
val gson: Gson = GsonBuilder()
        .registerTypeAdapter(Boolean::class.javaObjectType, BooleanObjectTypeAdapter())
        .registerTypeAdapter(Boolean::class.java, BooleanPrimitiveTypeAdapter())
        .create()


fun createRetrofit(): Retrofit {
    return Retrofit.Builder()
            .baseUrl(CommonConfig.baseUrl)
            .client(createHttpClient())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
}

fun createHttpClient(): OkHttpClient {
    return OkHttpClient.Builder()
            .addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder()
                        .header("X-SOURCE", "BBP_APP")
                        .header("X-ID", CommonConfig.managerSid)
                        .header("imeiCode", CommonConfig.imeiCode)
                        .method(chain.request().method, chain.request().body)
                        .build())
            }
            .addInterceptor(HttpLoggingInterceptor { s -> Logger.t("OkHttp").i(s) }.apply {
                // The logging interceptor is installed, but level NONE means nothing is logged.
                level = HttpLoggingInterceptor.Level.NONE
            })
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build()
}
