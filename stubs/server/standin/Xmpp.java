// Stands in for the backend's XMPP side: a small raw XMPP client that registers users and posts to MUC rooms on Prosody.
package standin;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

public class Xmpp {

    private static final String HOST = "127.0.0.1";
    private static final int PORT = 5222;
    private static final String DOMAIN = "localhost";
    private static final String BOT = "standin-bot";
    private static final String IQ_END = "<iq[^>]*/>|</iq>";

    private static Xmpp bot;
    private final Set<String> joined = new HashSet<>();
    private final String nick = "backend-" + UUID.randomUUID().toString().substring(0, 8);
    private Socket socket;
    private Reader in;
    private Writer out;

    /** In-band registration (XEP-0077); an existing account counts as registered. */
    public static void register(String user, String password) {
        Xmpp x = new Xmpp();
        try {
            x.open();
            String reply = x.call("<iq type='set' id='reg'><query xmlns='jabber:iq:register'><username>" + esc(user)
                    + "</username><password>" + esc(password) + "</password></query></iq>", IQ_END);
            if (reply.contains("type='error'") && !reply.contains("conflict")) log("register " + user + " failed: " + reply);
        } catch (Exception e) {
            log("register " + user + ": " + e);
        } finally {
            x.close();
        }
    }

    /** Joins the room with the bot account (once) and sends body as a groupchat message. */
    public static synchronized void postToRoom(String roomJid, String body) {
        for (int attempt = 0; attempt < 2; attempt++) {
            try {
                if (bot == null) {
                    register(BOT, BOT);
                    Xmpp x = new Xmpp();
                    bot = x;
                    x.login(BOT, BOT);
                }
                if (bot.joined.add(roomJid)) {
                    bot.send("<presence to='" + esc(roomJid) + "/" + bot.nick + "'><x xmlns='http://jabber.org/protocol/muc'>"
                            + "<history maxstanzas='0'/></x></presence>");
                }
                bot.send("<message to='" + esc(roomJid) + "' type='groupchat'><body>" + esc(body) + "</body></message>");
                return;
            } catch (Exception e) {
                log("postToRoom " + roomJid + ": " + e);
                if (bot != null) bot.close();
                bot = null;
            }
        }
    }

    private void open() throws IOException {
        socket = new Socket();
        socket.connect(new InetSocketAddress(HOST, PORT), 2000);
        socket.setSoTimeout(5000);
        in = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8);
        out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        startStream();
    }

    private void startStream() throws IOException {
        call("<?xml version='1.0'?><stream:stream to='" + DOMAIN + "' xmlns='jabber:client'"
                + " xmlns:stream='http://etherx.jabber.org/streams' version='1.0'>", "</stream:features>");
    }

    private void login(String user, String password) throws IOException {
        open();
        String auth = Base64.getEncoder().encodeToString(("\0" + user + "\0" + password).getBytes(StandardCharsets.UTF_8));
        String reply = call("<auth xmlns='urn:ietf:params:xml:ns:xmpp-sasl' mechanism='PLAIN'>" + auth + "</auth>", "<success[^>]*>|</failure>");
        if (!reply.contains("<success")) throw new IOException("login " + user + " failed: " + reply);
        startStream();
        call("<iq type='set' id='bind'><bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'><resource>" + nick
                + "</resource></bind></iq>", IQ_END);
        socket.setSoTimeout(0);
        Thread drain = new Thread(() -> {
            // reads and drops what the rooms send back, logging errors
            StringBuilder stanza = new StringBuilder();
            try {
                for (int c; (c = in.read()) != -1; ) {
                    stanza.append((char) c);
                    if (c != '>') continue;
                    if (stanza.indexOf("type='error'") < 0 || stanza.length() > 4000) {
                        stanza.setLength(0);
                    } else if (stanza.indexOf("</error>") >= 0) {
                        log("error from server: " + stanza);
                        stanza.setLength(0);
                    }
                }
            } catch (IOException ignored) {
            }
            synchronized (Xmpp.class) {
                if (bot == this) bot = null;
            }
            close();
        }, "xmpp-standin-reader");
        drain.setDaemon(true);
        drain.start();
    }

    /** Sends xml, then reads until the end pattern has arrived; returns what was read. */
    private String call(String xml, String end) throws IOException {
        send(xml);
        Pattern p = Pattern.compile(end);
        StringBuilder reply = new StringBuilder();
        while (true) {
            int c = in.read();
            if (c == -1) throw new IOException("stream closed: " + reply);
            reply.append((char) c);
            if (c == '>' && p.matcher(reply).find()) return reply.toString();
        }
    }

    private synchronized void send(String xml) throws IOException {
        out.write(xml);
        out.flush();
    }

    private void close() {
        try {
            if (socket != null) socket.close();
        } catch (IOException ignored) {
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;").replace("\"", "&quot;");
    }

    private static void log(String msg) {
        System.err.println("[xmpp stand-in] " + msg);
    }
}
