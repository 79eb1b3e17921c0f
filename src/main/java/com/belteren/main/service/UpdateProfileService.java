package com.belteren.main.service;

import com.belteren.main.callbacks.UpdateProfileServiceCallback;

public interface UpdateProfileService {
    /**
     * Only the first name is passed besides the token.
     */
    void updateProfile(String access_token, String firstName, UpdateProfileServiceCallback updateProfileServiceCallback);
}
