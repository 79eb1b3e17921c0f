package com.belteren.main.utils;

import com.belteren.main.BuildConfig;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit instance the service classes build their API interfaces from.
 */
public class RestAdapter {

    private static Retrofit retrofit;

    public static synchronized Retrofit getRestAdapter() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BuildConfig.API_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
