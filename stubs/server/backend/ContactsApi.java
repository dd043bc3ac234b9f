// Stand-in backend: the enterprise directory (full zip and patches), presence, and each user's own contact groups.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.lingala.zip4j.io.outputstream.ZipOutputStream;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import static backend.Backend.reply;

public final class ContactsApi {

    private static final List<String> DEPT_FIELDS = Arrays.asList("deptId", "name", "nameEn", "nodeCode", "pId", "ord");
    private static final List<String> USER_FIELDS = Arrays.asList("contactId", "userId", "deptId", "userState", "ord",
            "extraJob", "userName", "nameEn", "namePinyin", "gender", "avatar", "mobile", "telephoneNum", "mail",
            "position", "positionEn", "adminEntFlag", "adminDeptFlag", "hideMobileFlag");

    private static final class Group {
        String groupId, groupName;
        final List<Map<String, Object>> users = new ArrayList<>();
    }

    private static ContactsApi instance;

    private Backend backend;
    private final Map<String, JsonObject> depts = new LinkedHashMap<>();
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** Version each directory row was last changed in, by "dept:id" / "user:id". */
    private final Map<String, Long> changedIn = new LinkedHashMap<>();
    private final long firstVersion = System.currentTimeMillis();
    private long version = firstVersion;
    private String zipUrl;
    private final Map<String, List<Group>> groups = new LinkedHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(5000);
    private final Map<String, String> versionsSent = new LinkedHashMap<>();

    /** The directory of the running backend, for changes an administrator makes on the server side. */
    public static ContactsApi directory() {
        return instance;
    }

    void register(Backend backend) {
        instance = this;
        this.backend = backend;
        Store store = backend.store;
        int ord = 0;
        for (JsonElement e : store.list("depts")) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            depts.put(d.get("deptId").getAsString(), d);
        }
        for (JsonElement e : store.list("users")) {
            JsonObject seed = e.getAsJsonObject();
            JsonObject u = new JsonObject();
            for (String field : USER_FIELDS) {
                if (seed.has(field)) {
                    u.add(field, seed.get(field));
                }
            }
            u.addProperty("contactId", u.get("userId").getAsString());
            u.addProperty("userState", 0);
            u.addProperty("ord", ++ord);
            u.addProperty("extraJob", "0");
            u.addProperty("avatar", seed.has("photo") ? seed.get("photo").getAsString() : "");
            users.put(u.get("userId").getAsString(), u);
        }
        for (JsonElement e : store.list("customGroups")) {
            JsonObject seed = e.getAsJsonObject();
            Group g = newGroup(seed.get("owner").getAsString(), seed.get("groupName").getAsString());
            for (JsonElement m : seed.getAsJsonArray("users")) {
                g.users.add(member(g, m.getAsJsonObject()));
            }
        }

        backend.on("/vclient/contacts/checkUpdate", c -> {
            versionsSent.put(c.user.userId, c.param("timeStamp"));
            return checkUpdate(c.param("timeStamp"));
        });
        backend.on("/vclient/contacts/getUserOnlineInfo", c -> {
            List<Map<String, Object>> states = new ArrayList<>();
            for (String userId : users.keySet()) {
                states.add(state(userId, "activeStateOfMobile", "activeStateOfPc", "activeStateOfMeeting"));
            }
            return reply("resObjs", states);
        });
        backend.push.onLogin(user -> {
            for (String userId : users.keySet()) {
                if (!userId.equals(user.userId)) {
                    pushControl(userId, reply("type", "USERSTATEUPDATE",
                            "changedUsers", Arrays.asList(state(user.userId, "stateOfMobile", "stateOfPc", "stateOfMeeting"))));
                }
            }
        });

        on("/vclient/contacts/getPersonalGroupsAndUsers", c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            List<Group> own = groupsOf(c);
            for (Group g : own) {
                out.add(reply("groupId", g.groupId, "groupName", g.groupName, "ord", own.indexOf(g), "users", g.users));
            }
            return reply("resObjs", out);
        });
        on("/vclient/contacts/getPersonalUsersByGroup", c -> reply("resObjs", group(c, c.param("groupId")).users));
        on("/vclient/contacts/savePersonalGroup", c -> {
            if (c.param("groupName") == null || c.param("groupName").trim().isEmpty()) {
                return Backend.error("The group name is empty");
            }
            return view(c, newGroup(c.user.userId, c.param("groupName")));
        });
        on("/vclient/contacts/updatePersonalGroup", c -> {
            Group g = group(c, c.param("groupId"));
            g.groupName = c.param("groupName");
            return view(c, g);
        });
        on("/vclient/contacts/updatePersonalGroupOrder", c -> {
            List<Group> own = groupsOf(c);
            List<Group> ordered = new ArrayList<>();
            for (String id : c.param("groupId").split(",")) {
                ordered.add(group(c, id));
            }
            own.removeAll(ordered);
            ordered.addAll(own);
            own.clear();
            own.addAll(ordered);
            return reply();
        });
        on("/vclient/contacts/deletePersonalGroup", c -> {
            groupsOf(c).remove(group(c, c.param("groupId")));
            return reply();
        });
        on("/vclient/contacts/savePersonalUserBatch", c -> {
            Group g = group(c, c.param("groupId"));
            List<Map<String, Object>> added = new ArrayList<>();
            if (c.body.has("userList") && c.body.get("userList").isJsonArray()) {
                for (JsonElement e : c.body.getAsJsonArray("userList")) {
                    added.add(member(g, e.getAsJsonObject()));
                }
            }
            g.users.addAll(added);
            return reply("resObjs", added);
        });
        on("/vclient/contacts/deletePersonalUser", c -> {
            for (Group g : groupsOf(c)) {
                if (g.users.removeIf(m -> m.get("contactId").equals(c.param("contactId")))) {
                    return reply();
                }
            }
            return Backend.error("No such contact");
        });
    }

    /** The directory version a user's app sent in its last check ("" when it had none). */
    public String versionSent(String userId) {
        return versionsSent.get(userId);
    }

    public synchronized long version() {
        return version;
    }

    /** Changes one field of a directory user (userState 1 deletes), as the directory's administrator would, and tells the apps. */
    public void changeUser(String userId, String field, Object value) {
        synchronized (this) {
            JsonObject u = users.get(userId);
            u.add(field, Backend.GSON.toJsonTree(value));
            changedIn.put("user:" + userId, ++version);
            zipUrl = null;
        }
        for (String id : users.keySet()) {
            pushControl(id, reply("type", "CONTACTSUPDATE"));
        }
    }

    private synchronized Map<String, Object> checkUpdate(String timeStamp) throws Exception {
        long since = timeStamp == null || timeStamp.isEmpty() ? 0 : Long.parseLong(timeStamp);
        if (since == version) {
            return reply("resObj", reply("mode", 2, "timeStamp", version));
        }
        if (since < firstVersion || since > version) {
            if (zipUrl == null) {
                zipUrl = backend.putFile("contacts.zip", zip());
            }
            return reply("resObj", reply("mode", 0, "url", zipUrl, "timeStamp", version));
        }
        JsonArray changedUsers = new JsonArray();
        JsonArray changedDepts = new JsonArray();
        for (Map.Entry<String, Long> change : changedIn.entrySet()) {
            if (change.getValue() > since) {
                String[] key = change.getKey().split(":", 2);
                if (key[0].equals("user")) {
                    changedUsers.add(users.get(key[1]));
                } else {
                    changedDepts.add(depts.get(key[1]));
                }
            }
        }
        return reply("resObj", reply("mode", 1, "timeStamp", version, "increData", reply(
                "user", reply("save", new JsonArray(), "update", changedUsers),
                "dept", reply("save", new JsonArray(), "update", changedDepts))));
    }

    /** The whole directory as the app downloads it: department.txt and user.txt, ';'-separated, in a zip locked with the app's password. */
    private byte[] zip() throws Exception {
        Field field = Class.forName("com.zallevan.virsical.util.ZipUtils").getDeclaredField("CONTACTS_ZIP_PASSWORD");
        field.setAccessible(true);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes, ((String) field.get(null)).toCharArray())) {
            entry(zip, "department.txt", DEPT_FIELDS, new ArrayList<>(depts.values()));
            entry(zip, "user.txt", USER_FIELDS, new ArrayList<>(users.values()));
        }
        return bytes.toByteArray();
    }

    private static void entry(ZipOutputStream zip, String name, List<String> fields, List<JsonObject> rows) throws Exception {
        StringBuilder text = new StringBuilder(String.join(";", fields)).append('\n');
        for (JsonObject row : rows) {
            List<String> cells = new ArrayList<>();
            for (String field : fields) {
                String cell = row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
                boolean number = field.equals("ord") || field.equals("userState") || field.endsWith("Flag") || field.equals("gender");
                cells.add(number && cell.isEmpty() ? "0" : cell.replace("%", "%25").replace(";", "%3B"));
            }
            text.append(String.join(";", cells)).append('\n');
        }
        ZipParameters parameters = new ZipParameters();
        parameters.setFileNameInZip(name);
        parameters.setEncryptFiles(true);
        parameters.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
        zip.putNextEntry(parameters);
        zip.write(text.toString().getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    private Map<String, Object> state(String userId, String mobile, String pc, String meeting) {
        return reply("userId", userId, mobile, backend.push.isOnline(userId) ? 1 : 0, pc, 0, meeting, 0);
    }

    private void pushControl(String userId, Map<String, Object> ext) {
        backend.push.send(userId, "PORTAL2APP", reply("cloudMsgType", 1, "markId", UUID.randomUUID().toString(),
                "userId", userId, "domain", backend.store.domain, "timeStamp", System.currentTimeMillis(),
                "modle", "AD", "ext", Backend.GSON.toJson(ext)));
    }

    private void on(String path, Backend.Api api) {
        backend.on(path, c -> {
            synchronized (this) {
                return api.handle(c);
            }
        });
    }

    private List<Group> groupsOf(Backend.Call c) {
        return groups.computeIfAbsent(c.user.userId, k -> new ArrayList<>());
    }

    private Group group(Backend.Call c, String groupId) {
        for (Group g : groupsOf(c)) {
            if (g.groupId.equals(groupId)) {
                return g;
            }
        }
        throw new IllegalStateException("No such group");
    }

    private Group newGroup(String owner, String name) {
        Group g = new Group();
        g.groupId = String.valueOf(ids.incrementAndGet());
        g.groupName = name;
        groups.computeIfAbsent(owner, k -> new ArrayList<>()).add(g);
        return g;
    }

    private Map<String, Object> view(Backend.Call c, Group g) {
        return reply("resObj", reply("groupId", g.groupId, "groupName", g.groupName, "ord", groupsOf(c).indexOf(g)));
    }

    /** A member as the app stores it: an enterprise user by id (name, mobile and mail from the directory), or a phone contact by its details. */
    private Map<String, Object> member(Group g, JsonObject sent) {
        int type = sent.get("userType").getAsInt();
        String userId = type == 1 ? sent.get("userId").getAsString() : null;
        JsonObject source = type == 1 ? users.get(userId) : sent;
        return reply("contactId", String.valueOf(ids.incrementAndGet()), "groupId", g.groupId, "userId", userId,
                "userType", type, "userName", text(source, "userName"), "mobile", text(source, "mobile"), "mail", text(source, "mail"));
    }

    private static String text(JsonObject o, String field) {
        return o != null && o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : null;
    }
}
