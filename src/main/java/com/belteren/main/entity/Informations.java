/*
 * Holds a header, a description and an image URL string, exposed only through getters.
 */
package com.belteren.main.entity;

public class Informations {

    private String header;
    private String desc;
    private String image_url;

    public String getHeader() {
        return header;
    }

    public String getDesc() {
        return desc;
    }

    public String getImage_url() {
        return image_url;
    }
}
