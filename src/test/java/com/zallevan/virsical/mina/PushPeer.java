package com.zallevan.virsical.mina;

import com.zallevan.virsical.TestApp;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.prefixedstring.PrefixedStringCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertNotNull;

/** Another user's device on the backend's push socket: logs in, writes APP2PORTAL frames, reads what is pushed to it. */
final class PushPeer implements AutoCloseable {

    private final NioSocketConnector connector = new NioSocketConnector();
    private final LinkedBlockingQueue<String> frames = new LinkedBlockingQueue<>();
    private final IoSession session;
    final int tokenSn;

    PushPeer(String user, String password) {
        tokenSn = TestApp.backend().store.login(user, password).tokenSn;
        connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new PrefixedStringCodecFactory(StandardCharsets.UTF_8)));
        connector.setHandler(new IoHandlerAdapter() {
            @Override
            public void messageReceived(IoSession session, Object message) {
                frames.add(String.valueOf(message));
            }
        });
        ConnectFuture future = connector.connect(new InetSocketAddress("127.0.0.1", TestApp.backend().push.port()));
        session = future.awaitUninterruptibly().getSession();
        JsonObject login = new JsonObject();
        login.addProperty("markId", UUID.randomUUID().toString());
        login.addProperty("tokenSn", tokenSn);
        write("DEVICELOGIN", login);
        next("MINACONFIRM");
    }

    void write(String prefix, JsonObject body) {
        session.write(prefix + body);
    }

    /** Sends an APP2PORTAL operation as the app would, e.g. SENDMSG with target, msgType, content. */
    JsonObject send(String operateType, JsonObject body) {
        body.addProperty("operateType", operateType);
        body.addProperty("markId", UUID.randomUUID().toString());
        write("APP2PORTAL", body);
        return body;
    }

    /** The next frame pushed to this device with the given prefix (others are skipped); fails after 10 s. */
    JsonObject next(String prefix) {
        try {
            long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
            for (String frame; (frame = frames.poll(end - System.nanoTime(), TimeUnit.NANOSECONDS)) != null; ) {
                if (frame.startsWith(prefix + "{")) {
                    return JsonParser.parseString(frame.substring(prefix.length())).getAsJsonObject();
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        assertNotNull("no " + prefix + " frame", null);
        return null;
    }

    @Override
    public void close() {
        session.closeNow().awaitUninterruptibly();
        connector.dispose();
    }
}
