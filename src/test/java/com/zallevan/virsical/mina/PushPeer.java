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

import android.os.Looper;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Another user's device on the backend's push socket: logs in, writes APP2PORTAL frames, reads what is pushed to it. */
final class PushPeer implements AutoCloseable {

    private final NioSocketConnector connector = new NioSocketConnector();
    private final LinkedBlockingQueue<String> frames = new LinkedBlockingQueue<>();
    private final IoSession session;
    final int tokenSn;

    PushPeer(String user, String password) {
        tokenSn = TestApp.backend().store.login(user, password).tokenSn;
        PrefixedStringCodecFactory codec = new PrefixedStringCodecFactory(StandardCharsets.UTF_8);
        codec.setEncoderMaxDataLength(1 << 20);
        codec.setDecoderMaxDataLength(1 << 20);
        connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(codec));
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

    /** The next frame pushed to this device with the given prefix (others are skipped), while the app's clock runs; fails after 10 s. */
    JsonObject next(String prefix) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            String frame = frames.poll();
            if (frame == null) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            } else if (frame.startsWith(prefix + "{")) {
                return JsonParser.parseString(frame.substring(prefix.length())).getAsJsonObject();
            }
        }
        assertNotNull("no " + prefix + " frame", null);
        return null;
    }

    @Override
    public void close() {
        session.closeOnFlush().awaitUninterruptibly();
        connector.dispose();
    }
}
