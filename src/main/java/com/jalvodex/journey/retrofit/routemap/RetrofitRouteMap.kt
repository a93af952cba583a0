/*
 * Builds Retrofit clients for the route-map API on URL_API_V2, each with one-minute read, write
 * and connect timeouts, Gson conversion and RxJava2 call adapters. create adds an interceptor that
 * sends a JSON content type and the user's stored language. creates adds a fixed authorization
 * header plus full-body logging. Every call builds a new OkHttpClient and Retrofit instance, so
 * callers that want reuse must keep the returned service.
 */
package com.jalvodex.journey.retrofit.routemap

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

class RetrofitRouteMap {

    /**
     * ---------------------------------------------
     * Create RouteMapService
     * ---------------------------------------------
     */
    fun create(context: Context): RetrofitRouteMapService {
        // The lambda runs once per request, so LangId reads SharedPrefs at send time and a
        // language change applies to later calls without rebuilding the service.
        val requestInterceptor = Interceptor { chain ->
            val request = chain.request()
                .newBuilder()
                .addHeader("Content-Type", "application/json")
                .addHeader("LangId", "${SharedPrefs(context).getInstance().language}")
                .build()

            chain.proceed(request)
        }

        val okHttpClient = OkHttpClient.Builder()
        // These setters change the builder in place, so the returned chain can be ignored.
        okHttpClient.readTimeout(1, TimeUnit.MINUTES)
            .writeTimeout(1, TimeUnit.MINUTES)
            .connectTimeout(1, TimeUnit.MINUTES)

        okHttpClient.interceptors().add(requestInterceptor)

        return Retrofit.Builder()
            .baseUrl(Constants.URL_API_V2)
            .client(okHttpClient.build())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(RetrofitRouteMapService::class.java)
    }

    fun creates(): RetrofitRouteMapService {
        val requestInterceptor = Interceptor { chain ->
            val request = chain.request()
                .newBuilder()
                .addHeader("Content-Type", "application/json")
                .addHeader("authorization", "YOUR_AUTHORIZATION_TOKEN")
                .build()

            chain.proceed(request)
        }

        val okHttpClient = OkHttpClient.Builder()
        // Logging is added before the header interceptor, and application interceptors run in
        // insertion order, so the logged request lacks the Content-Type and authorization headers
        // added below.
        okHttpClient.readTimeout(1, TimeUnit.MINUTES)
            .writeTimeout(1, TimeUnit.MINUTES)
            .connectTimeout(1, TimeUnit.MINUTES)
            .addInterceptor(
                createHttpLoggingInterceptor()
            )

        okHttpClient.interceptors().add(requestInterceptor)

        return Retrofit.Builder()
            .baseUrl(Constants.URL_API_V2)
            .client(okHttpClient.build())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(RetrofitRouteMapService::class.java)
    }

    private fun createHttpLoggingInterceptor(): HttpLoggingInterceptor {
        val logger =
            HttpLoggingInterceptor.Logger { message -> Timber.e("LogTag -> :: %s", message) }
        val interceptor =
            HttpLoggingInterceptor(logger)
        // BODY logs headers and full request and response bodies, each line sent to Timber at
        // error level.
        interceptor.level = HttpLoggingInterceptor.Level.BODY
        return interceptor
    }
}
