/*
 * Callback that receives one chat message as a plain string.
 */
package com.belteren.main.interfaces;

public interface ChatListener {
    public void getChat(String message);
}
