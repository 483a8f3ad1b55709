/*
 * Every Retrofit that createRetrofit builds shares one OkHttpClient, created on first use, with
 * 15-second connect and read timeouts. Each Retrofit gets its own base URL and converter factory.
 */
package com.hikvision.hikconnect.push.http

import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

/**
 * Builds the clients of the push servers; each call names its whole URL.
 */
object HttpHelper {
    private const val TIMEOUT_SECONDS = 15L

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .build()
    }

    @JvmStatic
    fun createRetrofit(baseUrl: String, converterFactory: Converter.Factory): Retrofit {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(converterFactory)
            .build()
    }
}
