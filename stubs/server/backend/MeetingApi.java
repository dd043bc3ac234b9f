// Stand-in backend for the meeting service (room booking, key SMT), the newer meeting service (key SMT4, at /meeting4:
// its web page, the meeting detail's calls and its edit's: rooms, booked times, outside guests, save and cancel, on the
// same meetings and rooms) and the call service (CAAS: voice/video calls on the
// RTC channel, phone conferences, guests who join by link), seeded with the rooms of seed.json "meetingZones".
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import static backend.Backend.error;
import static backend.Backend.reply;

final class MeetingApi {

    static final class Meeting {
        int id;
        String title;
        String roomIds;
        String creatorId;
        String holdId;
        List<String> members = new ArrayList<>();
        long begin;
        long end;
        int status;
        String remark = "";
        int checkVideo;
        int remindType;
        int isNeedConfirm;
        String tip1 = "0";
        String tip2 = "0";
        String contact = "";
        String inviters = "[]";
        String devices = "";
        int cycleType = 2;
        String cycleWeek = "";
        String cycleDayForMonth = "";
        long cycleStart;
        long cycleEnd;
        final Map<String, Map<String, Object>> responses = new LinkedHashMap<>();
        final Set<String> deletedBy = ConcurrentHashMap.newKeySet();
    }

    static final class Callee {
        String userid;
        String name;
        String num;
        String numType;
        String agoraUid;
        String status;
        String calleeConferenceStatus;
    }

    static final class Conference {
        String sessionid;
        String caller;
        String callerName;
        String callerNumType;
        String callerNum;
        int callType;
        String callName;
        String channelid;
        String domain;
        long startTime;
        long heartbeatTime;
        boolean stopped;
        final List<Callee> callees = new ArrayList<>();
    }

    private Backend backend;
    private Store store;
    private final Map<Integer, Meeting> meetings = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);
    /** The outside guests each user saved (saveExtUser), in the form a meeting's inviters take. */
    private final Map<String, List<JsonObject>> savedGuests = new ConcurrentHashMap<>();
    private final Map<String, Conference> conferences = new ConcurrentHashMap<>();
    private final AtomicInteger nextGuest = new AtomicInteger(900000);

    void register(Backend backend) {
        this.backend = backend;
        this.store = backend.store;
        String m = "/vclient/meeting/";
        backend.on(m + "getMeetings", this::meetings);
        backend.on(m + "deleteMeeting", call -> {
            Meeting meeting = find(call);
            if (meeting == null || state(meeting) == 0) {
                return error("Only a finished meeting can be deleted");
            }
            meeting.deletedBy.add(call.user.userId);
            return reply();
        });
        backend.on(m + "getAllMeetingRoomsForMap", call -> reply("zones", zones(store.list("meetingZones"), 0, 0, room -> room)));
        backend.on(m + "getIdleMeetingRoomsForMap", call -> reply("zones", zones(store.list("meetingZones"),
                Long.parseLong(call.param("startTime")), Long.parseLong(call.param("endTime")), room -> room)));
        backend.on(m + "getIdleTime", call -> {
            long start = dayStart(Long.parseLong(call.param("date")));
            List<Map<String, Object>> times = new ArrayList<>();
            for (String roomId : call.param("roomId").split(",")) {
                for (Meeting meeting : busy(roomId, start, start + 86400000L, 0)) {
                    times.add(reply("startTime", meeting.begin, "endTime", meeting.end, "creatorId", meeting.creatorId, "contact", meeting.contact));
                }
            }
            return reply("times", times);
        });
        backend.on(m + "saveMeetingAppointment", call -> save(call, new Meeting()));
        backend.on(m + "updateMeetingAppointment", call -> {
            Meeting meeting = find(call);
            if (meeting == null || !call.user.userId.equals(meeting.creatorId)) {
                return error("Only the one who booked the meeting can change it");
            }
            return save(call, meeting);
        });
        backend.on(m + "getMeetingDetailByMeetingId", call -> {
            Meeting meeting = find(call);
            return meeting == null ? error("No such meeting") : reply("meetings", Arrays.asList(view(meeting)));
        });
        Backend.Api cancel = call -> {
            Meeting meeting = find(call);
            if (meeting == null || !call.user.userId.equals(meeting.creatorId)) {
                return error("Only the one who booked the meeting can cancel it");
            }
            meeting.status = 3;
            return reply("id", meeting.id);
        };
        backend.on(m + "cancelMeetingAppointment", cancel);
        Backend.Api answer = call -> {
            Meeting meeting = find(call);
            if (meeting == null || !meeting.members.contains(call.user.userId)) {
                return error("You are not invited to this meeting");
            }
            meeting.responses.put(call.user.userId, reply("userId", call.user.userId, "userName", call.user.userName,
                    "status", Integer.parseInt(call.param("status")), "remark", String.valueOf(call.param("remark")),
                    "resTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date())));
            return reply("id", meeting.id);
        };
        backend.on(m + "responseMeetingInviter", answer);
        Backend.Api audit = call -> {
            Meeting meeting = find(call);
            if (meeting == null || meeting.status != 9 || !managers(meeting).contains(call.user.userId)) {
                return error("You cannot review this meeting");
            }
            meeting.status = "0".equals(call.param("status")) ? 0 : 6;
            meeting.remark = meeting.remark.isEmpty() ? String.valueOf(call.param("remark")) : meeting.remark;
            return reply("id", meeting.id);
        };
        backend.on(m + "auditMeetingAppointment", audit);
        String m4 = "/meeting4/smart/virsical/";
        backend.onPage("/meeting4", this::page);
        backend.on(m4 + "findMeetingDetail", call -> {
            Meeting meeting = find(call);
            return meeting == null ? error("No such meeting") : reply("resObj", info(meeting));
        });
        backend.on(m4 + "receiptMeeting", answer);
        backend.on(m4 + "auditMeeting", audit);
        backend.on(m4 + "cancelMeeting", cancel);
        backend.on(m4 + "findRooms", call -> reply("resObj", reply("zones", zones(store.list("meetingZones"), 0, 0,
                room -> reply("id", room.get("roomId").getAsString(), "name", room.get("name").getAsString(),
                        "capacity", room.get("category").getAsInt(), "intervalTime", room.get("intervalTime").getAsInt(),
                        "audit", room.get("audit").getAsInt(), "remark", room.get("remark").getAsString())))));
        backend.on(m4 + "findRoomUsedTimes", call -> {
            long start = dayStart(Long.parseLong(call.param("startDate")));
            List<Meeting> used = new ArrayList<>();
            for (String roomId : ids(call.param("roomIds"))) {
                busy(roomId, start, start + 86400000L, 0).stream().filter(x -> !used.contains(x)).forEach(used::add);
            }
            return reply("resObj", used.stream().sorted((a, b) -> Long.compare(a.begin, b.begin))
                    .map(x -> reply("startTime", x.begin, "endTime", x.end, "creator", name(x.creatorId),
                            "holderMobile", store.users.containsKey(x.holdId) ? store.users.get(x.holdId).mobile : ""))
                    .collect(Collectors.toList()));
        });
        backend.on(m4 + "findFcUser", call -> reply("resObj", guests(call.user.userId).values().stream()
                .map(x -> reply("userId", x.get("id").getAsString(), "userName", x.get("userName").getAsString(),
                        "mobile", x.has("mobilePhone") ? x.get("mobilePhone").getAsString() : ""))
                .collect(Collectors.toList())));
        backend.on(m4 + "saveExtUser", call -> {
            if (call.param("userName") == null || call.param("userName").trim().isEmpty()) {
                return error("The guest needs a name");
            }
            JsonObject guest = new JsonObject();
            guest.addProperty("id", nextId.getAndIncrement());
            guest.addProperty("userName", call.param("userName").trim());
            guest.addProperty("mobilePhone", call.params.getOrDefault("mobile", ""));
            guest.addProperty("email", call.params.getOrDefault("email", ""));
            savedGuests.computeIfAbsent(call.user.userId, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(guest);
            return reply();
        });
        backend.on(m4 + "synMeeting", call -> {
            String id = call.param("meetingId");
            Meeting meeting = id == null || id.isEmpty() ? new Meeting() : find(call);
            if (meeting == null || meeting.id != 0 && !call.user.userId.equals(meeting.creatorId)) {
                return error("Only the one who booked the meeting can change it");
            }
            Map<String, Object> refused = book(call, meeting, call.param("name"), String.join(",", ids(call.param("roomIds"))),
                    Long.parseLong(call.param("startTime")), Long.parseLong(call.param("endTime")));
            if (refused != null) {
                return refused;
            }
            meeting.holdId = call.param("holdId");
            meeting.members = ids(call.param("members"));
            Map<String, JsonObject> known = guests(call.user.userId);
            JsonArray inviters = new JsonArray();
            ids(call.param("fuIds")).stream().filter(known::containsKey).forEach(x -> inviters.add(known.get(x)));
            meeting.inviters = inviters.toString();
            return reply("id", meeting.id);
        });
        registerCalls();
    }

    // ---- meetings (SMT) ----

    private Meeting find(Backend.Call call) {
        String id = call.param("meetingId");
        Meeting meeting = id == null || id.isEmpty() ? null : meetings.get(Integer.parseInt(id));
        return meeting != null && sees(meeting, call.user.userId) ? meeting : null;
    }

    private boolean sees(Meeting m, String userId) {
        return userId.equals(m.creatorId) || userId.equals(m.holdId) || m.members.contains(userId)
                || m.status == 9 && managers(m).contains(userId);
    }

    /** 0 for a meeting still to come or running (booked, in progress, awaiting review), 2 when over, cancelled or rejected. */
    private static int state(Meeting m) {
        return (m.status == 0 || m.status == 9) && m.end > System.currentTimeMillis() ? 0 : 2;
    }

    private static int shownStatus(Meeting m) {
        long now = System.currentTimeMillis();
        if (m.status == 0 && now >= m.end) {
            return 2;
        }
        return m.status == 0 && now >= m.begin ? 1 : m.status;
    }

    private Map<String, Object> meetings(Backend.Call call) {
        int state = Integer.parseInt(call.param("state"));
        int offset = Integer.parseInt(call.param("offsetId"));
        int length = Integer.parseInt(call.param("length"));
        List<Map<String, Object>> list = meetings.values().stream()
                .filter(x -> sees(x, call.user.userId) && !x.deletedBy.contains(call.user.userId) && state(x) == state)
                .sorted((a, b) -> state == 0 ? Long.compare(a.begin, b.begin) : Long.compare(b.begin, a.begin))
                .skip(offset).limit(length).map(this::view).collect(Collectors.toList());
        return reply("meetings", list);
    }

    private Map<String, Object> save(Backend.Call call, Meeting m) {
        String roomIds = call.param("meetingRoomId");
        Map<String, Object> refused = book(call, m, call.param("title"), roomIds,
                Long.parseLong(call.param("startTime")), Long.parseLong(call.param("endTime")));
        if (refused != null) {
            return refused;
        }
        m.holdId = call.param("hostId");
        m.members = ids(call.param("attendIds"));
        m.remark = String.valueOf(call.params.getOrDefault("remark", ""));
        m.checkVideo = intParam(call, "checkVideo");
        m.remindType = intParam(call, "remindType");
        m.isNeedConfirm = intParam(call, "isNeedConfirm");
        m.tip1 = call.params.getOrDefault("tip1", "0");
        m.tip2 = call.params.getOrDefault("tip2", "0");
        m.contact = call.params.getOrDefault("contact", "");
        String inviters = call.param("inviters");
        m.inviters = inviters == null || inviters.isEmpty() ? "[]" : withIds(inviters);
        m.devices = call.params.getOrDefault("deviceIds", "").replace(",", ";");
        m.cycleType = intParam(call, "cycleType");
        m.cycleWeek = call.params.getOrDefault("cycleWeek", "");
        m.cycleDayForMonth = call.params.getOrDefault("cycleDayForMonth", "");
        m.cycleStart = longParam(call, "cycleStartDate");
        m.cycleEnd = longParam(call, "cycleEndDate");
        return reply("id", m.id);
    }

    /**
     * The booking's checks (a title, a room, end after start, each room free then, with its interval kept) and, when they
     * pass, its title, rooms and time; a new meeting gets its id, creator and status (9 when a room needs review).
     * Returns the refusal, or null.
     */
    private Map<String, Object> book(Backend.Call call, Meeting m, String title, String roomIds, long begin, long end) {
        if (title == null || title.trim().isEmpty()) {
            return error("The meeting needs a title");
        }
        if (roomIds == null || roomIds.isEmpty() || rooms(roomIds).isEmpty()) {
            return error("Choose a meeting room");
        }
        if (end <= begin) {
            return error("The meeting must end after it starts");
        }
        for (String roomId : roomIds.split(",")) {
            JsonObject room = room(roomId);
            long gap = room.get("intervalTime").getAsLong() * 60000;
            if (!busy(roomId, begin - gap, end + gap, m.id).isEmpty()) {
                return error(room.get("name").getAsString() + " is already booked at that time");
            }
        }
        boolean audit = rooms(roomIds).stream().anyMatch(r -> r.get("audit").getAsInt() == 1);
        if (m.id == 0) {
            m.id = nextId.getAndIncrement();
            m.creatorId = call.user.userId;
            m.status = audit ? 9 : 0;
            meetings.put(m.id, m);
        }
        m.title = title.trim();
        m.roomIds = roomIds;
        m.begin = begin;
        m.end = end;
        return null;
    }

    /** The user ids of a list that commas or semicolons part ("a,b" from the older booking, "a;b;" from the newer), once each. */
    private static List<String> ids(String list) {
        return list == null ? new ArrayList<>() : Arrays.stream(list.split("[,;]")).filter(x -> !x.isEmpty()).distinct()
                .collect(Collectors.toList());
    }

    private static long dayStart(long time) {
        return time - Math.floorMod(time + java.util.TimeZone.getDefault().getOffset(time), 86400000L);
    }

    /** The outside guests a user can invite: those they saved and those of the meetings they booked, by id. */
    private Map<String, JsonObject> guests(String userId) {
        Map<String, JsonObject> guests = new LinkedHashMap<>();
        for (JsonObject guest : savedGuests.getOrDefault(userId, new ArrayList<>())) {
            guests.put(guest.get("id").getAsString(), guest);
        }
        meetings.values().stream().filter(x -> userId.equals(x.creatorId)).sorted((a, b) -> Integer.compare(a.id, b.id))
                .flatMap(x -> com.google.gson.JsonParser.parseString(x.inviters).getAsJsonArray().asList().stream())
                .forEach(x -> guests.putIfAbsent(x.getAsJsonObject().get("id").getAsString(), x.getAsJsonObject()));
        return guests;
    }

    private static int intParam(Backend.Call call, String name) {
        String value = call.param(name);
        return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    private static long longParam(Backend.Call call, String name) {
        String value = call.param(name);
        return value == null || value.isEmpty() ? 0 : Long.parseLong(value);
    }

    /** Outside guests get an id each, as the detail screen reads one. */
    private String withIds(String inviters) {
        JsonArray list = com.google.gson.JsonParser.parseString(inviters).getAsJsonArray();
        for (JsonElement inviter : list) {
            if (!inviter.getAsJsonObject().has("id") || inviter.getAsJsonObject().get("id").getAsInt() == 0) {
                inviter.getAsJsonObject().addProperty("id", nextId.getAndIncrement());
            }
        }
        return list.toString();
    }

    private List<Meeting> busy(String roomId, long from, long to, int except) {
        return meetings.values().stream()
                .filter(x -> x.id != except && (x.status == 0 || x.status == 9) && Arrays.asList(x.roomIds.split(",")).contains(roomId)
                        && x.begin < to && x.end > from)
                .sorted((a, b) -> Long.compare(a.begin, b.begin)).collect(Collectors.toList());
    }

    /** The zone tree, each room in the shape a service sends; with a time range, only the rooms free over it. */
    private List<Map<String, Object>> zones(JsonArray zones, long from, long to, java.util.function.Function<JsonObject, Object> shape) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement element : zones) {
            JsonObject zone = element.getAsJsonObject();
            List<Object> rooms = new ArrayList<>();
            for (JsonElement room : zone.getAsJsonArray("rooms")) {
                if (to == 0 || busy(room.getAsJsonObject().get("roomId").getAsString(), from, to, 0).isEmpty()) {
                    rooms.add(shape.apply(room.getAsJsonObject()));
                }
            }
            list.add(reply("id", zone.get("id").getAsInt(), "name", zone.get("name").getAsString(), "rooms", rooms,
                    "zones", zones(zone.has("zones") ? zone.getAsJsonArray("zones") : new JsonArray(), from, to, shape)));
        }
        return list;
    }

    private JsonObject room(String roomId) {
        return room(store.list("meetingZones"), roomId);
    }

    private static JsonObject room(JsonArray zones, String roomId) {
        for (JsonElement element : zones) {
            JsonObject zone = element.getAsJsonObject();
            for (JsonElement room : zone.getAsJsonArray("rooms")) {
                if (room.getAsJsonObject().get("roomId").getAsString().equals(roomId)) {
                    return room.getAsJsonObject();
                }
            }
            JsonObject inner = zone.has("zones") ? room(zone.getAsJsonArray("zones"), roomId) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    private List<JsonObject> rooms(String roomIds) {
        List<JsonObject> rooms = new ArrayList<>();
        for (String id : roomIds.split(",")) {
            if (room(id) != null) {
                rooms.add(room(id));
            }
        }
        return rooms;
    }

    private List<String> managers(Meeting m) {
        return rooms(m.roomIds).stream().map(r -> r.get("manager").getAsString()).distinct().collect(Collectors.toList());
    }

    private String name(String userId) {
        Store.User user = store.users.get(userId);
        return user == null ? userId : user.userName;
    }

    private Map<String, Object> view(Meeting m) {
        List<JsonObject> rooms = rooms(m.roomIds);
        int rates = rooms.stream().mapToInt(r -> r.get("rates").getAsInt()).sum();
        List<Map<String, Object>> options = new ArrayList<>();
        for (JsonObject room : rooms) {
            for (JsonElement device : room.getAsJsonArray("devices")) {
                options.add(reply("deviceId", device.getAsString(), "deviceName", device.getAsString()));
            }
        }
        boolean web = rooms.stream().anyMatch(r -> r.get("category").getAsInt() == 1);
        String webex = backend.url() + "/webex/meeting/" + m.id;
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
        Map<String, Object> view = reply("id", m.id, "meetingName", m.title, "meetingRoomId", m.roomIds,
                "meetingRoomName", roomNames(m),
                "beginTime", m.begin, "stopTime", m.end, "holdId", m.holdId, "holdName", name(m.holdId),
                "creatorId", m.creatorId, "creatorName", name(m.creatorId), "members", String.join(";", m.members),
                "memberNames", m.members.stream().map(this::name).collect(Collectors.joining(";")),
                "status", shownStatus(m), "remark", m.remark, "checkVideo", m.checkVideo, "remindType", m.remindType,
                "isNeedConfirm", m.isNeedConfirm, "responseInfo", Backend.GSON.toJson(m.responses.values()),
                "roomManager", String.join(",", managers(m)), "roomManagerName", managers(m).stream().map(this::name).collect(Collectors.joining(",")),
                "offerValue", rates * (int) Math.ceil((m.end - m.begin) / 3600000d), "rates", rates, "contact", m.contact,
                "tip1", m.tip1, "tip2", m.tip2, "inviters", m.inviters, "roomDevices", m.devices, "roomDeivceId", m.devices,
                "roomOptionDevices", Backend.GSON.toJson(options), "meetingType", web ? 1 : 0,
                "cycleType", m.cycleType, "cycleWeek", m.cycleWeek, "cycleDayForMonth", m.cycleDayForMonth,
                "cycleStartDate", m.cycleStart == 0 ? "" : day.format(new java.util.Date(m.cycleStart)),
                "cycleEndDate", m.cycleEnd == 0 ? "" : day.format(new java.util.Date(m.cycleEnd)), "docList", new ArrayList<>());
        if (web) {
            view.put("hostUrl", webex + "?role=host");
            view.put("memberUrl", webex + "?role=member");
        }
        return view;
    }

    // ---- the newer meeting service (SMT4) ----

    /** The service's web page: the user's meetings still to come or running. */
    private Map<String, Object> page(Backend.Call call) {
        java.text.SimpleDateFormat time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
        StringBuilder html = new StringBuilder("<html><head><title>Meetings</title></head><body><ul>");
        meetings.values().stream()
                .filter(x -> sees(x, call.user.userId) && !x.deletedBy.contains(call.user.userId) && state(x) == 0)
                .sorted((a, b) -> Long.compare(a.begin, b.begin))
                .forEach(x -> html.append("<li>").append(x.title.replace("&", "&amp;").replace("<", "&lt;")).append(", ")
                        .append(roomNames(x)).append(", ").append(time.format(new java.util.Date(x.begin))).append(" - ")
                        .append(time.format(new java.util.Date(x.end))).append("</li>"));
        return reply("html", html.append("</ul></body></html>").toString());
    }

    private String roomNames(Meeting m) {
        return rooms(m.roomIds).stream().map(r -> r.get("name").getAsString()).collect(Collectors.joining(","));
    }

    /** A meeting as the newer service sends it: 5 for awaiting review, and a reply (-1 none yet) for each attendee and guest. */
    private Map<String, Object> info(Meeting m) throws java.text.ParseException {
        List<Map<String, Object>> users = new ArrayList<>();
        for (String id : m.members) {
            Map<String, Object> answer = m.responses.get(id);
            users.add(answer == null ? reply("userId", id, "status", -1) : reply("userId", id, "status", answer.get("status"),
                    "remark", answer.get("remark"), "receiptTime",
                    new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").parse((String) answer.get("resTime")).getTime()));
        }
        List<String> guests = new ArrayList<>();
        for (JsonElement element : com.google.gson.JsonParser.parseString(m.inviters).getAsJsonArray()) {
            JsonObject guest = element.getAsJsonObject();
            guests.add(guest.get("id").getAsString());
            users.add(reply("userId", guest.get("id").getAsString(), "status", -1, "fuName", guest.get("userName").getAsString(),
                    "fuMobile", guest.has("mobilePhone") ? guest.get("mobilePhone").getAsString() : ""));
        }
        int status = shownStatus(m);
        return reply("id", m.id, "name", m.title, "roomIds", m.roomIds.replace(",", ";"), "roomNames", roomNames(m), "startTime", m.begin,
                "endTime", m.end, "holdId", m.holdId, "holder", name(m.holdId), "creatorId", m.creatorId,
                "status", status == 9 ? 5 : status, "members", String.join(";", m.members), "fuIds", String.join(";", guests),
                "users", users);
    }

    // ---- calls (CAAS) ----

    private interface CaasApi {
        Map<String, Object> handle(Backend.Call call, Store.User user) throws Exception;
    }

    /** The call service knows its users by tokenSn (guests have no token). */
    private void caas(String path, CaasApi api) {
        backend.onOpen(path, call -> {
            String sn = call.param("tokenSn");
            Store.User user = sn == null || sn.isEmpty() ? null : store.userByTokenSn(Integer.parseInt(sn));
            if (user == null) {
                return reply("result", 9, "msg", "Token invalid");
            }
            synchronized (conferences) {
                return api.handle(call, user);
            }
        });
    }

    private void registerCalls() {
        backend.on("/getDictionaryByName", call -> {
            JsonObject dictionary = store.seed.getAsJsonObject("dictionary");
            String name = call.param("name");
            return dictionary.has(name) ? reply("resObj", dictionary.get(name).getAsString()) : error("No such entry: " + name);
        });
        caas("/caas/action/startCall", (call, user) -> {
            List<String> calleds = call.all("calleds");
            if (calleds.isEmpty()) {
                return reply("result", 1, "msg", "Nobody to call");
            }
            Conference c = new Conference();
            c.sessionid = UUID.randomUUID().toString().replace("-", "");
            c.caller = user.userId;
            c.callerName = call.param("callerName");
            c.callerNumType = call.param("callerNumType");
            c.callerNum = call.param("callerNum");
            c.callType = Integer.parseInt(call.param("callType"));
            c.callName = call.param("callName");
            c.channelid = call.param("channelid");
            c.domain = call.param("domain");
            c.startTime = System.currentTimeMillis();
            c.heartbeatTime = c.startTime;
            Callee self = callee(c, user.userId, c.callerName, c.callerNum, c.callerNumType);
            self.status = "PREPAREIN";
            List<String> names = call.all("calledNames");
            List<String> types = call.all("calledNumTypes");
            List<String> nums = call.all("calledNums");
            for (int i = 0; i < calleds.size(); i++) {
                callee(c, calleds.get(i), names.get(i), nums.get(i), types.get(i)).status = "RINGING";
            }
            conferences.put(c.sessionid, c);
            for (Callee callee : c.callees) {
                if (callee != self) {
                    invite(c, callee);
                }
            }
            return state(c);
        });
        caas("/caas/search/callState", (call, user) -> {
            Conference c = conferences.get(String.valueOf(call.param("sessionid")));
            return c == null || c.stopped ? reply("result", 1, "msg", "The call has ended") : state(c);
        });
        caas("/caas/action/addCall", (call, user) -> {
            Conference c = live(call);
            if (c == null) {
                return reply("result", 1, "msg", "The call has ended");
            }
            Callee callee = callee(c, call.param("userid"), call.param("name"), call.param("num"), call.param("numType"));
            if ("true".equals(call.param("initiativeJoin"))) {
                callee.status = "PREPAREIN";
                status(c, callee);
            } else {
                callee.status = "RINGING";
                invite(c, callee);
            }
            return state(c);
        });
        caas("/caas/action/successAddCall", (call, user) -> {
            Conference c = live(call);
            if (c == null) {
                return reply("result", 406, "msg", "The call has ended");
            }
            Callee callee = callee(c, user.userId, call.param("name"), call.param("num"), call.param("numType"));
            callee.agoraUid = call.param("num");
            callee.status = "IN";
            status(c, callee);
            return state(c);
        });
        caas("/caas/action/successRemoveCall", (call, user) -> {
            Conference c = conferences.get(String.valueOf(call.param("sessionid")));
            if (c == null) {
                return reply("result", 1, "msg", "No such call");
            }
            Callee callee = find(c, user.userId);
            if (callee != null && !"REJECT".equals(callee.status)) {
                callee.status = "OUT";
                status(c, callee);
            }
            return state(c);
        });
        caas("/caas/action/removeCall", (call, user) -> {
            Conference c = live(call);
            Callee callee = c == null ? null : find(c, call.param("userid"));
            if (callee == null || !user.userId.equals(c.caller)) {
                return reply("result", 1, "msg", "Only the host can remove someone from the call");
            }
            callee.status = "PREPAREOUT";
            action(c, callee.userid, "PREPAREOUT");
            status(c, callee);
            return state(c);
        });
        caas("/caas/action/muteCall", (call, user) -> {
            Conference c = live(call);
            Callee callee = c == null ? null : find(c, call.param("userid"));
            if (callee == null || !user.userId.equals(c.caller)) {
                return reply("result", 1, "msg", "Only the host can mute someone");
            }
            boolean mute = Boolean.parseBoolean(call.param("muteType"));
            callee.calleeConferenceStatus = mute ? "MUTE" : null;
            action(c, callee.userid, mute ? "MUTE" : "UNMUTE");
            return state(c);
        });
        caas("/caas/action/rejectCall", (call, user) -> {
            Conference c = live(call);
            Callee callee = c == null ? null : find(c, user.userId);
            if (callee == null) {
                return reply("result", 1, "msg", "No such call");
            }
            callee.status = "REJECT";
            status(c, callee);
            return reply();
        });
        caas("/caas/action/heartBeat", (call, user) -> {
            Conference c = live(call);
            if (c == null) {
                return reply("result", 406, "msg", "The call has ended");
            }
            c.heartbeatTime = System.currentTimeMillis();
            return reply();
        });
        caas("/caas/action/stopCall", (call, user) -> {
            Conference c = live(call);
            if (c == null) {
                return reply("result", 1, "msg", "The call has ended");
            }
            c.stopped = true;
            for (Callee callee : c.callees) {
                if (!callee.userid.equals(user.userId)) {
                    action(c, callee.userid, "PREPAREOUT");
                }
                callee.status = "OUT";
            }
            return reply();
        });
        backend.onOpen("/vclient/guest/login", call -> {
            Store.User guest = new Store.User();
            guest.tokenSn = nextGuest.incrementAndGet();
            guest.userId = "guest" + guest.tokenSn;
            guest.userName = "Guest";
            guest.token = UUID.randomUUID().toString();
            guest.password = UUID.randomUUID().toString();
            synchronized (store) {
                store.users.put(guest.userId, guest);
            }
            return reply("resObj", reply("guestId", guest.userId, "tokenId", guest.tokenSn, "token", guest.token));
        });
        backend.onOpen("/vclient/guest/out", call -> {
            Store.User guest = store.userByTokenSn(Integer.parseInt(call.param("tokenSn")));
            if (guest == null || !guest.userId.startsWith("guest")) {
                return error("No such guest");
            }
            synchronized (store) {
                store.users.remove(guest.userId);
            }
            return reply();
        });
    }

    private Conference live(Backend.Call call) {
        Conference c = conferences.get(String.valueOf(call.param("sessionid")));
        return c == null || c.stopped ? null : c;
    }

    private static Callee find(Conference c, String userId) {
        for (Callee callee : c.callees) {
            if (callee.userid.equals(userId)) {
                return callee;
            }
        }
        return null;
    }

    private Callee callee(Conference c, String userId, String name, String num, String numType) {
        Callee callee = find(c, userId);
        if (callee == null) {
            callee = new Callee();
            callee.userid = userId;
            c.callees.add(callee);
        }
        callee.name = name == null || name.isEmpty() ? name(userId) : name;
        callee.num = num;
        callee.numType = numType;
        return callee;
    }

    private Map<String, Object> state(Conference c) {
        Map<String, Object> info = reply("caller", c.caller, "callerName", c.callerName, "callerNumType", c.callerNumType,
                "callerNum", c.callerNum, "calleds", names(c, x -> x.userid), "calledNames", names(c, x -> x.name),
                "calledNumTypes", names(c, x -> x.numType), "calledNums", names(c, x -> x.num), "callType", c.callType,
                "callName", c.callName, "startTime", c.startTime, "userId", c.caller, "userName", c.callerName,
                "domain", c.domain, "sessionid", c.sessionid, "heartbeatTime", c.heartbeatTime, "channelid", c.channelid,
                "joinConferenceUrl", c.callType == 101 || c.callType == 102
                        ? "virsical://caas/join?sessionid=" + c.sessionid + "&callType=" + c.callType : null);
        return reply("resObj", reply("conferenceinfo", info, "callees", new ArrayList<>(c.callees)));
    }

    private static List<String> names(Conference c, java.util.function.Function<Callee, String> field) {
        return c.callees.stream().filter(x -> !x.userid.equals(c.caller)).map(field).collect(Collectors.toList());
    }

    private void invite(Conference c, Callee callee) {
        if (!"PSTN".equals(callee.numType)) {
            passThrough(callee.userid, reply("noticeType", "ACTION", "action", "PREPAREIN", "userid", c.caller,
                    "username", c.callerName, "callType", c.callType, "channelid", c.channelid, "sessionid", c.sessionid));
        }
    }

    private void action(Conference c, String userId, String action) {
        passThrough(userId, reply("noticeType", "ACTION", "action", action, "userid", userId, "sessionid", c.sessionid,
                "callType", c.callType, "channelid", c.channelid));
    }

    /** Tells everyone else in the call how one callee stands now. */
    private void status(Conference c, Callee callee) {
        for (Callee other : c.callees) {
            if (!other.userid.equals(callee.userid)) {
                passThrough(other.userid, reply("noticeType", "MSG", "userid", callee.userid, "sessionid", c.sessionid,
                        "callType", c.callType, "channelid", c.channelid, "callee", callee));
            }
        }
    }

    private void passThrough(String userId, Map<String, Object> ext) {
        backend.push.send(userId, "PORTAL2APP", reply("cloudMsgType", 1, "markId", UUID.randomUUID().toString(), "userId", userId,
                "domain", store.domain, "timeStamp", System.currentTimeMillis(), "modle", "CAS", "ext", Backend.GSON.toJson(ext)));
    }
}
