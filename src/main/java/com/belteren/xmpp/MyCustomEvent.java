/*
 * Event object that carries one chat message string through EventBus.
 */
package com.belteren.xmpp;

public class MyCustomEvent {
  public String mMessage;

  public MyCustomEvent(String message) {
    mMessage = message;
  }

  public String getMessage() {
    return mMessage;
  }
}
