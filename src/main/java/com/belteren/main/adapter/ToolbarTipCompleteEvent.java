/*
 * Holds one message string, readable from the public field or through getMessage.
 */
package com.belteren.main.adapter;

public class ToolbarTipCompleteEvent {
    public String mMessage;

    public ToolbarTipCompleteEvent(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
