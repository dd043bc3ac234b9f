// Stand-in backend's push socket (mina-core): the app's frames "PREFIX{json}" with a 4-byte length prefix.
// It confirms connect, login and heartbeat, and hands APP2PORTAL messages to the registered handlers.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.prefixedstring.PrefixedStringCodecFactory;
import org.apache.mina.transport.socket.SocketSessionConfig;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public final class PushServer {

    public interface App2Portal {
        /** Handles one APP2PORTAL message of the given operateType from a logged-in user; false where it failed, which gets no SUCCESS. */
        boolean handle(Store.User from, JsonObject message);
    }

    private final Store store;
    private final NioSocketAcceptor acceptor = new NioSocketAcceptor();
    private final Map<String, IoSession> online = new ConcurrentHashMap<>();
    private final Map<String, App2Portal> operations = new ConcurrentHashMap<>();
    private final Map<String, TreeMap<Integer, String>> splits = new ConcurrentHashMap<>();
    private final List<Consumer<Store.User>> loginListeners = new CopyOnWriteArrayList<>();

    PushServer(Store store) throws IOException {
        this.store = store;
        PrefixedStringCodecFactory codec = new PrefixedStringCodecFactory(StandardCharsets.UTF_8);
        codec.setDecoderMaxDataLength(1 << 20);
        codec.setEncoderMaxDataLength(1 << 20);
        acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(codec));
        acceptor.setHandler(new IoHandlerAdapter() {
            @Override
            public void messageReceived(IoSession session, Object message) {
                receive(session, String.valueOf(message));
            }

            @Override
            public void sessionClosed(IoSession session) {
                online.values().remove(session);
            }
        });
        acceptor.bind(new InetSocketAddress("127.0.0.1", 0));
    }

    public int port() {
        return acceptor.getLocalAddress().getPort();
    }

    public void on(String operateType, App2Portal handler) {
        operations.put(operateType, handler);
    }

    /** Called after a user's DEVICELOGIN is confirmed, e.g. to push what came while they were away. */
    public void onLogin(Consumer<Store.User> listener) {
        loginListeners.add(listener);
    }

    /** Closes the user's link, as a server restart or a network cut would. */
    public void drop(String userId) {
        IoSession session = online.remove(userId);
        if (session != null) {
            session.closeNow();
        }
    }

    /** Resets the user's link (a TCP reset), which the app sees as a connection error, as a server crash would. */
    public void reset(String userId) {
        IoSession session = online.remove(userId);
        if (session != null) {
            ((SocketSessionConfig) session.getConfig()).setSoLinger(0);
            session.closeNow();
        }
    }

    public boolean isOnline(String userId) {
        return online.containsKey(userId);
    }

    /** Writes a frame to the user if connected and logged in; a long one gzipped (GZIP), a longer one as SPLITMSGPACKET parts, as the app reads them. */
    public void send(String userId, String prefix, Object body) {
        IoSession session = online.get(userId);
        if (session == null) {
            return;
        }
        String frame = prefix + Backend.GSON.toJson(body);
        if (frame.getBytes(StandardCharsets.UTF_8).length > 2000) {
            frame = "GZIP" + Backend.GSON.toJson(Backend.reply("body", Base64.getEncoder().encodeToString(gzip(frame)),
                    "markId", UUID.randomUUID().toString()));
        }
        if (frame.getBytes(StandardCharsets.UTF_8).length <= 8000) {
            session.write(frame);
            return;
        }
        String base64 = Base64.getEncoder().encodeToString(frame.getBytes(StandardCharsets.UTF_8));
        String uuid = UUID.randomUUID().toString();
        int size = (base64.length() + 998) / 999;
        for (int i = 0; i < size; i++) {
            session.write("SPLITMSGPACKET" + Backend.GSON.toJson(Backend.reply("uuid", uuid, "size", size, "order", i,
                    "body", base64.substring(i * 999, Math.min(base64.length(), (i + 1) * 999)), "markId", UUID.randomUUID().toString())));
        }
    }

    private static byte[] gzip(String text) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try (java.util.zip.GZIPOutputStream zip = new java.util.zip.GZIPOutputStream(out)) {
            zip.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** Runs an APP2PORTAL message as if the user's own app had sent it (a second user in a test). */
    public void fromApp(String userId, JsonObject message) {
        operations.get(message.get("operateType").getAsString()).handle(store.users.get(userId), message);
    }

    private void receive(IoSession session, String frame) {
        int brace = frame.indexOf('{');
        if (brace < 0) {
            return;
        }
        String prefix = frame.substring(0, brace);
        JsonObject body = JsonParser.parseString(frame.substring(brace)).getAsJsonObject();
        String markId = body.has("markId") && !body.get("markId").isJsonNull() ? body.get("markId").getAsString() : "";
        Store.User user = (Store.User) session.getAttribute("user");
        switch (prefix) {
            case "DEVICECONNECT":
            case "HEARTBEAT":
                confirm(session, markId, "SUCCESS");
                break;
            case "DEVICELOGIN":
                Store.User loggedIn = store.userByTokenSn(body.has("tokenSn") ? body.get("tokenSn").getAsInt() : 0);
                if (loggedIn == null) {
                    confirm(session, markId, "INVALID");
                } else {
                    if (user != null) {
                        online.remove(user.userId, session);
                    }
                    session.setAttribute("user", loggedIn);
                    online.put(loggedIn.userId, session);
                    confirm(session, markId, "SUCCESS");
                    loginListeners.forEach(listener -> listener.accept(loggedIn));
                }
                break;
            case "DEVICELOGOUT":
                if (user != null) {
                    online.remove(user.userId, session);
                }
                break;
            case "SPLITMSGPACKET":
                String uuid = body.get("uuid").getAsString();
                TreeMap<Integer, String> parts = splits.computeIfAbsent(uuid, k -> new TreeMap<>());
                parts.put(body.get("order").getAsInt(), body.get("body").getAsString());
                if (parts.size() == body.get("size").getAsInt()) {
                    splits.remove(uuid);
                    receive(session, new String(Base64.getDecoder().decode(String.join("", parts.values())), StandardCharsets.UTF_8));
                }
                break;
            case "APP2PORTAL":
                if (user == null) {
                    confirm(session, markId, "INVALID");
                    break;
                }
                App2Portal handler = operations.get(body.get("operateType").getAsString());
                if (handler == null || handler.handle(user, body)) {
                    confirm(session, markId, "SUCCESS");
                }
                break;
            default:
                break;
        }
    }

    private void confirm(IoSession session, String markId, String state) {
        Store.User user = (Store.User) session.getAttribute("user");
        session.write("MINACONFIRM" + Backend.GSON.toJson(Backend.reply("markId", markId,
                "userId", user == null ? null : user.userId, "domain", store.domain, "state", state)));
    }
}
