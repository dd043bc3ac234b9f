// Stand-in backend: device binding (SMS code, bind, unbind), feedback, third-party app authorisation, vendor push tokens,
// the published client version, and the server's own pushes that end a session: kick-out and remote wipe.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SettingsApi {

    private static SettingsApi current;

    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> boundDevices = new ConcurrentHashMap<>();
    private final Map<String, String> bindCodes = new ConcurrentHashMap<>();
    private final List<Map<String, String>> feedbacks = new CopyOnWriteArrayList<>();
    private final Map<String, Map<String, String>> pushTokens = new ConcurrentHashMap<>();
    private volatile Map<String, Object> publishedVersion;
    private Backend backend;

    /** The code sent by SMS to the user's phone for binding (actionType 1) or unbinding (2), as the user reads it. */
    public static String bindCode(String userId, int actionType) {
        return current.bindCodes.get(userId + ":" + actionType);
    }

    /** The device the user's account is bound to, or null. */
    public static String boundDevice(String userId) {
        return current.boundDevices.get(userId);
    }

    /** Every feedback received, as sent, with the sender's id under "userId". */
    public static List<Map<String, String>> feedbacks() {
        return current.feedbacks;
    }

    /** The vendor push registration the user's app saved last, as sent. */
    public static Map<String, String> pushToken(String userId) {
        return current.pushTokens.get(userId);
    }

    /** An administrator ends the user's session: the app is told through the push socket (a login-state message of
     *  type 3, the app's LogoffImMsg) and the token stops working. */
    public static void kickOut(String userId, String message) {
        Store.User user = current.backend.store.users.get(userId);
        current.backend.push.send(userId, "PORTAL2APP", Backend.reply("cloudMsgType", 1, "markId", UUID.randomUUID().toString(),
                "modle", "IM", "ext", Backend.GSON.toJson(Backend.reply("type", 3, "tokenSn", user.tokenSn, "content", message))));
        current.backend.store.logout(user);
    }

    /** An administrator orders the user's device to destroy the app's data. */
    public static void wipe(String userId) {
        current.backend.push.send(userId, "PORTAL2APP", Backend.reply("cloudMsgType", 2, "type", "RUINDATA",
                "markId", UUID.randomUUID().toString()));
    }

    /** An administrator publishes a new client version; returns the address its package is served at. */
    public static String publishVersion(String version, String description, boolean force, byte[] apk) {
        String url = current.backend.putFile("virsical-" + version + ".apk", apk);
        current.publishedVersion = Backend.reply("version", version, "description", description, "force", force, "url", url);
        return url;
    }

    /** The published version is withdrawn: clients are told of none. */
    public static void withdrawVersion() {
        current.publishedVersion = null;
    }

    void register(Backend backend) {
        current = this;
        this.backend = backend;
        Store store = backend.store;

        backend.on("/vclient/device/checkBindState", call -> {
            String bound = boundDevices.get(call.user.userId);
            return Backend.reply("resObj", bound == null ? 0 : bound.equals(call.param("deviceId")) ? 1 : -1);
        });
        backend.on("/vclient/device/bindSendSms", call -> {
            String actionType = call.param("actionType");
            if (!"1".equals(actionType) && !"2".equals(actionType)) {
                return Backend.error("Unknown action");
            }
            if ("1".equals(actionType) == boundDevices.containsKey(call.user.userId)) {
                return Backend.error("1".equals(actionType) ? "The account is already bound to a device" : "The account is not bound to a device");
            }
            bindCodes.put(call.user.userId + ":" + actionType, digits(6));
            return Backend.reply();
        });
        backend.on("/vclient/device/bind", call -> {
            String key = call.user.userId + ":" + call.param("actionType");
            String code = bindCodes.get(key);
            if (code == null || !code.equals(call.param("smsCode"))) {
                return Backend.error("Wrong verification code");
            }
            String deviceId = call.param("deviceId");
            if ("1".equals(call.param("actionType"))) {
                if (boundDevices.putIfAbsent(call.user.userId, deviceId) != null) {
                    return Backend.error("The account is already bound to a device");
                }
            } else if (!boundDevices.remove(call.user.userId, deviceId)) {
                return Backend.error("This device is not the bound one");
            }
            bindCodes.remove(key);
            return Backend.reply();
        });

        backend.on("/vclient/feedback/getTypeList", call -> Backend.reply("resObjs", store.list("feedbackTypes")));
        backend.on("/vclient/feedback/saveFeedback", call -> {
            boolean known = false;
            for (JsonElement type : store.list("feedbackTypes")) {
                known |= type.getAsJsonObject().get("id").getAsString().equals(call.param("typeId"));
            }
            String content = call.param("content");
            if (!known || content == null || content.trim().isEmpty()) {
                return Backend.error(known ? "Please write your feedback" : "Unknown feedback type");
            }
            Map<String, String> feedback = new ConcurrentHashMap<>(call.params);
            feedback.remove("token");
            feedback.put("userId", call.user.userId);
            feedbacks.add(feedback);
            return Backend.reply();
        });

        backend.on("/vclient/app/checkback", call -> {
            JsonObject client = client(store, call.param("clientId"));
            if (client == null) {
                return Backend.error("This app is not registered");
            }
            return Backend.reply("data", Backend.reply("resObj", Backend.reply("appLogo", client.get("appLogo").getAsString(),
                    "appName", client.get("appName").getAsString(), "appBrief", client.get("appBrief").getAsString())));
        });
        backend.onOpen("/oauth/token", call -> {
            JsonObject client = client(store, call.param("client_id"));
            if (client == null || !client.get("secret").getAsString().equals(call.param("client_secret"))
                    || !"implicit".equals(call.param("grant_type"))) {
                return Backend.error("Bad client credentials");
            }
            return Backend.reply("access_token", UUID.randomUUID().toString(), "token_type", "bearer", "expires_in", 7200,
                    "scope", call.param("scope"));
        });

        backend.onOpen("/vclient/version/last", call -> {
            Map<String, Object> published = publishedVersion;
            boolean newer = published != null && "apk".equals(call.param("clientType"))
                    && compareVersions((String) published.get("version"), String.valueOf(call.param("nowVersion"))) > 0;
            return Backend.reply("resObj", newer ? published : null);
        });

        backend.on("/vclient/devToken/save", call -> {
            Map<String, String> token = new ConcurrentHashMap<>(call.params);
            token.remove("token");
            pushTokens.put(call.user.userId, token);
            return Backend.reply();
        });
    }

    private static JsonObject client(Store store, String clientId) {
        for (JsonElement element : store.list("oauthClients")) {
            if (element.getAsJsonObject().get("clientId").getAsString().equals(clientId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private String digits(int count) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < count; i++) {
            code.append(random.nextInt(10));
        }
        return code.toString();
    }
}
