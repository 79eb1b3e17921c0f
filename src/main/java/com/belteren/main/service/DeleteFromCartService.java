/*
 * Declares removing a cart entry by id. The access token comes after the id.
 */
package com.belteren.main.service;

import com.belteren.main.callbacks.RemoveFromCartCallback;

public interface DeleteFromCartService {

    void deleteFromCart(String id,String access_token,RemoveFromCartCallback removeFromCartCallback);
}
