// Stand-in backend: chat (messages, sessions, history, collections, do-not-disturb), groups, group notices,
// group lotteries, the assistant's answers (v3rbv3), and the push socket's APP2PORTAL chat operations (send, read, revoke, delete, lottery score).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static backend.Backend.reply;

final class MessageApi {

    private static final String ASSISTANT = "v3rbv3";
    private static final List<String> DOCS = Arrays.asList("doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt", "wps");

    private static final class Msg {
        long id;
        long time;
        int msgType;
        boolean snap;
        boolean revoked;
        String markId, sessionId, senderId, target, content, contentType, source, ext0, ext1, ext2;
        final Set<String> to = new LinkedHashSet<>();
        final Set<String> readBy = new HashSet<>();
        final Set<String> hidden = new HashSet<>();
        final Set<String> pending = new HashSet<>();
    }

    private static final class Group {
        String id, name, icon;
        long createTime;
        final Map<String, Integer> members = new LinkedHashMap<>();
        final List<Map<String, Object>> notices = new ArrayList<>();
    }

    private static final class Lottery {
        long id, openTime, createTime;
        String groupId, title, icon, creator;
        int prizeCount;
        boolean forbidJoinAgain, open;
        final Map<String, Integer> scores = new LinkedHashMap<>();
        final List<String> winners = new ArrayList<>();
    }

    private Backend backend;
    private Store store;
    private PushServer push;
    private final AtomicLong msgIds = new AtomicLong(System.currentTimeMillis() * 1000);
    private final AtomicInteger ids = new AtomicInteger(1000);
    private final TreeMap<Long, Msg> msgs = new TreeMap<>();
    private final Map<String, Group> groups = new LinkedHashMap<>();
    private final Map<Long, Lottery> lotteries = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> collections = new HashMap<>();
    private final Map<String, Set<String>> interrupts = new HashMap<>();
    private final Map<String, Integer> mutes = new HashMap<>();
    private final Map<String, JsonObject> outside = new HashMap<>();
    private final List<Map<String, Object>> records = new ArrayList<>();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "lottery-timer");
        thread.setDaemon(true);
        return thread;
    });

    void register(Backend backend) {
        this.backend = backend;
        store = backend.store;
        push = backend.push;
        for (JsonElement element : store.list("groups")) {
            JsonObject seed = element.getAsJsonObject();
            Group g = new Group();
            g.id = seed.get("id").getAsString();
            g.name = seed.get("name").getAsString();
            g.icon = seed.has("icon") ? seed.get("icon").getAsString() : null;
            g.createTime = seed.get("createTime").getAsLong();
            for (JsonElement m : seed.getAsJsonArray("members")) {
                g.members.put(m.getAsJsonObject().get("userId").getAsString(), m.getAsJsonObject().get("isAdmin").getAsInt());
            }
            groups.put(g.id, g);
        }

        for (JsonElement element : store.list("outsideSystems")) {
            outside.put(element.getAsJsonObject().get("id").getAsString(), element.getAsJsonObject());
        }
        // Outside systems (not the app) post their notices here: msgType 0 (system) or 2000 (extension) by the sender's kind.
        backend.onOpen("/portal/msg/push", c -> {
            synchronized (this) {
                JsonObject from = outside.get(p(c, "from"));
                if (from == null || !store.users.containsKey(p(c, "to"))) {
                    return Backend.error("Unknown sender or receiver");
                }
                deliver(message(p(c, "from"), from.get("msgType").getAsInt(), p(c, "to"), Collections.singleton(p(c, "to")),
                        p(c, "contentType"), p(c, "content"), c.param("source")));
                return reply();
            }
        });
        on(backend, "/vclient/msg/getMsgSessions", c -> reply("resObjs", sessions(c.user.userId, (int) num(c, "size", 50))));
        on(backend, "/vclient/msg/hisSearch", c -> reply("resObjs", history(c, p(c, "seekType"))));
        on(backend, "/vclient/msg/dateSearch", c -> reply("resObjs", history(c, "DATE")));
        on(backend, "/vclient/msg/listCollection", c -> reply("resObjs", collections.getOrDefault(c.user.userId, new ArrayList<>())));
        does(backend, "/vclient/msg/addCollection", c -> collect(c.user.userId, p(c, "contentType"), p(c, "content"), p(c, "source"),
                p(c, "extAttr0"), p(c, "extAttr1"), p(c, "extAttr2"), p(c, "senderName"), p(c, "senderPic")));
        Backend.Api collectMessage = c -> {
            Msg m = msgs.get(num(c, "msgId", 0));
            if (m == null || !m.to.contains(c.user.userId)) {
                return Backend.error("No such message");
            }
            collect(c.user.userId, m.contentType, m.content, m.source, m.ext0, m.ext1, m.ext2, name(m.senderId), photo(m.senderId));
            return reply();
        };
        on(backend, "/helper/mycollection/add", collectMessage);
        on(backend, "/helper/mycollection/addForPubAccount", collectMessage);
        does(backend, "/vclient/msg/delCollection", c -> collections.getOrDefault(c.user.userId, new ArrayList<>())
                .removeIf(x -> p(c, "id").equals(String.valueOf(x.get("id")))));
        on(backend, "/vclient/msg/getInterrupt", c -> reply("resObj", interrupted(c.user.userId, p(c, "sessionId")) ? 1 : 0));
        does(backend, "/vclient/msg/setInterrupt", c -> interrupts.computeIfAbsent(c.user.userId, k -> new HashSet<>())
                .add(p(c, "sessionId")));
        does(backend, "/vclient/msg/cancelInterrupt", c -> interrupts.getOrDefault(c.user.userId, new HashSet<>())
                .remove(p(c, "sessionId")));
        on(backend, "/vclient/msg/muteget", c -> reply("resObj", mutes.getOrDefault(c.user.userId, 0)));
        does(backend, "/vclient/msg/muteset", c -> mutes.put(c.user.userId, (int) num(c, "state", 0)));
        does(backend, "/vclient/msg/addImpeach", c -> records.add(reply("type", "impeach", "by", c.user.userId, "userId", p(c, "userId"),
                "impeachType", p(c, "impeachType"), "impeachReason", p(c, "impeachReason"), "time", System.currentTimeMillis())));
        does(backend, "/vclient/downloadRecord/saveDownloadRecord", c -> records.add(reply("type", "download", "by", c.user.userId,
                "fileName", p(c, "fileName"), "fileUrl", p(c, "fileUrl"), "deviceType", p(c, "deviceType"),
                "time", System.currentTimeMillis())));
        // Not under this class's lock: the recognition it may wait for takes seconds.
        backend.on("/vclient/msg/voiceToText", c -> {
            Msg m;
            synchronized (this) {
                m = msgs.get(num(c, "userMsgId", 0));
            }
            if (m == null || !m.to.contains(c.user.userId) || !"WAV".equals(m.contentType)) {
                return Backend.error("No such voice message");
            }
            return reply("resObj", reply("text", Speech.hear(backend, m.source).get()));
        });
        backend.on("/vclient/assist/parsePage", c -> reply("resObj", parsePage(p(c, "url"))));

        on(backend, "/vclient/group/getMyGroups", c -> reply("resObjs", myGroups(c.user.userId)));
        on(backend, "/helper/group/getMyGroups", c -> reply("resObjs", myGroups(c.user.userId)));
        on(backend, "/vclient/group/getGroupInfoById", c -> reply("resObj", groupInfo(member(c))));
        on(backend, "/helper/group/getGroupInfoById", c -> reply("resObj", groupInfo(member(c))));
        on(backend, "/helper/group/searchGroup", c -> reply("data", reply("resObjs", groups.values().stream()
                .filter(g -> !g.members.isEmpty())
                .filter(g -> g.name.toLowerCase().contains(p(c, "keywords").toLowerCase()) || g.id.equals(p(c, "keywords")))
                .map(this::groupInfo).collect(Collectors.toList()))));
        on(backend, "/helper/group/joinGroup", c -> {
            Group g = groups.get(p(c, "groupId"));
            if (g == null || g.members.isEmpty()) {
                return Backend.error("No such group");
            }
            if (g.members.putIfAbsent(c.user.userId, 0) == null) {
                action(g, c.user.userId, name(c.user.userId) + " joined the group", g.members.keySet(), "0");
            }
            return reply("data", reply("resObj", reply("gid", g.id, "whId", String.valueOf(ids.incrementAndGet()))));
        });
        on(backend, "/vclient/group/addGroup", c -> {
            Group g = new Group();
            g.id = String.valueOf(ids.incrementAndGet());
            g.createTime = System.currentTimeMillis();
            g.members.put(c.user.userId, 1);
            for (String id : list(p(c, "userId"))) {
                if (store.users.containsKey(id)) {
                    g.members.putIfAbsent(id, 0);
                }
            }
            g.name = g.members.keySet().stream().limit(3).map(this::name).collect(Collectors.joining(", "));
            groups.put(g.id, g);
            action(g, c.user.userId, name(c.user.userId) + " created the group", g.members.keySet(), "0");
            return reply("resObj", groupInfo(g));
        });
        does(backend, "/vclient/group/invite", c -> {
            Group g = joined(c);
            List<String> added = list(p(c, "userId")).stream()
                    .filter(id -> store.users.containsKey(id) && g.members.putIfAbsent(id, 0) == null).collect(Collectors.toList());
            action(g, c.user.userId, name(c.user.userId) + " invited " + names(added), g.members.keySet(), "0");
        });
        does(backend, "/vclient/group/kick", c -> {
            Group g = admin(c);
            List<String> kicked = list(p(c, "userId")).stream().filter(id -> g.members.remove(id) != null).collect(Collectors.toList());
            action(g, c.user.userId, name(c.user.userId) + " removed " + names(kicked), g.members.keySet(), "0");
            action(g, c.user.userId, name(c.user.userId) + " removed you from the group", kicked, "1");
        });
        does(backend, "/vclient/group/quit", c -> {
            Group g = member(c);
            if (g != null) {
                g.members.remove(c.user.userId);
                action(g, c.user.userId, name(c.user.userId) + " left the group", g.members.keySet(), "0");
            }
        });
        does(backend, "/vclient/group/dissolve", c -> {
            Group g = admin(c);
            action(g, c.user.userId, name(c.user.userId) + " dissolved the group", g.members.keySet(), "1");
            g.members.clear();
        });
        does(backend, "/vclient/group/updateGroupName", c -> {
            Group g = joined(c);
            g.name = p(c, "groupName").trim().isEmpty() ? g.name : p(c, "groupName").trim();
            action(g, c.user.userId, name(c.user.userId) + " renamed the group to " + g.name, g.members.keySet(), "0");
        });
        does(backend, "/vclient/group/updateGroupIcon", c -> {
            Group g = joined(c);
            g.icon = p(c, "icon");
            action(g, c.user.userId, name(c.user.userId) + " changed the group picture", g.members.keySet(), "0");
        });
        does(backend, "/vclient/group/updateGroupAdmin", c -> {
            Group g = admin(c);
            List<String> admins = list(p(c, "userId"));
            g.members.replaceAll((id, isAdmin) -> admins.contains(id) ? 1 : 0);
            action(g, c.user.userId, name(c.user.userId) + " set the group admins: " + names(admins), g.members.keySet(), "0");
        });
        on(backend, "/vclient/group/unreadList", c -> {
            Msg m = msgs.get(num(c, "userMsgId", 0));
            if (m == null || !m.to.contains(c.user.userId)) {
                return Backend.error("No such message");
            }
            List<String> others = m.to.stream().filter(id -> !id.equals(m.senderId)).collect(Collectors.toList());
            return reply("resObj", reply("readList", members(others.stream().filter(m.readBy::contains).collect(Collectors.toList()), null),
                    "unreadList", members(others.stream().filter(id -> !m.readBy.contains(id)).collect(Collectors.toList()), null)));
        });
        on(backend, "/vclient/group/getGroupShared", c -> {
            Map<String, List<Map<String, Object>>> lists = new LinkedHashMap<>();
            Arrays.asList("docList", "picList", "otherList").forEach(k -> lists.put(k, new ArrayList<>()));
            for (Msg m : msgs.values()) {
                boolean pic = "PIC".equals(m.contentType);
                boolean shared = pic || "ANNEX".equals(m.contentType) || "VIDEO".equals(m.contentType);
                if (m.msgType == 61 && p(c, "groupId").equals(m.target) && !m.revoked && shared) {
                    String file = pic ? m.source.substring(m.source.lastIndexOf('/') + 1) : m.content;
                    String ext = file.substring(file.lastIndexOf('.') + 1).toLowerCase();
                    lists.get(pic ? "picList" : DOCS.contains(ext) ? "docList" : "otherList").add(reply("name", file, "url", m.source,
                            "size", pic ? 0 : num(m.ext0), "timeStamp", m.time, "picPre", pic ? m.ext0 : null));
                }
            }
            return reply("resObj", lists);
        });

        on(backend, "/vclient/groupNotice/getNoticeList", c -> {
            Group g = member(c);
            long before = num(c, "startTime", Long.MAX_VALUE);
            return reply("resObjs", g == null ? new ArrayList<>() : g.notices.stream().filter(n -> (long) n.get("sendTime") < before)
                    .sorted(Comparator.comparing(n -> -(long) n.get("sendTime"))).limit(num(c, "rows", 20)).collect(Collectors.toList()));
        });
        Backend.Api saveNotice = c -> {
            Group g = joined(c);
            Map<String, Object> notice = g.notices.stream().filter(n -> p(c, "noticeId").equals(String.valueOf(n.get("noticeId"))))
                    .findFirst().orElse(null);
            if (notice == null) {
                notice = reply("noticeId", (long) ids.incrementAndGet(), "senderId", c.user.userId, "senderName", c.user.userName,
                        "sendTime", System.currentTimeMillis());
                g.notices.add(notice);
            }
            notice.putAll(reply("title", p(c, "title"), "content", p(c, "content"), "picUrl", p(c, "picUrl")));
            return reply("resObj", notice);
        };
        on(backend, "/vclient/groupNotice/saveNotice", saveNotice);
        on(backend, "/vclient/groupNotice/updateNotice", saveNotice);
        does(backend, "/vclient/groupNotice/deleteNotice", c -> groups.values().stream().filter(g -> g.members.containsKey(c.user.userId))
                .forEach(g -> g.notices.removeIf(n -> p(c, "noticeId").equals(String.valueOf(n.get("noticeId"))))));

        on(backend, "/vclient/groupLottery/createGroupLottery", c -> {
            Group g = joined(c);
            Lottery l = new Lottery();
            l.id = ids.incrementAndGet();
            l.groupId = g.id;
            l.creator = c.user.userId;
            l.title = p(c, "title");
            l.icon = p(c, "icon");
            l.prizeCount = (int) Math.max(1, num(c, "prizeCount", 1));
            l.createTime = System.currentTimeMillis();
            l.openTime = num(c, "openTime", l.createTime);
            l.forbidJoinAgain = "1".equals(p(c, "forbidJoinAgain"));
            if ("1".equals(p(c, "autoJoin"))) {
                g.members.keySet().forEach(id -> l.scores.put(id, 0));
            }
            lotteries.put(l.id, l);
            timer.schedule(() -> {
                synchronized (this) {
                    open(l);
                }
            }, Math.max(0, l.openTime - l.createTime), TimeUnit.MILLISECONDS);
            deliver(message(c.user.userId, 61, g.id, g.members.keySet(), "LOTTERY", l.title, l.icon, String.valueOf(l.id),
                    String.valueOf(l.prizeCount), String.valueOf(l.openTime)));
            return reply("resObj", reply("noticeId", l.id, "title", l.title, "content", "", "senderId", l.creator,
                    "senderName", c.user.userName, "sendTime", l.createTime, "picUrl", l.icon));
        });
        on(backend, "/vclient/groupLottery/getGroupLottery4Creator", c -> lotteryInfo(c, lottery(c)));
        on(backend, "/vclient/groupLottery/getGroupLottery4Other", c -> lotteryInfo(c, lottery(c)));
        on(backend, "/vclient/groupLottery/joinGroupLottery", c -> {
            Lottery l = lottery(c);
            boolean wonBefore = lotteries.values().stream()
                    .anyMatch(o -> o != l && o.groupId.equals(l.groupId) && o.winners.contains(c.user.userId));
            if (l.open || (l.forbidJoinAgain && wonBefore)) {
                return Backend.error(l.open ? "The lottery is already drawn" : "Winners of an earlier lottery cannot join again");
            }
            l.scores.putIfAbsent(c.user.userId, 0);
            pushStatus(l);
            return reply();
        });
        on(backend, "/vclient/groupLottery/openGroupLottery", c -> {
            Lottery l = lottery(c);
            if (!l.creator.equals(c.user.userId)) {
                return Backend.error("Only the creator can draw the lottery");
            }
            open(l);
            return lotteryInfo(c, l);
        });
        on(backend, "/vclient/groupLottery/revokeGroupLottery", c -> {
            Lottery l = lottery(c);
            if (!l.creator.equals(c.user.userId) || l.open) {
                return Backend.error("This lottery cannot be revoked");
            }
            lotteries.remove(l.id);
            msgs.values().stream().filter(m -> "LOTTERY".equals(m.contentType) && String.valueOf(l.id).equals(m.ext0))
                    .forEach(m -> revoke(m));
            return reply();
        });

        op("SENDMSG", (u, b) -> send(u, b, false));
        op("SNAPMSG", (u, b) -> send(u, b, true));
        op("FORWARDMSG", (u, b) -> {
            Msg src = msgs.get(num(str(b, "extMsgId")));
            int type = (int) num(str(b, "msgType"));
            Set<String> to = participants(u.userId, type, str(b, "target"));
            if (src == null || !src.to.contains(u.userId) || to == null) {
                return sendFail(u.userId, str(b, "markId"), null);
            }
            Msg m = message(u.userId, type, str(b, "target"), to, src.contentType, src.content, src.source, src.ext0, src.ext1, src.ext2);
            m.markId = str(b, "markId") == null ? m.markId : str(b, "markId");
            deliver(m);
            return true;
        });
        op("DELETEMSG", (u, b) -> {
            Msg m = msgs.get(num(str(b, "userMsgId")));
            if (m != null) {
                m.hidden.add(u.userId);
            }
            return true;
        });
        op("DELETESESSION", (u, b) -> {
            msgs.values().stream().filter(m -> m.sessionId.equals(str(b, "sessionId"))).forEach(m -> m.hidden.add(u.userId));
            return true;
        });
        op("READMSG", (u, b) -> {
            read(u.userId, str(b, "sessionId"), num(str(b, "userMsgId")), "1".equals(str(b, "isSnap")));
            return true;
        });
        op("REVOKE", (u, b) -> {
            Msg m = msgs.get(num(str(b, "userMsgId")));
            if (m != null && m.senderId.equals(u.userId)) {
                revoke(m);
            }
            return true;
        });
        op("LTRINTCT", (u, b) -> {
            Lottery l = lotteries.get(num(str(b, "lotteryId")));
            if (l != null && !l.open && l.scores.containsKey(u.userId)) {
                l.scores.merge(u.userId, (int) num(str(b, "score")), Integer::sum);
                pushStatus(l);
            }
            return true;
        });
        push.onLogin(u -> {
            synchronized (this) {
                for (Msg m : msgs.values()) {
                    if (m.pending.remove(u.userId)) {
                        push.send(u.userId, "PORTAL2APP", view(m, u.userId));
                    }
                }
            }
        });
    }

    private void on(Backend backend, String path, Backend.Api api) {
        backend.on(path, c -> {
            synchronized (this) {
                return api.handle(c);
            }
        });
    }

    private void does(Backend backend, String path, Consumer<Backend.Call> work) {
        on(backend, path, c -> {
            work.accept(c);
            return reply();
        });
    }

    private void op(String operateType, PushServer.App2Portal handler) {
        push.on(operateType, (u, b) -> {
            synchronized (this) {
                return handler.handle(u, b);
            }
        });
    }

    /** False where the send failed (SENDFAIL), which gets no SUCCESS confirmation. */
    private boolean send(Store.User u, JsonObject b, boolean snap) {
        String markId = str(b, "markId");
        Msg known = msgs.values().stream().filter(m -> m.senderId.equals(u.userId) && m.markId.equals(markId)).findFirst().orElse(null);
        int type = (int) num(str(b, "msgType"));
        Set<String> to = participants(u.userId, type, str(b, "target"));
        if (known != null) {
            push.send(u.userId, "PORTAL2APP", view(known, u.userId));
        } else if (to == null) {
            return sendFail(u.userId, markId, str(b, "sessionId"));
        } else {
            Msg m = message(u.userId, type, str(b, "target"), to, str(b, "contentType"), str(b, "content"), str(b, "source"),
                    str(b, "extAttr0"), str(b, "extAttr1"), str(b, "extAttr2"));
            m.markId = markId == null ? m.markId : markId;
            m.sessionId = str(b, "sessionId") == null || str(b, "sessionId").isEmpty() ? m.sessionId : str(b, "sessionId");
            m.snap = snap;
            deliver(m);
            if (type == 10 && ASSISTANT.equals(m.target) && "TEXT_PLAIN".equals(m.contentType)) {
                deliver(message(ASSISTANT, 10, u.userId, m.to, "TEXT_PLAIN", answer(m.content), null));
            }
        }
        return true;
    }

    /** The assistant's answer: the contact details of each colleague the text names. */
    private String answer(String text) {
        String asked = String.valueOf(text).toLowerCase();
        String found = store.users.values().stream().filter(x -> !ASSISTANT.equals(x.userId)
                && (asked.contains(x.userId) || asked.contains(x.userName.split(" ")[0].toLowerCase())))
                .map(x -> x.userName + ": " + x.mobile + ", " + x.mail).collect(Collectors.joining("; "));
        return found.isEmpty() ? "I know no colleague named in \"" + text + "\"" : found;
    }

    private Msg message(String from, int type, String target, Collection<String> to, String contentType, String content, String source,
                        String... ext) {
        Msg m = new Msg();
        m.id = msgIds.incrementAndGet();
        m.time = System.currentTimeMillis();
        m.msgType = type;
        m.senderId = from;
        m.target = target;
        m.to.addAll(to);
        String[] pair = {from, target};
        Arrays.sort(pair);
        m.sessionId = (store.domain + "#" + type + "#" + (type == 61 ? target + "#" : pair[0] + "#" + pair[1])).toUpperCase();
        m.markId = UUID.randomUUID().toString();
        m.contentType = contentType;
        m.content = content;
        m.source = source;
        m.ext0 = ext.length > 0 ? ext[0] : null;
        m.ext1 = ext.length > 1 ? ext[1] : null;
        m.ext2 = ext.length > 2 ? ext[2] : null;
        msgs.put(m.id, m);
        if ("WAV".equals(contentType) && source != null) {
            Speech.hear(backend, source);
        }
        return m;
    }

    private Set<String> participants(String from, int type, String target) {
        if (type == 61) {
            Group g = groups.get(target);
            return g != null && g.members.containsKey(from) ? new LinkedHashSet<>(g.members.keySet()) : null;
        }
        return type == 10 && store.users.containsKey(target) ? new LinkedHashSet<>(Arrays.asList(from, target)) : null;
    }

    private void deliver(Msg m) {
        for (String id : m.to) {
            if (push.isOnline(id)) {
                push.send(id, "PORTAL2APP", view(m, id));
            } else {
                m.pending.add(id);
            }
        }
    }

    private void action(Group g, String actor, String text, Collection<String> to, String state) {
        if (!to.isEmpty()) {
            deliver(message(actor, 61, g.id, to, "ACTION", text, null, state));
        }
    }

    private boolean sendFail(String userId, String markId, String sessionId) {
        passThrough(userId, "MSG", reply("msgOpeateType", "SENDFAIL", "markId", markId, "sessionId", sessionId));
        return false;
    }

    private void read(String user, String sessionId, long userMsgId, boolean snap) {
        List<Msg> read = msgs.values().stream().filter(m -> m.to.contains(user) && !m.senderId.equals(user) && !m.readBy.contains(user)
                && (userMsgId > 0 ? m.id == userMsgId : m.sessionId.equals(sessionId) && m.snap == snap)).collect(Collectors.toList());
        read.forEach(m -> m.readBy.add(user));
        for (Map.Entry<String, List<Msg>> bySender : read.stream().collect(Collectors.groupingBy(m -> m.senderId)).entrySet()) {
            Msg last = bySender.getValue().get(bySender.getValue().size() - 1);
            if (last.msgType == 61) {
                passThrough(bySender.getKey(), "MSG", reply("msgOpeateType", "GUNREADSIZE", "timeStamp", System.currentTimeMillis(),
                        "gunreads", bySender.getValue().stream()
                                .map(m -> reply("sessionId", m.sessionId, "userMsgId", m.id, "gunread", gunread(m)))
                                .collect(Collectors.toList())));
            } else {
                passThrough(bySender.getKey(), "MSG", reply("msgOpeateType", "READMSG", "sessionId", last.sessionId,
                        "userMsgId", String.valueOf(last.id), "isSnap", last.snap ? 1 : 0, "timeStamp", last.time));
            }
        }
    }

    private void revoke(Msg m) {
        m.revoked = true;
        for (String id : m.to) {
            passThrough(id, "MSG", reply("msgOpeateType", "REVOKE", "sessionId", m.sessionId, "userMsgId", String.valueOf(m.id),
                    "timeStamp", System.currentTimeMillis()));
        }
    }

    private void passThrough(String userId, String modle, Map<String, Object> ext) {
        push.send(userId, "PORTAL2APP", reply("cloudMsgType", 1, "markId", UUID.randomUUID().toString(), "userId", userId,
                "domain", store.domain, "timeStamp", System.currentTimeMillis(), "modle", modle, "ext", Backend.GSON.toJson(ext)));
    }

    private Map<String, Object> view(Msg m, String user) {
        boolean group = m.msgType == 61;
        String other = group || user.equals(m.senderId) ? m.target : m.senderId;
        Group g = groups.get(m.target);
        int state = m.snap ? 7 : user.equals(m.senderId) ? (!group && !m.readBy.isEmpty() ? 2 : 1) : m.readBy.contains(user) ? 2 : 0;
        return reply("cloudMsgType", 0, "markId", m.markId, "userMsgId", m.id, "msgType", m.msgType, "timeStamp", m.time,
                "senderId", m.senderId, "senderPic", photo(m.senderId), "senderName", name(m.senderId), "target", other,
                "sessionId", m.sessionId, "sessionName", group ? (g == null ? other : g.name) : name(other),
                "sessionIcon", group ? (g == null ? null : g.icon) : photo(other),
                "content", m.revoked ? name(m.senderId) + " recalled a message" : m.content,
                "contentType", m.revoked ? "REVOKE" : m.contentType, "source", m.revoked ? "" : m.source, "msgState", state,
                "extAttr0", m.ext0, "extAttr1", m.ext1, "extAttr2", m.ext2, "interrupt", interrupted(user, m.sessionId) ? 1 : 0,
                "gunread", group ? gunread(m) : 0, "mute", mutes.getOrDefault(user, 0),
                "unreadSize", msgs.values().stream().filter(x -> x.sessionId.equals(m.sessionId) && visible(x, user)
                        && !x.senderId.equals(user) && !x.readBy.contains(user)).count(), "userId", user, "domain", store.domain);
    }

    private int gunread(Msg m) {
        return (int) m.to.stream().filter(id -> !id.equals(m.senderId) && !m.readBy.contains(id)).count();
    }

    private boolean visible(Msg m, String user) {
        return m.to.contains(user) && !m.hidden.contains(user);
    }

    private List<Map<String, Object>> sessions(String user, int size) {
        Map<String, Msg> last = new LinkedHashMap<>();
        msgs.descendingMap().values().stream().filter(m -> visible(m, user) && !m.snap).forEach(m -> last.putIfAbsent(m.sessionId, m));
        return last.values().stream().limit(size).map(m -> view(m, user)).collect(Collectors.toList());
    }

    private List<Map<String, Object>> history(Backend.Call c, String seek) {
        String user = c.user.userId;
        String target = p(c, "target");
        int type = (int) num(c, "msgType", 10);
        int size = (int) num(c, "size", 50);
        long cursor = num(c, "cursor", 0);
        long date = num(c, "date", 0);
        List<Msg> all = msgs.values().stream().filter(m -> visible(m, user) && !m.snap && m.msgType == type
                && (type == 61 ? m.target.equals(target)
                : m.to.contains(target) && m.to.size() == (user.equals(target) ? 1 : 2))).collect(Collectors.toList());
        List<Msg> page;
        switch (seek) {
            case "NEXT":
                page = all.stream().filter(m -> m.id > cursor).limit(size).collect(Collectors.toList());
                break;
            case "FIRST":
                page = all.stream().limit(size).collect(Collectors.toList());
                break;
            case "CURRENT":
                page = tail(all.stream().filter(m -> m.id < cursor).collect(Collectors.toList()), size / 2);
                page.addAll(all.stream().filter(m -> m.id >= cursor).limit(size - page.size()).collect(Collectors.toList()));
                break;
            case "DATE":
                page = tail(all.stream().filter(m -> date <= 0 || m.time < date + 86400000L).collect(Collectors.toList()), size);
                break;
            case "PRE":
                page = tail(all.stream().filter(m -> cursor <= 0 ? date <= 0 || m.time < date : m.id < cursor)
                        .collect(Collectors.toList()), size);
                break;
            default:
                page = tail(all, size);
        }
        return page.stream().map(m -> view(m, user)).collect(Collectors.toList());
    }

    private static List<Msg> tail(List<Msg> list, int size) {
        return new ArrayList<>(list.subList(Math.max(0, list.size() - size), list.size()));
    }

    private void collect(String user, String contentType, String content, String source, String ext0, String ext1, String ext2,
                         String senderName, String senderPic) {
        collections.computeIfAbsent(user, k -> new ArrayList<>()).add(reply("id", (long) ids.incrementAndGet(), "contentType", contentType,
                "content", content, "source", source, "extAttr0", ext0, "extAttr1", ext1, "extAttr2", ext2, "senderName", senderName,
                "senderPic", senderPic, "timestamp", System.currentTimeMillis()));
    }

    private boolean interrupted(String user, String sessionId) {
        return interrupts.getOrDefault(user, Collections.emptySet()).contains(sessionId);
    }

    private Group member(Backend.Call c) {
        Group g = groups.get(p(c, "groupId"));
        return g != null && g.members.containsKey(c.user.userId) ? g : null;
    }

    private Group joined(Backend.Call c) {
        Group g = member(c);
        if (g == null) {
            throw new IllegalStateException("Not a member of this group");
        }
        return g;
    }

    private Group admin(Backend.Call c) {
        Group g = joined(c);
        if (g.members.get(c.user.userId) != 1) {
            throw new IllegalStateException("Only a group admin can do this");
        }
        return g;
    }

    private List<Map<String, Object>> myGroups(String user) {
        return groups.values().stream().filter(g -> g.members.containsKey(user)).map(this::groupInfo).collect(Collectors.toList());
    }

    private Map<String, Object> groupInfo(Group g) {
        return g == null ? null : reply("id", g.id, "name", g.name, "icon", g.icon, "createTime", g.createTime,
                "members", members(g.members.keySet(), g), "memberCount", g.members.size(),
                "sessionId", (store.domain + "#61#" + g.id + "#").toUpperCase());
    }

    private List<Map<String, Object>> members(Collection<String> ids, Group g) {
        return ids.stream().map(id -> reply("userId", id, "userName", name(id), "avaterURL", photo(id),
                "isAdmin", g == null ? 0 : g.members.getOrDefault(id, 0))).collect(Collectors.toList());
    }

    private Lottery lottery(Backend.Call c) {
        Lottery l = lotteries.get(num(c, "groupLotteryId", 0));
        Group g = l == null ? null : groups.get(l.groupId);
        if (g == null || !g.members.containsKey(c.user.userId)) {
            throw new IllegalStateException("The lottery does not exist");
        }
        return l;
    }

    private Map<String, Object> lotteryInfo(Backend.Call c, Lottery l) {
        String user = c.user.userId;
        return reply("resObj", reply("lotteryId", l.id, "groupId", l.groupId, "title", l.title, "prizeCount", l.prizeCount,
                "openTime", l.openTime, "openState", l.open ? 1 : 0, "joinFlag", l.scores.containsKey(user) ? 1 : 0,
                "winFlag", l.winners.contains(user) ? 1 : 0,
                "timeDiff", System.currentTimeMillis() - num(c, "clientTime", System.currentTimeMillis()),
                "icon", l.icon, "creatorUserId", l.creator, "createTime", (int) (l.createTime / 1000), "joinUserCount", l.scores.size(),
                "winUserList", l.winners, "topScoreUserList", top(l, 3)));
    }

    private List<Map<String, Object>> top(Lottery l, int count) {
        return l.scores.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).limit(count)
                .map(e -> reply("userId", e.getKey(), "userName", name(e.getKey()), "totalScore", e.getValue()))
                .collect(Collectors.toList());
    }

    private void pushStatus(Lottery l) {
        Group g = groups.get(l.groupId);
        Map<String, Object> ext = reply("actionType", "PUSHSTATUS", "lotteryId", l.id, "groupId", l.groupId,
                "joinUserCount", l.scores.size(), "topScoreUserList", top(l, 3));
        if (g != null) {
            g.members.keySet().forEach(id -> passThrough(id, "LTR", ext));
        }
    }

    private void open(Lottery l) {
        if (l.open || !lotteries.containsKey(l.id)) {
            return;
        }
        l.open = true;
        List<String> joined = new ArrayList<>(l.scores.keySet());
        Collections.shuffle(joined);
        joined.sort((a, b) -> l.scores.get(b) - l.scores.get(a));
        l.winners.addAll(joined.subList(0, Math.min(l.prizeCount, joined.size())));
        Group g = groups.get(l.groupId);
        if (g != null) {
            g.members.keySet().forEach(id -> passThrough(id, "LTR", reply("actionType", "PUBLISHRESULT", "lotteryId", l.id,
                    "groupId", l.groupId, "winFlag", l.winners.contains(id) ? 1 : 0)));
        }
    }

    private Map<String, Object> parsePage(String url) {
        String html = "";
        try {
            URLConnection connection = new URL(url).openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            try (InputStream in = connection.getInputStream()) {
                html = new String(Backend.readAll(in), StandardCharsets.UTF_8);
            }
        } catch (Exception unreachable) {
            html = "";
        }
        return reply("title", match(html, "<title[^>]*>([^<]*)</title>", url).trim(),
                "des", match(html, "<meta[^>]+name=\"description\"[^>]+content=\"([^\"]*)\"", ""),
                "img", match(html, "<meta[^>]+property=\"og:image\"[^>]+content=\"([^\"]*)\"", null));
    }

    private static String match(String html, String regex, String otherwise) {
        Matcher m = Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(html);
        return m.find() ? m.group(1) : otherwise;
    }

    private String name(String userId) {
        Store.User u = store.users.get(userId);
        return u != null ? u.userName : outside.containsKey(userId) ? outside.get(userId).get("name").getAsString() : userId;
    }

    private String photo(String userId) {
        Store.User u = store.users.get(userId);
        return u == null ? null : u.photo;
    }

    private String names(Collection<String> ids) {
        return ids.stream().map(this::name).collect(Collectors.joining(", "));
    }

    private static List<String> list(String csv) {
        return Arrays.stream(csv.split(",")).map(String::trim).filter(s -> !s.isEmpty()).collect(Collectors.toList());
    }

    private static String p(Backend.Call c, String name) {
        String value = c.param(name);
        return value == null ? "" : value;
    }

    private static long num(Backend.Call c, String name, long otherwise) {
        String value = p(c, name);
        return value.matches("-?\\d+") ? Long.parseLong(value) : otherwise;
    }

    private static long num(String value) {
        return value != null && value.matches("-?\\d+") ? Long.parseLong(value) : 0;
    }

    private static String str(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : null;
    }
}
