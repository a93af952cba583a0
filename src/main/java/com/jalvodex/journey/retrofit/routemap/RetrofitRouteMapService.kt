/*
 * Declares the two route-map POST calls, each taking a caller-built RequestBody and emitting the
 * Gson-parsed response through an RxJava2 Observable.
 */
package com.jalvodex.journey.retrofit.routemap

import com.jalvodex.journey.ui.station.model.TrainTimeArrivalRouteMapResponse

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

import unnamed.TrainTimeArrivalResponse

interface RetrofitRouteMapService {

    @Headers(
        "Content-Type: application/json"
    )
    @POST("RouteMap/TrainTimeArrival")
    fun getTrainTimeArrival(
        @Body input: RequestBody
    ): Observable<TrainTimeArrivalResponse>

    @Headers(
        "Content-Type: application/json"
    )
    /**
     * Same request shape as getTrainTimeArrival, but with a different path and response type.
     */
    @POST("RouteMap/TrainTimeArrival_RouteMap_OldAppId")
    fun getTrainTimeArrivalRouteMap(
        @Body input: RequestBody
    ): Observable<TrainTimeArrivalRouteMapResponse>
}
