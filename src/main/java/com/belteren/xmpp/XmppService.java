/*
 * Keeps one live XMPP session for a start intent. onHandleIntent logs in with the intent's
 * credentials at the BuildConfig host, port and domain, publishes the connection in
 * LiveFragment.mConnection, joins the room and passes each message body to ChatHandler. The worker
 * thread then blocks on the stopped latch until onDestroy or an error close releases it. The
 * finally block then disconnects.
 */
package com.belteren.xmpp;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.belteren.main.BuildConfig;
import com.belteren.main.fragment.LiveFragment;

import org.jivesoftware.smack.AbstractConnectionListener;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;

import java.net.InetAddress;
import java.util.concurrent.CountDownLatch;

/**
 * Live bid updates: logs in to the XMPP server with the "userName"/"password" extras, joins the
 * MUC room "roomName" and hands every message body to ChatHandler. The worker thread stays in
 * onHandleIntent while connected; stopping the service or losing the connection ends it.
 */
public class XmppService extends IntentService {
    private static final String TAG = "XmppService";
    /**
     * One-count latch that holds the worker inside onHandleIntent; onDestroy and
     * connectionClosedOnError each count it down.
     */
    private final CountDownLatch stopped = new CountDownLatch(1);

    public XmppService() {
        super("XmppService");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder<>(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String userName = intent.getStringExtra("userName");
        String password = intent.getStringExtra("password");
        String roomName = intent.getStringExtra("roomName");
        // The server may name the room by its full JID or by its name on the MUC service.
        String roomJid = roomName.contains("@") ? roomName : roomName + "@conference." + BuildConfig.XMPP_DOMAIN;
        // One handler serves both listeners below, so room messages and the "offline" notice reach
        // the same onMessageReceived.
        final ChatHandler chatHandler = new ChatHandler(getApplicationContext(), this);
        // Stays null until it is built, so the finally block disconnects only a connection that
        // exists.
        XMPPTCPConnection connection = null;
        try {
            XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration.builder()
                    .setUsernameAndPassword(userName, password)
                    .setXmppDomain(BuildConfig.XMPP_DOMAIN)
                    .setHostAddress(InetAddress.getByName(BuildConfig.XMPP_HOST))
                    .setPort(BuildConfig.XMPP_PORT)
                    .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                    .build();
            connection = new XMPPTCPConnection(config);
            // On an error close it sends "offline" to the handler and releases the latch, which
            // ends the wait below and leads to the disconnect in finally.
            connection.addConnectionListener(new AbstractConnectionListener() {
                @Override
                public void connectionClosedOnError(Exception e) {
                    Log.e(TAG, "connection lost: " + e);
                    chatHandler.onMessageReceived("offline");
                    stopped.countDown();
                }
            });
            // A failure to connect or log in throws into the catch, so the connection is neither
            // published nor joined to the room.
            connection.connect().login();
            // Published only after login, so readers such as StandIns.awaitRoomJoined see a
            // connection that is already authenticated.
            LiveFragment.mConnection = connection;

            MultiUserChat muc = MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(JidCreate.entityBareFrom(roomJid));
            muc.addMessageListener(new MessageListener() {
                @Override
                public void processMessage(Message message) {
                    // Messages without a body are dropped, so the handler gets only text.
                    if (message.getBody() != null) {
                        chatHandler.onMessageReceived(message.getBody());
                    }
                }
            });
            // Old bids in the room's history are not replayed.
            muc.join(muc.getEnterConfigurationBuilder(Resourcepart.from(userName)).requestNoHistory().build());
            Log.i(TAG, "joined " + roomJid + " as " + userName);
            // Keeps the connection open until the latch falls; an interrupt here also ends in the
            // catch and the disconnect.
            stopped.await();
        } catch (Exception e) {
            Log.e(TAG, "XMPP failed: " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases the waiting worker so that onHandleIntent reaches its finally block and
        // disconnects.
        stopped.countDown();
        super.onDestroy();
    }
}
