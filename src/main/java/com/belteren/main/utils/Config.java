package com.belteren.main.utils;

/**
 * Not instantiable; read its static fields directly.
 */
public class Config {

    public static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";

    /**
     * Utility classes should not have a public or default constructor.
     */
    private Config() {
    }
}
