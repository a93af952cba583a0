/*
 * Declares the app's HTTP API as a Retrofit interface whose implementation is generated at
 * runtime, with each method mapped to one relative path resolved against the Retrofit instance's
 * base URL. Calls return RxJava Observables, so nothing is sent until something subscribes. The
 * Retrofit instance needs an RxJava2 call adapter and a converter able to decode the model types.
 * Most endpoints are POSTs with form-encoded fields. Profile and registration calls use multipart
 * bodies so a picture file travels alongside the text parts, and a few endpoints use GET with
 * query parameters. Member-specific calls identify the user by PriMemId, most of them paired with
 * TokenLogin.
 */
package com.jalvodex.journey.retrofit

import com.jalvodex.journey.feature.message.Model.message.MessageModel
import com.jalvodex.journey.feature.promotion.Model.activity.ActivityModel
import com.jalvodex.journey.feature.promotion.Model.banner.BannerModel
import com.jalvodex.journey.feature.promotion.Model.promotion.PromotionModel
import com.jalvodex.journey.model.LoginPrivilegeModel
import com.jalvodex.journey.model.ResponseAuthenModel
import com.jalvodex.journey.model.ResponseTokenModel
import com.jalvodex.journey.ui.info.model.MainInfoModel
import com.jalvodex.journey.ui.login.model.LoginModel
import com.jalvodex.journey.ui.rabbitcard.model.RabbitModel
import com.jalvodex.journey.ui.register.model.CheckCardPrivilegeWithMemberModel
import com.jalvodex.journey.ui.routes.model.CheckRabbitModel
import com.jalvodex.journey.ui.routes.model.MainLineStatusModel
import com.jalvodex.journey.ui.routes.model.MainLocatiionModel
import com.jalvodex.journey.ui.routes.model.MainRoutesModel
import com.jalvodex.journey.ui.routes.model.RoutesModel
import com.jalvodex.journey.ui.services.model.MainBannerModel
import com.jalvodex.journey.ui.station.model.MainAreaMapModel
import com.jalvodex.journey.ui.station.model.MainBusModel
import com.jalvodex.journey.ui.station.model.MainFacilityModel
import com.jalvodex.journey.ui.station.model.MainStationModel
import com.jalvodex.journey.ui.trafficinfo.model.MainTrafficInfoModel
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * For methods declared as plain Observable<T>, the RxJava2 adapter emits a non-2xx status as an
 * HttpException error and emits a 2xx response as the decoded body.
 */
interface RetrofitService {

    @POST("StationList")
    fun getStationList(): Observable<MainStationModel>

    @FormUrlEncoded
    @POST("StationFacility")
    fun getStationFacility(
        @Field("StationId") StationId: Int
    ): Observable<MainFacilityModel>

    /**
     * Both Ints are non-null, so the body always carries both keys, e.g. StationId=5&LangId=1.
     */
    @FormUrlEncoded
    @POST("AreaMap")
    fun getAreaMap(
        @Field("StationId") StationId: Int,
        @Field("LangId") LangId: Int
    ): Observable<MainAreaMapModel>

    @FormUrlEncoded
    @POST("StationBus")
    fun getStationBus(
        @Field("StationId") StationId: Int
    ): Observable<MainBusModel>

    /**
     * Shares its response model with getSearchLocationList, which sends TextSearch without a
     * language field.
     */
    @FormUrlEncoded
    @POST("SearchLocation")
    fun getSearchLocation(
        @Field("TextSearch") TextSearch: String,
        @Field("LangId") LangId: Int
    ): Observable<MainLocatiionModel>

    @FormUrlEncoded
    @POST("SearchLocationList")
    fun getSearchLocationList(
        @Field("TextSearch") TextSearch: String
    ): Observable<MainLocatiionModel>

    /**
     * Origin and Destination are Int station ids; getFareRate sends the same pair and decodes into
     * the same MainRoutesModel.
     */
    @FormUrlEncoded
    @POST("getRoute")
    fun getRoutes(
        @Field("Origin") Origin: Int,
        @Field("Destination") Destination: Int
    ): Observable<MainRoutesModel>

    @FormUrlEncoded
    @POST("getRouteByLocation")
    fun getRouteByLocation(
        @Field("LocationName") LocationName: String,
        @Field("StationId") StationId: Int?,
        @Field("OriginLat") OriginLat: String,
        @Field("OriginLong") OriginLong: String,
        @Field("DestinationLat") DestinationLat: String,
        @Field("DestinationLong") DestinationLong: String,
        @Field("PlaceId") PlaceId: String,
        @Field("Lang") Lang: String
    ): Observable<MainRoutesModel>

    /**
     * Posts to "gatFareRate", a path that differs from the method name.
     */
    @FormUrlEncoded
    @POST("gatFareRate")
    fun getFareRate(
        @Field("Origin") Origin: Int,
        @Field("Destination") Destination: Int
    ): Observable<MainRoutesModel>

    /**
     * A parameterless POST, like StationList.
     */
    @POST("MainLineStatus")
    fun getMainLineStatus(): Observable<MainLineStatusModel>

    /**
     * TrafficInfoByLineId further down returns a MainStationModel for a single LineId, while this
     * call takes only LangId.
     */
    @FormUrlEncoded
    @POST("TrafficInfo")
    fun getTrafficInfo(
        @Field("LangId") LangId: Int
    ): Observable<MainTrafficInfoModel>

    @Multipart
    @POST("EditMemberPrivilege")
    fun editProfile(
        @Part("FirstName") FirstName: RequestBody,
        @Part("LastName") LastName: RequestBody,
        @Part("PriMemId") PriMemId: RequestBody,
        @Part("Tel") Tel: RequestBody,
        @Part("IDCard") IDCard: RequestBody,
        @Part("BirthDate") BirthDate: RequestBody,
        @Part("TitleName") TitleName: RequestBody,
        @Part("TokenLogin") TokenLogin: RequestBody,
        @Part FileProfile:  MultipartBody.Part
    ): Observable<LoginModel>

    /**
     * Token and playerId are nullable and are dropped from the form body when null, while Email,
     * Password and Udid are always sent.
     */
    @FormUrlEncoded
    @POST("LoginPrivilege")
    fun login(
        @Field("Email") Email:String ,
        @Field("Password") Password: String,
        @Field("Udid") Udid: String,
        @Field("Token") Token: String?,
        @Field("playerId") playerId: String?,
        @Field("languageKey") languageKey: Int
    ):Observable<LoginPrivilegeModel>

    /**
     * Sends only Email and decodes the reply into ResponseAuthenModel.
     */
    @FormUrlEncoded
    @POST("ForgotPassword")
    fun sendLinkToEmailForResetPassword(
        @Field("Email") Email:String
    ):Observable<ResponseAuthenModel>


    /**
     * Unlike login, every value here, including Token and playerId, must be wrapped as a non-null
     * RequestBody, so the caller builds one per field.
     */
    @Multipart
    @POST("RegisterPrivilege")
    fun register(
        @Part("FirstName") FirstName: RequestBody,
        @Part("LastName") LastName: RequestBody,
        @Part("Email") Email: RequestBody,
        @Part("MemType") MemType: RequestBody,
        @Part("TitleName") TitleName: RequestBody,
        @Part("Password") Password: RequestBody,
        @Part("BirthDate") BirthDate: RequestBody,
        @Part("IDCard") IDCard: RequestBody,
        @Part("Tel") Tel: RequestBody,
        @Part("Udid") Udid: RequestBody,
        @Part("Token") Token: RequestBody,
        @Part("playerId") playerId: RequestBody,
        @Part("languageKey") languageKey: RequestBody,
        @Part FileProfile:  MultipartBody.Part
    ): Observable<LoginModel>

    /**
     * Takes the same parts as register plus Rabbit1 and Rabbit2, but decodes the reply into
     * LoginPrivilegeModel rather than LoginModel.
     */
    @Multipart
    @POST("RegisterPrivilegeWithRabbit")
    fun getRegisterPrivilegeWithRabbit(
        @Part("FirstName") FirstName: RequestBody,
        @Part("LastName") LastName: RequestBody,
        @Part("Email") Email: RequestBody,
        @Part("MemType") MemType: RequestBody,
        @Part("TitleName") TitleName: RequestBody,
        @Part("Password") Password: RequestBody,
        @Part("BirthDate") BirthDate: RequestBody,
        @Part("IDCard") IDCard: RequestBody,
        @Part("Tel") Tel: RequestBody,
        @Part("Udid") Udid: RequestBody,
        @Part("Token") Token: RequestBody,
        @Part("playerId") playerId: RequestBody,
        @Part("languageKey") languageKey: RequestBody,
        @Part("Rabbit1") Rabbit1: RequestBody,
        @Part("Rabbit2") Rabbit2: RequestBody,
        @Part FileProfile:  MultipartBody.Part
    ):Observable<LoginPrivilegeModel>

    /**
     * Sends PriMemId without TokenLogin, and languageKey as an Int form field.
     */
    @FormUrlEncoded
    @POST("AddTokenFirebase")
    fun AddToken(
        @Field("Udid") Udid:String ,
        @Field("Token") Token:String ,
        @Field("languageKey") languageKey: Int,
        @Field("PriMemId") PriMemId: Int
    ):Observable<ResponseTokenModel>

    /**
     * The Response<T> wrapper makes the RxJava adapter emit error statuses as normal items, so
     * subscribers must check isSuccessful and handle a null body; only network or conversion
     * failures reach onError. The field key is sent as LangID, unlike LangId elsewhere, and
     * getPromotion posts to NewsMarketing.
     */
    @FormUrlEncoded
    @POST("NewsMarketing")
    fun getPromotion(
        @Field("LangID") LangID:Int
    ):Observable<Response<PromotionModel>>

    /**
     * getNewsMarketing posts to NewsPR; like getPromotion it returns a Response wrapper, so error
     * statuses arrive as items.
     */
    @FormUrlEncoded
    @POST("NewsPR")
    fun getNewsMarketing(
        @Field("LangID") LangID:Int
    ):Observable<Response<ActivityModel>>

    /**
     * Fetches the member record for the PriMemId and TokenLogin pair, decoded into
     * LoginPrivilegeModel.
     */
    @FormUrlEncoded
    @POST("MemberDetailPrivilege")
    fun getProfile(
        @Field("PriMemId") PriMemId:Int ,
        @Field("TokenLogin") TokenLogin:String
    ):Observable<LoginPrivilegeModel>

    /**
     * The Boolean IsActive is written with its string form, so the body carries IsActive=true or
     * IsActive=false.
     */
    @FormUrlEncoded
    @POST("AddCardPrivilege")
    fun addRabbitCard(
        @Field("CardNumber") CardNumber:String,
        @Field("PriMemId") PriMemId:Int,
        @Field("TokenLogin") TokenLogin:String,
        @Field("IsActive") IsActive:Boolean
    ):Observable<RabbitModel>

    /**
     * The card is chosen by PriMemCardId, with PriMemId and TokenLogin sent alongside it.
     */
    @FormUrlEncoded
    @POST("DeleteCardPrivilege")
    fun deleteRabbitCard(
        @Field("PriMemCardId") PriMemCardId:Int,
        @Field("PriMemId") PriMemId:Int,
        @Field("TokenLogin") TokenLogin:String
    ):Observable<RabbitModel>

    @FormUrlEncoded
    @POST("CardPrivilegeByUser")
    fun getRabbitCard(
        @Field("PriMemId") PriMemId:Int,
        @Field("TokenLogin") TokenLogin:String
    ):Observable<RabbitModel>

    /**
     * Takes the same inputs as getRabbitCard but decodes into CheckRabbitModel.
     */
    @FormUrlEncoded
    @POST("CheckRabbitCardPrivilege")
    fun checkRabbitCard(
        @Field("PriMemId") PriMemId:Int,
        @Field("TokenLogin") TokenLogin:String
    ):Observable<CheckRabbitModel>

    /**
     * Returns a Response wrapper like the news calls, so an error status is not delivered through
     * onError.
     */
    @FormUrlEncoded
    @POST("MessagePrivilege")
    fun getMessagePrivilege(
        @Field("PriMemId") PriMemId:Int,
        @Field("TokenLogin") TokenLogin:String,
        @Field("Udid") Udid:String
    ):Observable<Response<MessageModel>>

    /**
     * DeleteMessagePrivilege and ReadMessagePrivilege take identical fields and model, and differ
     * only in path; ItemId picks the message.
     */
    @FormUrlEncoded
    @POST("DeleteMessagePrivilege")
    fun getDeleteMessagePrivilege(
        @Field("PriMemId") PriMemId:Int,
        @Field("TokenLogin") TokenLogin:String,
        @Field("ItemId") ItemId:Int
    ):Observable<ResponseTokenModel>

    @FormUrlEncoded
    @POST("ReadMessagePrivilege")
    fun getReadMessagePrivilege(
        @Field("PriMemId") PriMemId:Int,
        @Field("TokenLogin") TokenLogin:String,
        @Field("ItemId") ItemId:Int
    ):Observable<ResponseTokenModel>

    /**
     * Mirrors editProfile plus Rabbit1 and Rabbit2, but decodes into LoginPrivilegeModel instead
     * of LoginModel.
     */
    @Multipart
    @POST("EditMemberPrivilegeWithRabbit")
    fun getEditMemberPrivilegeWithRabbit(
        @Part("FirstName") FirstName: RequestBody,
        @Part("LastName") LastName: RequestBody,
        @Part("PriMemId") PriMemId: RequestBody,
        @Part("Tel") Tel: RequestBody,
        @Part("IDCard") IDCard: RequestBody,
        @Part("BirthDate") BirthDate: RequestBody,
        @Part("TitleName") TitleName: RequestBody,
        @Part("TokenLogin") TokenLogin: RequestBody,
        @Part("Rabbit1") Rabbit1: RequestBody,
        @Part("Rabbit2") Rabbit2: RequestBody,
        @Part FileProfile:  MultipartBody.Part
    ):Observable<LoginPrivilegeModel>

    /**
     * CardNumber and TokenLogin are nullable, so either one is left out of the body when null,
     * while PriMemId is always sent.
     */
    @FormUrlEncoded
    @POST("CheckCardPrivilegeWithMember")
    fun getCheckCardPrivilegeWithMember(
        @Field("CardNumber") CardNumber:String?,
        @Field("PriMemId") PriMemId:Int,
        @Field("TokenLogin") TokenLogin:String?
    ):Observable<CheckCardPrivilegeWithMemberModel>

    /**
     * Language is sent as the String field Lang here, where most other calls use an Int LangId.
     */
    @FormUrlEncoded
    @POST("Main")
    fun getMain(
        @Field("Lang") Lang:String
    ):Observable<RoutesModel>

    //=================Service=====================
    @GET("LostFound")
    fun getLostFound(): Observable<MainInfoModel>

    /**
     * A GET with no query, decoded into the same MainInfoModel as LostFound.
     */
    @GET("ParkRide")
    fun getParkRide(): Observable<MainInfoModel>

    @GET("BannerPageById")
    fun getBannerPageById(@Query("ContentId") ContentId: Int,
                          @Query("LangId") LangId: Int): Observable<MainBannerModel>
    //=================Service=====================

    @FormUrlEncoded
    @POST("TrafficInfoByLineId")
    fun getTrafficInfoByLineId(
        @Field("LineId") LineId: String
    ): Observable<MainStationModel>

    /**
     * Uses the same GET path and query as getBannerPageById but decodes the body into BannerModel,
     * so callers pick the method by the model they need.
     */
    @GET("BannerPageById")
    fun bannerPageById(@Query("ContentId") ContentId: Int,
                       @Query("LangId") LangId: Int): Observable<BannerModel>
}
