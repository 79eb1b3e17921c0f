/*
 * Callback that passes the chosen player's user id as a string.
 */
package com.belteren.main.listeners;

public interface OnPlayerSelectedListener {

    void onPlayerSelected(String userId);
}
