// Stand-in backend for attendance (base SAM): sign rules (offices, Wi-Fi, beacons, door units, work times), signing,
// day and month records, appeals, field-work tracks and the managers' team views. Rules come from seed.json "attendance".
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import static backend.Backend.reply;

final class SignApi {

    private static final class Record {
        long id, signTime, day;
        String userId, type, address, remark, original;
        int status, signMode;
        double lat, lng;
        boolean confirmed;
        final List<Map<String, Object>> attachs = new ArrayList<>();
    }

    private Store store;
    private JsonObject rules;
    private final long configTime = System.currentTimeMillis();
    private final AtomicLong ids = new AtomicLong(1);
    private final List<Record> records = new ArrayList<>();

    void register(Backend backend) {
        store = backend.store;
        rules = store.seed.getAsJsonObject("attendance");
        for (JsonElement e : rules.getAsJsonArray("fieldWork")) {
            JsonObject f = e.getAsJsonObject();
            Calendar c = dayStart(System.currentTimeMillis());
            c.add(Calendar.DAY_OF_MONTH, f.get("dayOffset").getAsInt());
            Record r = add(f.get("userId").getAsString(), "SignPoint", c.getTimeInMillis() + minutes(f.get("time").getAsString()), 0);
            r.address = f.get("address").getAsString();
            r.remark = f.get("remark").getAsString();
            r.lat = f.get("lat").getAsDouble();
            r.lng = f.get("lng").getAsDouble();
        }

        on(backend, "/smart/personal/status", c -> reply("resObj", status(c.user.userId)));
        on(backend, "/smart/personal/conf/officeposition", c -> {
            JsonObject conf = new JsonObject();
            for (String key : new String[]{"name", "officePositionOffset", "officePositions", "officeWifis", "officeBluetooths", "officeEnterguards"}) {
                conf.add(key, rules.get(key));
            }
            conf.addProperty("locationTimestamp", configTime);
            return reply("resObj", conf);
        });
        on(backend, "/smart/personal/findSignTime", c -> {
            List<Map<String, Object>> days = new ArrayList<>();
            for (int i = 0; i < 7; i++) {
                Calendar day = dayStart(System.currentTimeMillis());
                day.add(Calendar.DAY_OF_MONTH, i);
                long[] shift = shift(day.getTimeInMillis());
                if (shift != null) {
                    days.add(reply("signDate", day.getTimeInMillis(), "checkTime",
                            java.util.Collections.singletonList(reply("startTime", shift[0], "endTime", shift[1], "lastTime", shift[2]))));
                }
            }
            return reply("resObj", reply("scheduleTimestamp", configTime, "scanTime", rules.get("scanTime").getAsLong(),
                    "remindTimeBefore", rules.get("remindTimeBefore").getAsLong(), "remindTimeAfter", rules.get("remindTimeAfter").getAsLong(),
                    "checktimes", days, "exceptDays", reply("specialWorkDays", new ArrayList<>(), "specialHolidays", new ArrayList<>())));
        });
        on(backend, "/smart/personal/sign", this::sign);
        on(backend, "/smart/personal/attendance/day", c -> reply("resObj", day(c.user.userId, num(c, "signDate"))));
        on(backend, "/smart/personal/attendance/month", c -> {
            Calendar month = dayStart(num(c, "monthDate"));
            List<Map<String, Object>> days = new ArrayList<>();
            for (int m = month.get(Calendar.MONTH); month.get(Calendar.MONTH) == m; month.add(Calendar.DAY_OF_MONTH, 1)) {
                long dayStart = month.getTimeInMillis();
                List<Record> signs = signs(c.user.userId, dayStart).stream().filter(r -> !"SignPoint".equals(r.type)).collect(Collectors.toList());
                if (!signs.isEmpty()) {
                    int status = signs.stream().mapToInt(r -> r.status).filter(s -> s != 0).findFirst().orElse(0);
                    days.add(reply("account", c.user.userId, "atteDate", dayStart, "signDate", dayStart, "status", status,
                            "signInStatus", statusOf(signs, "SignIn"), "signOutStatus", statusOf(signs, "SignOut"),
                            "list", signs.stream().map(this::view).collect(Collectors.toList())));
                }
            }
            return reply("resObj", days);
        });
        on(backend, "/smart/personal/appeal", c -> {
            Record r = records.stream().filter(x -> x.userId.equals(c.user.userId) && String.valueOf(x.id).equals(c.param("id")))
                    .findFirst().orElse(null);
            if (r == null || r.status == 0) {
                return Backend.error("No abnormal record to appeal");
            }
            if (r.status == 10) {
                return Backend.error("This record is already being appealed");
            }
            r.status = 10;
            r.remark = c.param("remark");
            for (int i = 0; i < c.files.size(); i++) {
                r.attachs.add(reply("photoUrl", "appeal-" + r.id + "-" + i + ".jpg"));
            }
            return reply("resObj", reply("dailyatte", day(c.user.userId, r.day), "status", status(c.user.userId), "statusChanged", true));
        });
        on(backend, "/smart/management/team/signs", c -> {
            manager(c);
            long day = dayStart(num(c, "day")).getTimeInMillis();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.User u : team(c.user)) {
                List<Record> signs = signs(u.userId, day);
                Record in = first(signs, "SignIn");
                Record out = first(signs, "SignOut");
                long[] shift = shift(day);
                int status = in == null ? 6 : signs.stream().mapToInt(r -> r.status).filter(s -> s != 0).findFirst().orElse(0);
                rows.add(reply("id", rows.size() + 1, "signerId", index(u.userId), "signerRealName", u.userName, "signerAccountId", u.userId,
                        "signerDeptId", Integer.parseInt(u.deptId), "signerDeptName", deptName(u.deptId), "atteDate", day, "status", status,
                        "createTime", in == null ? 0 : in.signTime,
                        "lateSeconds", in == null || shift == null ? 0 : Math.max(0, (in.signTime - shift[0]) / 1000),
                        "workTime", in == null || out == null ? 0 : out.signTime - in.signTime,
                        "checkPointNum", signs.size() - (in == null ? 0 : 1) - (out == null ? 0 : 1), "atteDays", 0, "classesId", 1));
            }
            return reply("resObj", page(rows, c));
        });
        on(backend, "/smart/manager/detail", c -> {
            Store.User u = member(c, store.users.values().stream().filter(x -> String.valueOf(index(x.userId)).equals(c.param("userId")))
                    .findFirst().orElse(null));
            return reply("resObj", day(u.userId, num(c, "signDate")));
        });
        on(backend, "/smart/management/team/dopoints", c -> {
            manager(c);
            List<String> team = team(c.user).stream().map(u -> u.userId).collect(Collectors.toList());
            List<Map<String, Object>> rows = records.stream()
                    .filter(r -> "SignPoint".equals(r.type) && team.contains(r.userId)
                            && r.signTime >= num(c, "startDate") && r.signTime <= num(c, "endDate"))
                    .sorted(Comparator.comparingLong(r -> r.signTime))
                    .map(r -> reply("id", r.id, "checkerRealName", store.users.get(r.userId).userName, "signTime", r.signTime,
                            "address", r.address, "confirm", r.confirmed, "coordinate", reply("lat", r.lat, "lng", r.lng)))
                    .collect(Collectors.toList());
            return reply("resObj", page(rows, c));
        });
        on(backend, "/smart/management/team/sure", c -> {
            manager(c);
            Record r = records.stream().filter(x -> "SignPoint".equals(x.type) && String.valueOf(x.id).equals(c.param("dopointId")))
                    .findFirst().orElse(null);
            if (r == null || team(c.user).stream().noneMatch(u -> u.userId.equals(r.userId))) {
                return Backend.error("No such field-work record");
            }
            r.confirmed = true;
            return reply();
        });
        on(backend, "/smart/management/track", c -> {
            Store.User u = store.users.get(c.param("userId"));
            if (u == null || !u.userId.equals(c.user.userId)) {
                member(c, u);
            }
            long end = dayStart(num(c, "endDate")).getTimeInMillis() + 86400000L;
            return reply("resObj", records.stream()
                    .filter(r -> "SignPoint".equals(r.type) && r.userId.equals(u.userId) && r.signTime >= num(c, "startDate") && r.signTime < end)
                    .sorted(Comparator.comparingLong(r -> r.signTime))
                    .map(r -> reply("id", r.id, "signDate", r.day, "signTime", r.signTime, "signMode", 1, "type", r.type,
                            "coordinate", reply("lat", r.lat, "lng", r.lng), "address", r.address, "checkerId", r.userId,
                            "checkerRealName", u.userName, "checkerDeptName", deptName(u.deptId), "attachs", r.attachs))
                    .collect(Collectors.toList()));
        });
    }

    /** Signs by Wi-Fi (wifiMac), beacon or door unit (bluetooth) or position (lat/lng): the first sign of a day is SignIn, later ones move SignOut. */
    private Map<String, Object> sign(Backend.Call c) {
        if (c.param("deviceId") == null || c.param("deviceId").isEmpty()) {
            return Backend.error("No device id");
        }
        long now = System.currentTimeMillis();
        int mode;
        boolean valid;
        String address;
        Map<String, Object> data;
        if (c.param("wifiMac") != null) {
            mode = 1;
            JsonObject wifi = find("officeWifis", w -> w.get("macAddr").getAsString().equalsIgnoreCase(c.param("wifiMac"))
                    && w.get("ssid").getAsString().equalsIgnoreCase(String.valueOf(c.param("wifiName"))));
            valid = wifi != null;
            address = c.param("wifiName");
            data = reply("name", address, "mac", c.param("wifiMac"), "nameOrAddr", address);
        } else if (c.param("bluetooth") != null) {
            mode = 2;
            valid = find("officeBluetooths", b -> b.get("principalNum").getAsString().equalsIgnoreCase(c.param("bluetooth"))) != null
                    || find("officeEnterguards", d -> d.get("deviceId").getAsString().equalsIgnoreCase(c.param("bluetooth"))) != null;
            address = rules.get("name").getAsString();
            data = reply("name", c.param("bluetooth"), "nameOrAddr", address);
        } else if (c.param("lat") != null && c.param("lng") != null) {
            mode = 0;
            double lat = Double.parseDouble(c.param("lat"));
            double lng = Double.parseDouble(c.param("lng"));
            valid = false;
            for (JsonElement e : rules.getAsJsonArray("officePositions")) {
                JsonObject p = e.getAsJsonObject().getAsJsonObject("coordinate");
                valid |= distance(lat, lng, p.get("lat").getAsDouble(), p.get("lng").getAsDouble())
                        <= rules.get("officePositionOffset").getAsDouble();
            }
            address = c.param("address");
            data = reply("nameOrAddr", address, "lat", c.param("lat"), "lng", c.param("lng"));
        } else {
            return Backend.error("No Wi-Fi, beacon or position to sign with");
        }
        long day = dayStart(now).getTimeInMillis();
        long[] shift = shift(day);
        List<Record> today = signs(c.user.userId, day);
        Record r = first(today, "SignOut");
        boolean fresh = first(today, "SignIn") == null || r == null;
        if (first(today, "SignIn") == null) {
            r = add(c.user.userId, "SignIn", now, mode);
        } else if (r == null) {
            r = add(c.user.userId, "SignOut", now, mode);
        }
        r.signTime = now;
        r.signMode = mode;
        r.address = address;
        r.original = Backend.GSON.toJson(reply("data", data, "nameOrAddr", address, "judgment", valid, "signMode", mode));
        if (mode == 0) {
            r.lat = Double.parseDouble(c.param("lat"));
            r.lng = Double.parseDouble(c.param("lng"));
        }
        if (!valid) {
            r.status = mode == 0 ? 9 : 12;
        } else if (shift == null) {
            r.status = 13;
        } else if ("SignIn".equals(r.type)) {
            r.status = now > shift[0] ? 1 : 0;
        } else {
            r.status = now < shift[1] ? 2 : 0;
        }
        return reply("resObj", reply("dailyatte", day(c.user.userId, day), "status", status(c.user.userId), "statusChanged", fresh));
    }

    private Map<String, Object> status(String userId) {
        long today = dayStart(System.currentTimeMillis()).getTimeInMillis();
        List<Record> signs = signs(userId, today);
        Calendar month = dayStart(today);
        month.set(Calendar.DAY_OF_MONTH, 1);
        List<Record> monthSigns = records.stream().filter(r -> r.userId.equals(userId) && r.day >= month.getTimeInMillis()
                && !"SignPoint".equals(r.type)).collect(Collectors.toList());
        boolean appealable = signs.stream().anyMatch(r -> r.status != 0 && r.status != 10 && !"SignPoint".equals(r.type));
        return reply("Appeal", appealable ? 0 : 1, "SignIn", first(signs, "SignIn") == null ? 0 : 1,
                "SignOut", first(signs, "SignIn") == null ? 1 : 0, "DoPoint", signs.stream().filter(r -> "SignPoint".equals(r.type)).count(),
                "AfreshSignIn", rules.get("afreshSignIn").getAsInt(), "notice", "", "ifmanager", isManager(userId) ? "1" : "0",
                "remainAnnualDays", leave(userId, "remainAnnualDays"),
                "atteDays", (double) monthSigns.stream().filter(r -> "SignIn".equals(r.type)).count(),
                "lateDays", (double) monthSigns.stream().filter(r -> r.status == 1).count(), "absenteeismDays", 0.0,
                "sickLeaveDays", leave(userId, "sickLeaveDays"), "leaveDays", leave(userId, "leaveDays"),
                "unpaidLeaveDays", leave(userId, "unpaidLeaveDays"),
                "scheduleTimestamp", configTime, "locationTimestamp", configTime, "Inwork", first(signs, "SignIn") == null ? 0 : 1);
    }

    /** The user's leave figure as the seed's "leave" gives it, else none. */
    private double leave(String userId, String key) {
        JsonObject leave = rules.getAsJsonObject("leave").getAsJsonObject(userId);
        return leave == null ? 0.0 : leave.get(key).getAsDouble();
    }

    private Map<String, Object> day(String userId, long time) {
        List<Record> signs = signs(userId, dayStart(time).getTimeInMillis());
        return reply("atteSigns", signs.stream().filter(r -> !"SignPoint".equals(r.type)).map(this::view).collect(Collectors.toList()),
                "checkPoints", signs.stream().filter(r -> "SignPoint".equals(r.type)).map(this::view).collect(Collectors.toList()),
                "signerId", index(userId));
    }

    private Map<String, Object> view(Record r) {
        return reply("id", r.id, "type", r.type, "status", r.status, "signTime", r.signTime, "creatTime", r.signTime,
                "address", r.address, "remark", r.remark, "signMode", r.signMode, "originalData", r.original,
                "coordinate", r.lat == 0 && r.lng == 0 ? null : reply("lat", r.lat, "lng", r.lng), "attachs", r.attachs, "checkerId", r.userId);
    }

    private Record add(String userId, String type, long time, int mode) {
        Record r = new Record();
        r.id = ids.getAndIncrement();
        r.userId = userId;
        r.type = type;
        r.signTime = time;
        r.day = dayStart(time).getTimeInMillis();
        r.signMode = mode;
        records.add(r);
        return r;
    }

    private List<Record> signs(String userId, long day) {
        return records.stream().filter(r -> r.userId.equals(userId) && r.day == day)
                .sorted(Comparator.comparingLong(r -> r.signTime)).collect(Collectors.toList());
    }

    private static Record first(List<Record> signs, String type) {
        return signs.stream().filter(r -> type.equals(r.type)).findFirst().orElse(null);
    }

    private static int statusOf(List<Record> signs, String type) {
        Record r = first(signs, type);
        return r == null ? (type.equals("SignIn") ? 6 : 7) : r.status;
    }

    /** The day's shift {start, end, last} on work days ("workDays", Calendar.DAY_OF_WEEK numbers), else null. */
    private long[] shift(long day) {
        if (!rules.getAsJsonArray("workDays").contains(new com.google.gson.JsonPrimitive(dayStart(day).get(Calendar.DAY_OF_WEEK)))) {
            return null;
        }
        long start = day + minutes(rules.get("workStart").getAsString());
        long end = day + minutes(rules.get("workEnd").getAsString());
        return new long[]{start, end, day + 86400000L - 1};
    }

    private boolean isManager(String userId) {
        for (JsonElement e : rules.getAsJsonArray("managers")) {
            if (e.getAsString().equals(userId)) {
                return true;
            }
        }
        return false;
    }

    private void manager(Backend.Call c) {
        if (!isManager(c.user.userId)) {
            throw new IllegalStateException("Only attendance managers may see the team");
        }
    }

    /** The manager's department, the manager included. */
    private List<Store.User> team(Store.User manager) {
        return store.users.values().stream().filter(u -> u.deptId.equals(manager.deptId)).collect(Collectors.toList());
    }

    private Store.User member(Backend.Call c, Store.User u) {
        manager(c);
        if (u == null || !u.deptId.equals(c.user.deptId)) {
            throw new IllegalStateException("Not a member of your team");
        }
        return u;
    }

    private int index(String userId) {
        return new ArrayList<>(store.users.keySet()).indexOf(userId) + 1;
    }

    private String deptName(String deptId) {
        for (JsonElement e : store.list("depts")) {
            if (e.getAsJsonObject().get("deptId").getAsString().equals(deptId)) {
                return e.getAsJsonObject().get("name").getAsString();
            }
        }
        return "";
    }

    private JsonObject find(String list, java.util.function.Predicate<JsonObject> match) {
        for (JsonElement e : rules.getAsJsonArray(list)) {
            if (match.test(e.getAsJsonObject())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static <T> List<T> page(List<T> rows, Backend.Call c) {
        int size = (int) num(c, "pageSize");
        int from = Math.min(rows.size(), (int) (num(c, "pageNo") - 1) * size);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    private static long num(Backend.Call c, String name) {
        return Long.parseLong(c.param(name));
    }

    private static long minutes(String hhmm) {
        String[] parts = hhmm.split(":");
        return (Long.parseLong(parts[0]) * 60 + Long.parseLong(parts[1])) * 60000L;
    }

    private static Calendar dayStart(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** Metres between two points (haversine). */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private void on(Backend backend, String path, Backend.Api api) {
        backend.on(path, c -> {
            synchronized (this) {
                return api.handle(c);
            }
        });
    }
}
