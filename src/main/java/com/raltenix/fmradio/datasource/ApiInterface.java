/*
 * Retrofit declarations for the app's remote calls. Each method maps to a path relative to the
 * base URL of whichever Retrofit client creates the proxy, so one interface serves two hosts.
 * @Query values are appended to the URL and @Body objects are written as the POST body by the
 * client's converter.
 */
package com.raltenix.fmradio.datasource;

import com.raltenix.fmradio.chat.ChatMessage;
import com.raltenix.fmradio.response.RequestsModel;
import com.raltenix.fmradio.response.ShoutcastStationResponse;
import com.raltenix.fmradio.response.StationsResponse;
import com.raltenix.fmradio.response.SubCategoryResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiInterface {
    @GET("getstations.php")
    public Call<StationsResponse> getStationsFromTechAssert(@Query("countryId") String countryId, @Query("page") String page, @Query("query") String query);
    /**
     * This call is only built through getApiShoutCastService, so the path resolves against the
     * Shoutcast client's base URL.
     */
    @GET("genre/secondary")
    Call<SubCategoryResponse> getSubCategories(@Query("parentid") String id, @Query("k") String key, @Query("f") String f);
    @GET("station/advancedsearch")
    Call<ShoutcastStationResponse> getShoutcastStations(@Query("genre_id") String genreId, @Query("limit") String limit, @Query("f") String f, @Query("k") String k, @Query("mt") String mt);
    // Chat and station requests go to the app's own host, through getApiTechAssertService.
    @GET("getmessages.php")
    Call<ArrayList<ChatMessage>> getMessages();
    @POST("sendmessage.php")
    Call<ArrayList<ChatMessage>> sendMessage(@Body ChatMessage message);
    /**
     * The same model type is used as the request body and as the parsed reply.
     */
    @POST("requeststation.php")
    Call<RequestsModel> requestStation(@Body RequestsModel request);
}
