/*
 * Extends BaseError with a room string and a password string, both read only through getters.
 */
package com.belteren.main.entity;

import com.belteren.main.utils.BaseError;

public class GetRoomNameResponse extends BaseError {

    private String room;
    private String password;

    public String getRoom() {
        return room;
    }

    public String getPassword() {
        return password;
    }
}
