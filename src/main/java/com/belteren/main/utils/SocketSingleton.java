package com.belteren.main.utils;

import android.content.Context;

import com.belteren.main.BuildConfig;

import java.net.URISyntaxException;

import io.socket.client.IO;
import io.socket.client.Socket;

/**
 * The one socket.io client of the price compare screen, at BuildConfig.SOCKET_URL. It is built
 * here and connected by its users.
 */
public class SocketSingleton {

    private static SocketSingleton instance;
    private final Socket mSocket;

    private SocketSingleton() {
        try {
            mSocket = IO.socket(BuildConfig.SOCKET_URL);
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }
    }

    public static synchronized SocketSingleton get(Context context) {
        if (instance == null) {
            instance = new SocketSingleton();
        }
        return instance;
    }

    public Socket getSocket() {
        return mSocket;
    }
}
