// Stand-in backend: login, logout, service addresses, bottom menu, device report,
// PC login by QR code (the code a PC client shows, approve, PC logout) and trial registration (temp token, picture and SMS codes, register).
package backend;

import com.google.gson.JsonElement;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class AccountApi {

    private static final String[] BASES = {"SOP", "STO", "COM", "SWH", "SWS", "SPS", "SNS", "SMT", "OAT", "OTT",
            "CAAS_SERVER_ADDR", "SAM", "SPA", "BILL_SERVER_ADDR", "RESTFUL_MINA_SERVER_ADDR", "NOVICE_GUIDE",
            "CHANGE_PASSWORD", "DOC", "SAFE_PRODUCTION", "MAIL", "WKF"};

    private static AccountApi current;
    private static volatile String minaServer = "127.0.0.1";

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Map<String, String>> devices = new ConcurrentHashMap<>();
    private final Map<String, String> pcSessions = new ConcurrentHashMap<>();
    /** The client type of each PC login code shown and not yet scanned, by its uuid. */
    private final Map<String, String> pcCodes = new ConcurrentHashMap<>();
    private final Map<String, String> pictureCodes = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, String> registTokens = new ConcurrentHashMap<>();
    private final List<String> enterprises = new ArrayList<>();
    private volatile String lastTempToken;
    private String url;

    /** The device the user's app reported last, as sent. */
    public static Map<String, String> reportedDevice(String userId) {
        return current.devices.get(userId);
    }

    /** Sets the push socket's host as the address list hands it out, e.g. as configured with a trailing "/". */
    public static void minaServer(String host) {
        minaServer = host;
    }

    /** The code the latest picture shows, as a user reads it off the screen. */
    public static String pictureCode() {
        return current.pictureCodes.get(current.lastTempToken);
    }

    /** The code sent by SMS to a mobile number, as a user reads it off the phone. */
    public static String smsCode(String mobile) {
        return current.smsCodes.get(mobile);
    }

    /** The login code that a PC client of that type (WinClient, MacClient, WEB ...) shows for the phone to scan. */
    public static String pcCode(String clientType) {
        String uuid = UUID.randomUUID().toString();
        current.pcCodes.put(uuid, clientType);
        return "virsical://login?uuid=" + uuid + "&clientType=" + clientType + "&Domain=" + current.url + "/";
    }

    /** The PC session the user approved and is logged in, or null. */
    public static String pcSession(String userId) {
        return current.pcSessions.get(userId);
    }

    void register(Backend backend) {
        current = this;
        url = backend.url();
        Store store = backend.store;
        for (JsonElement ent : store.list("enterprises")) {
            enterprises.add(ent.getAsJsonObject().get("name").getAsString());
        }
        backend.onOpen("/vclient/login/mobileLogin", call -> {
            Store.User user = store.login(call.param("userName"), call.param("password"));
            if (user == null) {
                return Backend.error("Wrong user name or password");
            }
            return Backend.reply("resObj", Backend.reply(
                    "token", user.token, "tokenSn", user.tokenSn, "userId", user.userId, "userName", user.userName,
                    "photo", user.photo, "domain", store.domain, "mail", user.mail, "mobile", user.mobile,
                    "minaServer", "127.0.0.1", "minaPort", backend.push.port()));
        });
        backend.on("/vclient/login/logout", call -> {
            store.logout(call.user);
            return Backend.reply();
        });
        backend.onOpen("/out/interface/getAllServiceAddressList", call -> {
            List<Map<String, Object>> data = new ArrayList<>();
            for (String sid : BASES) {
                data.add(Backend.reply("sid", sid, "value", backend.url()));
            }
            data.add(Backend.reply("sid", "SMT4", "value", backend.url() + "/meeting4"));
            data.add(Backend.reply("sid", "MINA_SERVER_ADDR", "value", minaServer));
            data.add(Backend.reply("sid", "MINA_SERVER_PORT", "value", String.valueOf(backend.push.port())));
            data.add(Backend.reply("sid", "WAFER_ENC_ON", "value", "OFF"));
            return Backend.reply("data", data);
        });
        backend.on("/vclient/appMgr/getBottomMenu", call -> Backend.reply("resObjs", store.list("bottomMenu")));
        backend.on("/vclient/device/report", call -> {
            devices.put(call.user.userId, new ConcurrentHashMap<>(call.params));
            return Backend.reply();
        });

        backend.on("/vclient/login/pcAuthByMobile", call -> {
            String sessionId = call.param("sessionId");
            if (sessionId == null || sessionId.isEmpty()) {
                return Backend.error("The QR code carries no session");
            }
            String clientType = pcCodes.remove(sessionId);
            if (clientType == null) {
                return Backend.error("This QR code was not issued here or was used already");
            }
            pcSessions.put(call.user.userId, sessionId);
            imMessage(backend, call.user, Backend.reply("type", 1, "tokenSn", call.user.tokenSn,
                    "deviceId", sessionId, "deviceType", clientType));
            return Backend.reply();
        });
        backend.on("/vclient/login/pcLogoutByMobile", call -> {
            String sessionId = pcSessions.remove(call.user.userId);
            if (sessionId == null) {
                return Backend.error("No PC is logged in");
            }
            imMessage(backend, call.user, Backend.reply("type", 6, "tokenSn", call.user.tokenSn, "sessionId", sessionId));
            return Backend.reply();
        });

        backend.onOpen("/out/trial/getTempToken", call -> {
            String tempToken = UUID.randomUUID().toString();
            pictureCodes.put(tempToken, digits(4));
            lastTempToken = tempToken;
            return Backend.reply("data", tempToken);
        });
        backend.onOpen("/out/trial/generateRemoteCode", call -> {
            String picture = pictureCodes.get(String.valueOf(call.param("tempToken")));
            if (picture == null || !picture.equals(call.param("imgCode"))) {
                return Backend.error("Wrong picture code");
            }
            String mobile = call.param("mobile");
            synchronized (store) {
                for (Store.User user : store.users.values()) {
                    if (user.userId.equals(mobile) || mobile.equals(user.mobile)) {
                        return Backend.error("This mobile number is already registered");
                    }
                }
            }
            smsCodes.put(mobile, digits(6));
            return Backend.reply();
        });
        backend.onOpen("/out/trial/validateRemoteCode", call -> {
            String mobile = call.param("mobile");
            String code = smsCodes.get(String.valueOf(mobile));
            if (code == null || !code.equals(call.param("remoteCode"))) {
                return Backend.error("Wrong verification code");
            }
            smsCodes.remove(mobile);
            String token = UUID.randomUUID().toString();
            registTokens.put(token, mobile);
            return Backend.reply("data", token);
        });
        backend.onOpen("/out/trial/getEntNames", call -> {
            String key = String.valueOf(call.param("key")).toLowerCase();
            List<Map<String, Object>> data = new ArrayList<>();
            synchronized (enterprises) {
                for (String name : enterprises) {
                    if (name.toLowerCase().contains(key)) {
                        data.add(Backend.reply("name", name));
                    }
                }
            }
            return Backend.reply("data", data);
        });
        backend.onOpen("/out/trial/register", call -> {
            String mobile = registTokens.remove(String.valueOf(call.param("token")));
            if (mobile == null) {
                return Backend.error("The verification has expired, please start again");
            }
            Store.User user = new Store.User();
            user.userId = mobile;
            user.mobile = mobile;
            user.userName = call.param("userName");
            user.password = call.param("password");
            synchronized (store) {
                store.users.put(user.userId, user);
            }
            String entName = call.param("entName");
            boolean newDomain;
            synchronized (enterprises) {
                newDomain = !enterprises.contains(entName);
                if (newDomain) {
                    enterprises.add(entName);
                }
            }
            return Backend.reply("data", newDomain ? 1 : 0);
        });
    }

    private String digits(int count) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < count; i++) {
            code.append(random.nextInt(10));
        }
        return code.toString();
    }

    /** A login-state message (the app's LogoffImMsg) through the push socket's pass-through frame. */
    private static void imMessage(Backend backend, Store.User user, Map<String, Object> ext) {
        backend.push.send(user.userId, "PORTAL2APP", Backend.reply("cloudMsgType", 1, "markId", UUID.randomUUID().toString(),
                "userId", user.userId, "domain", backend.store.domain, "timeStamp", System.currentTimeMillis(),
                "modle", "IM", "ext", Backend.GSON.toJson(ext)));
    }
}
