/*
 * Wraps the ApiInterface calls behind callback methods: each public method builds a call, enqueues
 * it asynchronously and forwards the outcome to the caller's callback. Two proxies are created
 * lazily and kept per instance. One comes from the TechAssert client and serves stations, chat and
 * requests; the other comes from the Shoutcast client and serves genres and station search. The
 * station, Shoutcast and genre calls treat a non-2xx status as failure, while the chat and request
 * calls pass every HTTP reply through with a body that may be null.
 */
package com.raltenix.fmradio.datasource;

import com.raltenix.fmradio.AppController;
import com.raltenix.fmradio.callbacks.CallbackChatResponse;
import com.raltenix.fmradio.callbacks.CallbackRequestResponse;
import com.raltenix.fmradio.callbacks.CallbackShoutcastStationResponse;
import com.raltenix.fmradio.callbacks.CallbackStationResponse;
import com.raltenix.fmradio.callbacks.CallbackSubCategoriesResponse;
import com.raltenix.fmradio.chat.ChatMessage;
import com.raltenix.fmradio.response.RequestsModel;
import com.raltenix.fmradio.response.ShoutcastStationResponse;
import com.raltenix.fmradio.response.StationsResponse;
import com.raltenix.fmradio.response.SubCategoryResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ApiService {

    /**
     * Both fields are null until their getter first runs; after that the same proxy is reused for
     * every call.
     */
    private ApiInterface apiServiceTechAssert;
    private ApiInterface apiServiceShoutCast;

    //To get stations from techassert
    private ApiInterface getApiTechAssertService() {
        // The first call builds the proxy and stores it, and later calls return the stored one, so
        // both branches yield the same object.
        if (apiServiceTechAssert == null) {
            apiServiceTechAssert = AppController.getClientTechAssert().create(ApiInterface.class);
            return apiServiceTechAssert;
        } else {
            return apiServiceTechAssert;
        }
    }

    //To get stations from Shoutcast Api
    private ApiInterface getApiShoutCastService() {
        // This follows the same lazy pattern as the TechAssert getter, but uses the Shoutcast
        // client, so paths resolve against that base URL.
        if (apiServiceShoutCast == null) {
            apiServiceShoutCast = AppController.getClientShoutCast().create(ApiInterface.class);
            return apiServiceShoutCast;
        } else {
            return apiServiceShoutCast;
        }
    }

    /**
     * A 2xx reply goes to response(). An error status code, a transport or a parse failure goes to
     * failure().
     */
    public void getStationsResponse(String countryId, String page, String query, final CallbackStationResponse callbackStationResponse) {
        // Retrofit's enqueue runs the request off the calling thread; on Android, its callbacks
        // are delivered on the main thread by default.
        Call<StationsResponse> responseCall = getApiTechAssertService().getStationsFromTechAssert(countryId, page, query);
        responseCall.enqueue(new Callback<StationsResponse>() {
            @Override
            public void onResponse(Call<StationsResponse> call, Response<StationsResponse> response) {
                if (response.isSuccessful())
                    callbackStationResponse.response(response.body());
                else
                    callbackStationResponse.failure(new HttpException(response));
            }

            @Override
            public void onFailure(Call<StationsResponse> call, Throwable t) {
                callbackStationResponse.failure(t);
            }
        });
    }

    /**
     * The success and failure split matches getStationsResponse, but the request goes to the
     * Shoutcast host, and all five arguments are sent unchanged as query strings.
     */
    public void getShoutcastStationsResponse(String genreId, String limit, String f, String k, String mt, final CallbackShoutcastStationResponse callbackShoutcastStationResponse) {
        Call<ShoutcastStationResponse> responseCall = getApiShoutCastService().getShoutcastStations(genreId, limit, f, k, mt);
        responseCall.enqueue(new Callback<ShoutcastStationResponse>() {
            @Override
            public void onResponse(Call<ShoutcastStationResponse> call, Response<ShoutcastStationResponse> response) {
                // HttpException keeps the Response, so failure() handlers can still read the
                // status code and the error body.
                if (response.isSuccessful())
                    callbackShoutcastStationResponse.response(response.body());
                else
                    callbackShoutcastStationResponse.failure(new HttpException(response));
            }

            @Override
            public void onFailure(Call<ShoutcastStationResponse> call, Throwable t) {
                callbackShoutcastStationResponse.failure(t);
            }
        });
    }


    public void getSubCategories(String id, String key, String f, final CallbackSubCategoriesResponse callbackSubCategoriesResponse) {
        // Genres come from the Shoutcast proxy, not the TechAssert one.
        Call<SubCategoryResponse> responseCall = getApiShoutCastService().getSubCategories(id, key, f);
        responseCall.enqueue(new Callback<SubCategoryResponse>() {
            @Override
            public void onResponse(Call<SubCategoryResponse> call, Response<SubCategoryResponse> response) {
                // Unwraps the nested body down to the genre list, so callers never see the
                // wrapper. An error status code goes to failure(); a missing level throws here.
                if (response.isSuccessful())
                    callbackSubCategoriesResponse.response(response.body().getResponse().getData().getGenreList());
                else
                    callbackSubCategoriesResponse.failure(new HttpException(response));
            }

            @Override
            public void onFailure(Call<SubCategoryResponse> call, Throwable t) {
                callbackSubCategoriesResponse.failure(t);
            }
        });
    }

    /**
     * Every message the server holds. Any HTTP reply goes to response(), with a null list for
     * non-2xx replies.
     */
    public void getMessages(CallbackChatResponse callbackChatResponse) {
        enqueueMessages(getApiTechAssertService().getMessages(), callbackChatResponse);
    }

    /**
     * Posts one message; the server answers with every message, the new one included.
     */
    public void sendMessage(ChatMessage message, CallbackChatResponse callbackChatResponse) {
        enqueueMessages(getApiTechAssertService().sendMessage(message), callbackChatResponse);
    }

    /**
     * getMessages and sendMessage share this because both endpoints answer with the full message
     * list, so they differ only in the call passed in.
     */
    private void enqueueMessages(Call<ArrayList<ChatMessage>> responseCall, final CallbackChatResponse callbackChatResponse) {
        responseCall.enqueue(new Callback<ArrayList<ChatMessage>>() {
            @Override
            public void onResponse(Call<ArrayList<ChatMessage>> call, Response<ArrayList<ChatMessage>> response) {
                // No isSuccessful() check is made here, so response() must guard against a null
                // list before iterating; only network or parse errors reach failure().
                callbackChatResponse.response(response.body());
            }

            @Override
            public void onFailure(Call<ArrayList<ChatMessage>> call, Throwable t) {
                callbackChatResponse.failure(t);
            }
        });
    }

    /**
     * Posts a station request; the server echoes the stored request back.
     */
    public void requestStation(RequestsModel request, final CallbackRequestResponse callbackRequestResponse) {
        // Station requests go to the TechAssert proxy, the same host as chat.
        Call<RequestsModel> responseCall = getApiTechAssertService().requestStation(request);
        responseCall.enqueue(new Callback<RequestsModel>() {
            @Override
            public void onResponse(Call<RequestsModel> call, Response<RequestsModel> response) {
                // Like the chat calls, this skips isSuccessful(), so a non-2xx reply reaches
                // response() with a null body instead of going to failure().
                callbackRequestResponse.response(response.body());
            }

            @Override
            public void onFailure(Call<RequestsModel> call, Throwable t) {
                callbackRequestResponse.failure(t);
            }
        });
    }

}
