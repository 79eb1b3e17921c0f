/*
 * Single callback with no arguments, so it carries no data.
 */
package com.belteren.main.listeners;

public interface OnChangeFragmentListener {
    void onChangeFragment();
}
