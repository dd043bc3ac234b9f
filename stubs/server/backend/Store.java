// Stand-in backend's state: kept in memory, seeded from seed.json beside this file.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public final class Store {

    public static final class User {
        public String userId;
        public String userName;
        public String password;
        public String deptId;
        public String mobile;
        public String mail;
        public String photo;
        public String token;
        public int tokenSn;
    }

    /** The seed as read, for the areas' lists (departments, rooms ...). */
    public final JsonObject seed;
    public final String domain;
    public final Map<String, User> users = new LinkedHashMap<>();
    private final AtomicInteger nextTokenSn = new AtomicInteger(1000);

    private Store(JsonObject seed) {
        this.seed = seed;
        this.domain = seed.get("domain").getAsString();
        for (JsonElement element : seed.getAsJsonArray("users")) {
            User user = Backend.GSON.fromJson(element, User.class);
            users.put(user.userId, user);
        }
    }

    static Store load() throws IOException {
        Path file = Paths.get("stubs/server/backend/seed.json");
        if (!Files.exists(file)) {
            file = Paths.get(System.getProperty("user.dir")).resolve("../stubs/server/backend/seed.json");
        }
        return new Store(JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject());
    }

    public JsonArray list(String name) {
        return seed.has(name) ? seed.getAsJsonArray(name) : new JsonArray();
    }

    public synchronized User login(String userId, String password) {
        User user = users.get(userId);
        if (user == null) {
            for (User u : users.values()) {
                if (userId != null && (userId.equals(u.mail) || userId.equals(u.mobile))) {
                    user = u;
                }
            }
        }
        if (user == null || !user.password.equals(password)) {
            return null;
        }
        user.token = UUID.randomUUID().toString();
        user.tokenSn = nextTokenSn.incrementAndGet();
        return user;
    }

    public synchronized void logout(User user) {
        user.token = null;
        user.tokenSn = 0;
    }

    public synchronized User userByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (User user : users.values()) {
            if (token.equals(user.token)) {
                return user;
            }
        }
        return null;
    }

    public synchronized User userByTokenSn(int tokenSn) {
        for (User user : users.values()) {
            if (user.tokenSn == tokenSn && tokenSn > 0) {
                return user;
            }
        }
        return null;
    }
}
