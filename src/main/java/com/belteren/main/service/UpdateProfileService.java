package com.belteren.main.service;

import com.belteren.main.callbacks.UpdateProfileServiceCallback;

public interface UpdateProfileService {
    /**
     * Only first and last name are passed, with no token parameter.
     */
    void getUpdateAddress(String firstName, String lastName, UpdateProfileServiceCallback updateProfileServiceCallback);
}
