package com.belteren.main.utils;

import retrofit2.Retrofit;

/**
 * The Retrofit that APIInterface is built from: the same server, so the same instance as the
 * service classes use.
 */
public class APIClient {

    public static Retrofit getClient() {
        return RestAdapter.getRestAdapter();
    }
}
