// Stand-in backend for the app store, the "Me" tab's server calls (password, invite, photo), the mail module's session and the document library (base DOC).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.Backend.reply;

public final class AppsApi {

    private static AppsApi current;

    private Backend backend;
    private Store store;
    private final Map<String, JsonObject> apps = new LinkedHashMap<>();
    private final Map<String, List<Map<String, Object>>> comments = new HashMap<>();
    private final Map<Integer, JsonObject> docs = new LinkedHashMap<>();
    private final Map<String, Set<Integer>> downloaded = new HashMap<>();
    /** How often the entries of the documents list were opened, by type and id ("document12", "category1"). */
    private final Map<String, Integer> clicks = new HashMap<>();
    /** What the document library sent out by mail: one entry a mail. */
    final List<Map<String, Object>> mails = new ArrayList<>();
    /** Reset codes sent by SMS, by user id. */
    final Map<String, String> resetCodes = new HashMap<>();
    private final Map<String, String> mailSessions = new java.util.concurrent.ConcurrentHashMap<>();

    /** The code the reset SMS carried to a user, or null. */
    public static String resetCode(String userId) {
        synchronized (current.resetCodes) {
            return current.resetCodes.get(userId);
        }
    }

    /** How often the documents list's entry of that type and id was opened. */
    public static int clicks(String entry) {
        synchronized (current.clicks) {
            return current.clicks.getOrDefault(entry, 0);
        }
    }

    /** How many finished downloads the app store reported for an app. */
    public static int downloadTimes(String uid) {
        return current.apps.get(uid).get("downloadTimes").getAsInt();
    }

    void register(Backend backend) {
        current = this;
        this.backend = backend;
        this.store = backend.store;
        for (JsonElement e : store.list("storeApps")) {
            JsonObject app = e.getAsJsonObject().deepCopy();
            if (app.has("page")) {
                String page = app.remove("page").getAsString(), path = "/webapp/" + app.get("uid").getAsString() + ".html";
                backend.onPage(path, call -> reply("html", page(page, call.user)));
                app.addProperty("installUrl", backend.url() + path);
            }
            if (app.has("package")) {
                app.addProperty("installUrl", backend.putFile(app.get("packageName").getAsString() + ".apk", bytes(app.remove("package").getAsString())));
            }
            apps.put(app.get("uid").getAsString(), app);
        }
        for (JsonElement e : store.list("libraryDocs")) {
            JsonObject doc = e.getAsJsonObject().deepCopy();
            String file = doc.get("name").getAsString() + "." + doc.get("docType").getAsString();
            byte[] data = bytes(doc.remove("text").getAsString());
            String url = backend.putFile(file, data);
            doc.addProperty("docUrl", url.substring(backend.url().length()));
            doc.addProperty("docSize", data.length);
            if ("PDF".equals(doc.get("docType").getAsString())) {
                doc.addProperty("docDownUrl", doc.get("docUrl").getAsString());
            }
            doc.addProperty("type", "document");
            docs.put(doc.get("dId").getAsInt(), doc);
        }
        registerStore();
        registerPersonal();
        registerDocs();
    }

    private void registerStore() {
        backend.on("/vclient/appMgr/getAppBriefs", call -> {
            List<JsonObject> briefs = new ArrayList<>();
            for (JsonObject app : apps.values()) {
                JsonObject brief = app.deepCopy();
                brief.remove("snapShots");
                briefs.add(brief);
            }
            briefs.add(store.seed.getAsJsonObject("storeAddTile"));
            return reply("resObjs", briefs);
        });
        backend.on("/vclient/appMgr/getWorkZoneLoopPics", call -> reply("resObjs", store.list("storeBanners")));
        backend.on("/vclient/appMgr/getAppDetail", call -> {
            JsonObject app = app(call).deepCopy();
            app.add("comments", Backend.GSON.toJsonTree(comments(call)));
            return reply("resObj", app);
        });
        backend.on("/vclient/appMgr/getAppComments", call -> {
            List<Map<String, Object>> all = comments(call);
            int from = Math.min(all.size(), Integer.parseInt(call.param("offsetId")));
            return reply("resObjs", all.subList(from, Math.min(all.size(), from + Integer.parseInt(call.param("length")))));
        });
        backend.on("/vclient/appMgr/saveAppComment", call -> {
            if (call.param("contents") == null || call.param("contents").trim().isEmpty()) {
                return Backend.error("Empty comment");
            }
            comments(call).add(0, reply("contents", call.param("contents"), "userName", call.user.userId));
            return reply();
        });
        backend.on("/vclient/appMgr/addAppDownloadTimes", call -> {
            JsonObject app = app(call);
            app.addProperty("downloadTimes", app.get("downloadTimes").getAsInt() + 1);
            return reply();
        });
    }

    private void registerPersonal() {
        backend.onOpen("/out/interface/getPasswordRule", call -> reply("resObj", store.seed.get("passwordRule")));
        backend.on("/vclient/password/updatePwd", call -> {
            if (!call.user.password.equals(call.param("oldPassword"))) {
                return Backend.error("The current password is wrong");
            }
            call.user.password = call.param("newPassword");
            return reply();
        });
        backend.onOpen("/vclient/password/sendResetInfoByMail", call -> {
            Store.User user = user(call.param("userId"));
            return user == null || user.mail == null ? Backend.error("No such user") : reply("msg", "Sent to " + user.mail);
        });
        backend.onOpen("/vclient/password/sendResetInfoBySms", call -> {
            Store.User user = user(call.param("userId"));
            if (user == null) {
                return Backend.error("No such user");
            }
            synchronized (resetCodes) {
                resetCodes.put(user.userId, String.valueOf(100000 + new java.util.Random().nextInt(900000)));
            }
            return reply();
        });
        backend.onOpen("/vclient/password/resetBySms", call -> {
            Store.User user = user(call.param("userId"));
            synchronized (resetCodes) {
                if (user == null || !call.param("code").equals(resetCodes.remove(user.userId))) {
                    return Backend.error("Wrong verification code");
                }
            }
            user.password = call.param("password");
            return reply();
        });
        backend.on("/vclient/client/changePhoto", call -> {
            call.user.photo = call.param("avatar");
            return reply();
        });
        Backend.Api invite = call -> reply("msg", call.user.userName + " invites you to the workspace of " + store.domain
                + ": " + backend.url() + "/invite?from=" + call.user.userId);
        backend.on("/vclient/share/recommend", invite);
        backend.on("/vclient/share/recommendLink", invite);
        backend.on("/helper/email/getUid", call -> {
            if (!String.valueOf(call.param("email")).equals(call.user.mail)) {
                return Backend.error("No mailbox " + call.param("email") + " for " + call.user.userId);
            }
            return reply("data", reply("resObj", "/mail/main.jsp?sid=" + mailSessions.computeIfAbsent(call.user.userId,
                    k -> java.util.UUID.randomUUID().toString())));
        });
    }

    private void registerDocs() {
        backend.on("/rest/categoryService/userCategory", call -> {
            int parent = Integer.parseInt(call.param("dId"));
            List<Object> folders = new ArrayList<>();
            for (JsonElement e : store.list("libraryFolders")) {
                JsonObject folder = e.getAsJsonObject();
                if (folder.get("pId").getAsInt() == parent) {
                    folders.add(reply("cId", folder.get("cId").getAsInt(), "name", folder.get("name").getAsString(), "type", "category"));
                }
            }
            List<Object> files = new ArrayList<>();
            for (JsonObject doc : docs.values()) {
                if (doc.get("cId").getAsInt() == parent) {
                    files.add(doc);
                }
            }
            return reply("resObj", reply("category", folders, "document", files));
        });
        backend.on("/rest/documentService/click", call -> {
            String docId = String.valueOf(call.param("docId"));
            synchronized (clicks) {
                clicks.merge(docId.isEmpty() ? "category" + call.param("categoryId") : "document" + docId, 1, Integer::sum);
            }
            return reply();
        });
        backend.on("/rest/documentService/searchDoc", call -> {
            List<Object> found = new ArrayList<>();
            for (JsonObject doc : docs.values()) {
                if (doc.get("name").getAsString().toLowerCase().contains(call.param("searchKey").toLowerCase())) {
                    found.add(doc);
                }
            }
            return reply("resObjs", found);
        });
        backend.on("/rest/documentService/undownLoadIds", call -> {
            List<Object> fresh = new ArrayList<>();
            for (JsonObject doc : docs.values()) {
                if (!downloadedBy(call.user).contains(doc.get("dId").getAsInt())) {
                    fresh.add(doc);
                }
            }
            return reply("resObjs", fresh);
        });
        backend.on("/rest/categoryService/docZip", call -> {
            Set<Integer> folders = new HashSet<>(ids(call.param("catIds")));
            List<JsonObject> files = new ArrayList<>();
            int size = 0;
            for (JsonObject doc : docs.values()) {
                if (ids(call.param("docIds")).contains(doc.get("dId").getAsInt()) || inside(doc.get("cId").getAsInt(), folders)) {
                    files.add(doc);
                    size += doc.get("docSize").getAsInt();
                    downloadedBy(call.user).add(doc.get("dId").getAsInt());
                }
            }
            return reply("resObj", reply("zipPath", "", "zipSize", size, "zipFile", files));
        });
        backend.on("/rest/documentService/sendMail", call -> {
            String recipients = call.param("recipients");
            if (recipients == null || recipients.trim().isEmpty()) {
                return Backend.error("No recipient");
            }
            synchronized (mails) {
                mails.add(reply("from", call.user.userId, "recipients", recipients, "docIds", call.param("docIds"),
                        "docName", call.param("docName")));
            }
            return reply();
        });
    }

    /** Whether a folder is one of the chosen ones or lies inside one. */
    private boolean inside(int folderId, Set<Integer> chosen) {
        while (folderId != 0) {
            if (chosen.contains(folderId)) {
                return true;
            }
            int parent = 0;
            for (JsonElement e : store.list("libraryFolders")) {
                if (e.getAsJsonObject().get("cId").getAsInt() == folderId) {
                    parent = e.getAsJsonObject().get("pId").getAsInt();
                }
            }
            folderId = parent;
        }
        return false;
    }

    private synchronized Set<Integer> downloadedBy(Store.User user) {
        return downloaded.computeIfAbsent(user.userId, k -> java.util.Collections.synchronizedSet(new HashSet<>()));
    }

    private static List<Integer> ids(String csv) {
        List<Integer> ids = new ArrayList<>();
        for (String id : csv == null ? new String[0] : csv.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(Integer.parseInt(id.trim()));
            }
        }
        return ids;
    }

    private JsonObject app(Backend.Call call) {
        JsonObject app = apps.get(call.param("appId"));
        if (app == null) {
            throw new IllegalArgumentException("No such app: " + call.param("appId"));
        }
        return app;
    }

    private synchronized List<Map<String, Object>> comments(Backend.Call call) {
        return comments.computeIfAbsent(app(call).get("uid").getAsString(), k -> new ArrayList<>());
    }

    private Store.User user(String idMailOrPhone) {
        for (Store.User u : store.users.values()) {
            if (u.userId.equals(idMailOrPhone) || idMailOrPhone.equals(u.mail) || idMailOrPhone.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    /** A web app's page with the user's name, mobile, mail and photo filled in where it names them. */
    private static String page(String page, Store.User user) {
        return page.replace("{userName}", user.userName).replace("{mobile}", java.util.Objects.toString(user.mobile, ""))
                .replace("{mail}", java.util.Objects.toString(user.mail, "")).replace("{photo}", java.util.Objects.toString(user.photo, ""));
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
