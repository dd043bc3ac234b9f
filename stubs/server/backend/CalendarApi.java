// Stand-in backend for the calendar and to-dos (base SPS): schedules with repeats, alerts and sharers (pushed to the
// sharers as calendar sync messages), share answers, and each user's to-do list.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import static backend.Backend.reply;

final class CalendarApi {

    private static final int ADD = 0, UPDATE = 1, CANCEL = 2;

    private Store store;
    private PushServer push;
    private final AtomicInteger ids = new AtomicInteger(1);
    private final Map<Integer, JsonObject> schedules = new LinkedHashMap<>();
    private final List<Map<String, Object>> deletions = new ArrayList<>();
    private final Map<Integer, JsonObject> todos = new LinkedHashMap<>();

    void register(Backend backend) {
        store = backend.store;
        push = backend.push;

        on(backend, "/helper/schedule/getScheduleInfo", c -> {
            long start = Long.parseLong(c.param("startTime"));
            long end = Long.parseLong(c.param("endTime"));
            List<JsonObject> found = schedules.values().stream().filter(s -> visible(s, c.user.userId) && overlaps(s, start, end))
                    .sorted(Comparator.comparingLong(s -> s.get("startTime").getAsLong()))
                    .map(s -> view(s, c.user.userId)).collect(Collectors.toList());
            List<Integer> ids = found.stream().map(s -> s.get("scheduleId").getAsInt()).collect(Collectors.toList());
            return reply("resObj", reply("todoCount", mine(c.user.userId, 0).size(), "scheduleInfo", found,
                    "recurrenceDelInfo", deletions.stream().filter(d -> ids.contains(d.get("scheduleId"))).collect(Collectors.toList())));
        });
        on(backend, "/helper/schedule/getScheduleDetail", c -> reply("resObj", view(schedule(c), c.user.userId)));
        on(backend, "/helper/schedule/add", c -> {
            JsonObject s = JsonParser.parseString(c.param("scheduleInfo")).getAsJsonObject();
            int id = ids.getAndIncrement();
            s.addProperty("scheduleId", id);
            s.addProperty("id", id);
            s.addProperty("createUserId", c.user.userId);
            s.addProperty("createTime", System.currentTimeMillis());
            s.add("share", shares(s, new JsonArray()));
            schedules.put(id, s);
            notifySharers(s, ADD, null);
            return reply("resObj", view(s, c.user.userId));
        });
        on(backend, "/helper/schedule/update", c -> {
            JsonObject update = JsonParser.parseString(c.param("updateInfo")).getAsJsonObject();
            JsonObject old = own(c, update.get("scheduleId").getAsString());
            for (String key : new String[]{"scheduleId", "id", "createUserId", "createTime"}) {
                update.add(key, old.get(key));
            }
            update.add("share", shares(update, old.getAsJsonArray("share")));
            schedules.put(update.get("scheduleId").getAsInt(), update);
            notifySharers(old, CANCEL, update);
            notifySharers(update, UPDATE, null);
            return reply("resObj", view(update, c.user.userId));
        });
        on(backend, "/helper/schedule/delete", c -> {
            JsonObject s = own(c, c.param("scheduleId"));
            int id = s.get("scheduleId").getAsInt();
            if ("3".equals(c.param("delType")) && s.has("recurrence") && !s.get("recurrence").isJsonNull()) {
                deletions.add(reply("scheduleId", id, "delTime", Long.parseLong(c.param("delTime"))));
                JsonObject r = s.getAsJsonObject("recurrence");
                r.addProperty("rangeType", 2);
                r.addProperty("endDate", dayStart(Long.parseLong(c.param("delTime"))) - 1);
                notifySharers(s, UPDATE, null);
            } else {
                schedules.remove(id);
                notifySharers(s, CANCEL, null);
            }
            return reply();
        });
        on(backend, "/helper/schedule/responseShare", c -> {
            JsonObject s = schedule(c);
            JsonObject me = shareOf(s, c.user.userId);
            if (me == null) {
                return Backend.error("This schedule is not shared with you");
            }
            me.addProperty("userState", Integer.parseInt(c.param("responseType")));
            return reply();
        });

        on(backend, "/helper/todo/getTodoList", c -> reply("resObjs", mine(c.user.userId, Integer.parseInt(c.param("state")))));
        on(backend, "/helper/todo/getTodoInfo", c -> reply("resObj", todo(c, c.param("todoId"))));
        on(backend, "/helper/todo/add", c -> {
            JsonObject t = todoFields(c.param("todoInfo"));
            int id = ids.getAndIncrement();
            t.addProperty("todoId", id);
            t.addProperty("id", id);
            t.addProperty("state", 0);
            t.addProperty("createUserId", c.user.userId);
            t.addProperty("createTime", System.currentTimeMillis());
            todos.put(id, t);
            return reply();
        });
        on(backend, "/helper/todo/update", c -> {
            JsonObject update = todoFields(c.param("updateInfo"));
            JsonObject t = todo(c, update.get("todoId").getAsString());
            t.add("subject", update.get("subject"));
            t.add("alert", update.get("alert"));
            return reply();
        });
        on(backend, "/helper/todo/delTodo", c -> {
            todos.remove(todo(c, c.param("todoId")).get("todoId").getAsInt());
            return reply();
        });
        on(backend, "/helper/todo/changeState", c -> {
            for (JsonElement e : JsonParser.parseString(c.param("stateInfo")).getAsJsonObject().getAsJsonArray("stateList")) {
                todo(c, e.getAsJsonObject().get("todoId").getAsString()).add("state", e.getAsJsonObject().get("state"));
            }
            return reply();
        });
    }

    /** The schedule as the user sees it: the repeat under "scheduleRecurrence", and whether another shared it. */
    private JsonObject view(JsonObject s, String userId) {
        JsonObject v = s.deepCopy();
        v.add("scheduleRecurrence", s.get("recurrence"));
        v.remove("recurrence");
        v.addProperty("isShareSchedule", s.get("createUserId").getAsString().equals(userId) ? 0 : 1);
        return v;
    }

    private boolean visible(JsonObject s, String userId) {
        JsonObject me = shareOf(s, userId);
        return s.get("createUserId").getAsString().equals(userId) || me != null && me.get("userState").getAsInt() != 2;
    }

    private static boolean overlaps(JsonObject s, long start, long end) {
        if (s.get("startTime").getAsLong() > end) {
            return false;
        }
        JsonElement r = s.get("recurrence");
        if (r == null || r.isJsonNull()) {
            return s.get("endTime").getAsLong() >= start;
        }
        return r.getAsJsonObject().get("rangeType").getAsInt() != 2 || r.getAsJsonObject().get("endDate").getAsLong() >= start;
    }

    /** The sharers as sent, each with its name and photo, keeping the answers of those already asked. */
    private JsonArray shares(JsonObject s, JsonArray before) {
        JsonArray out = new JsonArray();
        if (!s.has("share") || s.get("share").isJsonNull()) {
            return out;
        }
        for (JsonElement e : s.getAsJsonArray("share")) {
            Store.User u = store.users.get(e.getAsJsonObject().get("userId").getAsString());
            if (u == null) {
                continue;
            }
            int state = 0;
            for (JsonElement b : before) {
                if (b.getAsJsonObject().get("userId").getAsString().equals(u.userId)) {
                    state = b.getAsJsonObject().get("userState").getAsInt();
                }
            }
            out.add(Backend.GSON.toJsonTree(reply("userId", u.userId, "userName", u.userName, "avatar", u.photo, "userState", state)));
        }
        return out;
    }

    private static JsonObject shareOf(JsonObject s, String userId) {
        for (JsonElement e : s.getAsJsonArray("share")) {
            if (e.getAsJsonObject().get("userId").getAsString().equals(userId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Pushes a calendar sync message to each sharer (of s, and not of other when given). */
    private void notifySharers(JsonObject s, int type, JsonObject other) {
        JsonElement r = s.get("recurrence");
        int repeatType = r == null || r.isJsonNull() ? 0 : r.getAsJsonObject().get("type").getAsInt();
        for (JsonElement e : s.getAsJsonArray("share")) {
            String userId = e.getAsJsonObject().get("userId").getAsString();
            if (other != null && shareOf(other, userId) != null) {
                continue;
            }
            Map<String, Object> ext = reply("type", type, "calId", s.get("scheduleId").getAsInt(), "repeateTime", s.get("startTime").getAsLong(),
                    "repeatType", repeatType, "content", s.get("subject").getAsString());
            push.send(userId, "PORTAL2APP", reply("cloudMsgType", 1, "markId", UUID.randomUUID().toString(), "userId", userId,
                    "domain", store.domain, "timeStamp", System.currentTimeMillis(), "modle", "CAL", "ext", Backend.GSON.toJson(ext)));
        }
    }

    private JsonObject schedule(Backend.Call c) {
        JsonObject s = schedules.get(Integer.parseInt(c.param("scheduleId")));
        if (s == null || !visible(s, c.user.userId) && shareOf(s, c.user.userId) == null) {
            throw new IllegalStateException("No such schedule");
        }
        return s;
    }

    private JsonObject own(Backend.Call c, String scheduleId) {
        JsonObject s = schedules.get(Integer.parseInt(scheduleId));
        if (s == null || !s.get("createUserId").getAsString().equals(c.user.userId)) {
            throw new IllegalStateException("Only the creator may change this schedule");
        }
        return s;
    }

    private static JsonObject todoFields(String json) {
        JsonObject t = JsonParser.parseString(json).getAsJsonObject();
        if (!t.has("subject") || t.get("subject").getAsString().trim().isEmpty()) {
            throw new IllegalStateException("The to-do needs a subject");
        }
        return t;
    }

    private List<JsonObject> mine(String userId, int state) {
        return todos.values().stream().filter(t -> t.get("createUserId").getAsString().equals(userId) && t.get("state").getAsInt() == state)
                .collect(Collectors.toList());
    }

    private JsonObject todo(Backend.Call c, String todoId) {
        JsonObject t = todos.get(Integer.parseInt(todoId));
        if (t == null || !t.get("createUserId").getAsString().equals(c.user.userId)) {
            throw new IllegalStateException("No such to-do");
        }
        return t;
    }

    private static long dayStart(long time) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private void on(Backend backend, String path, Backend.Api api) {
        backend.on(path, c -> {
            synchronized (this) {
                return api.handle(c);
            }
        });
    }
}
