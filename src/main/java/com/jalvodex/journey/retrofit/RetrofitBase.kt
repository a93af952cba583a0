/*
 * Both factories fill an OkHttp builder with one-minute read, write and connect timeouts plus
 * their own interceptors, and build finishes it with the base URL, the Gson converter and the
 * RxJava2 call adapter. create adds a LangId header; creates adds an authorization header and
 * body-level logging through Timber. Each call makes a new client and service, and nothing is
 * cached.
 */
package com.jalvodex.journey.retrofit

import android.content.Context
import com.jalvodex.journey.customs.SharedPrefs
import com.jalvodex.journey.utils.Constants
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber

/**
 * Builds Retrofit clients for the app's web API on Constants.URL_API, read when the client is
 * built, with Gson bodies and RxJava2 Observables.
 */
class RetrofitBase {

    /**
     * Each request sends the language stored at send time as LangId.
     */
    fun create(context: Context): RetrofitService {
        val requestInterceptor = Interceptor { chain ->
            val request = chain.request()
                .newBuilder()
                .addHeader("LangId", "${SharedPrefs(context).getInstance().language}")
                .build()

            chain.proceed(request)
        }

        val okHttpClient = OkHttpClient.Builder()
            .readTimeout(1, TimeUnit.MINUTES)
            .writeTimeout(1, TimeUnit.MINUTES)
            .connectTimeout(1, TimeUnit.MINUTES)
            .addInterceptor(requestInterceptor)

        return build(okHttpClient)
    }

    /**
     * Sends the authorization header and logs full request and response bodies.
     */
    fun creates(): RetrofitService {
        val requestInterceptor = Interceptor { chain ->
            val request = chain.request()
                .newBuilder()
                .addHeader("authorization", "YOUR_AUTHORIZATION_TOKEN")
                .build()

            chain.proceed(request)
        }

        // The logger is added before the header interceptor, so OkHttp runs it first and the
        // logged request does not yet show the authorization header.
        val logger = HttpLoggingInterceptor.Logger { message -> Timber.e("LogTag -> :: %s", message) }
        val okHttpClient = OkHttpClient.Builder()
            .readTimeout(1, TimeUnit.MINUTES)
            .writeTimeout(1, TimeUnit.MINUTES)
            .connectTimeout(1, TimeUnit.MINUTES)
            .addInterceptor(HttpLoggingInterceptor(logger).setLevel(HttpLoggingInterceptor.Level.BODY))
            .addInterceptor(requestInterceptor)

        return build(okHttpClient)
    }

    /**
     * Takes the builder so each factory finishes its own settings before the client is built here.
     */
    private fun build(okHttpClient: OkHttpClient.Builder): RetrofitService {
        return Retrofit.Builder()
            .baseUrl(Constants.URL_API)
            .client(okHttpClient.build())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(RetrofitService::class.java)
    }
}
