package com.belteren.main.entity;

import com.belteren.main.utils.BaseError;

public class GetRoomNameResponse extends BaseError {

    private String room;

    public String getRoom() {
        return room;
    }
}
