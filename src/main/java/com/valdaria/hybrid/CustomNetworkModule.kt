/*
 * Supplies the OkHttp client that React Native's networking layer uses for its requests. It adds a
 * logging interceptor that writes each request and response to Logger, and a React cookie jar
 * container for cookies.
 */
package com.valdaria.hybrid

import com.facebook.react.modules.network.OkHttpClientFactory
import com.facebook.react.modules.network.ReactCookieJarContainer
import com.orhanobut.logger.Logger
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

class CustomNetworkModule: OkHttpClientFactory {
    override fun createNewNetworkModuleClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .addInterceptor(HttpLoggingInterceptor { Logger.t("OkHttp[RN]").i(it) }.apply {
                level = HttpLoggingInterceptor.Level.BODY
            })
            .cookieJar(ReactCookieJarContainer())
            .build()
    }
}
