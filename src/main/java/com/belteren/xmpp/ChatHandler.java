/*
 * Entry point for incoming chat traffic: onHandleChatMessage URL-decodes an XMPP message body as
 * UTF-8 and parses it as JSON, while onMessageReceived logs a raw string and broadcasts it on the
 * default EventBus as a MyCustomEvent for any registered subscriber.
 */
package com.belteren.xmpp;

import android.app.IntentService;
import android.content.Context;
import android.util.Log;

import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;

public class ChatHandler {
  private Context context;
  private IntentService service;

  public ChatHandler(Context context, IntentService service) {
    this.context = context;
    this.service = service;
  }

  public ChatHandler(Context context) {
    this.context = context;
  }

  public void onHandleChatMessage(Message message) {
    // Every failure, including a null body, bad percent-encoding or invalid JSON, is logged and
    // dropped.
    try {
      String body = URLDecoder.decode(message.getBody(), "UTF-8");
      JSONObject jsonData = new JSONObject(body);
    } catch (Exception ex) {
      Log.e("ChatHandler", "Unreadable chat message", ex);
    }
  }

  /**
   * Any exception thrown while logging or posting is caught and discarded without being logged.
   */
  public void onMessageReceived(String message) {
    try {
      Log.d("LiveFragment", message);
      EventBus.getDefault().post(new MyCustomEvent(message));
    } catch (Exception ex) {

    }
  }

}
