// Stand-in backend for the approval server (base WKF): approval types, forms, requests, their flow, actions and replies.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import static backend.Backend.reply;

final class ApproveApi {

    private static final int PAGE = 10;

    private static final class Request {
        String id, creator;
        JsonObject flow;
        long createTime;
        int state;
        JsonObject main = new JsonObject();
        JsonArray detail = new JsonArray();
        final List<String> pics = new ArrayList<>();
        final Map<String, String> docs = new LinkedHashMap<>();
        final List<String> approvers = new ArrayList<>();
        final List<String> approved = new ArrayList<>();
        int current;
        final List<Map<String, Object>> comments = new ArrayList<>();
    }

    private Backend backend;
    private Store store;
    private final AtomicLong ids = new AtomicLong(1000);
    private final Map<String, Request> requests = new LinkedHashMap<>();

    void register(Backend backend) {
        this.backend = backend;
        this.store = backend.store;
        backend.on("/workflowInfo/findWorkflowLists", call -> {
            List<Object> sorts = new ArrayList<>();
            for (JsonElement e : store.list("approveTypes")) {
                JsonObject f = e.getAsJsonObject();
                sorts.add(reply("id", f.get("id").getAsString(), "prefix", f.get("prefix").getAsString(),
                        "desCription", f.get("desCription").getAsString()));
            }
            return reply("resObjs", sorts);
        });
        backend.on("/workflowInfo/findSelectSubs", call -> reply("resObjs", flow(call.param("selectPid")).get("subs")));
        backend.on("/workflowInfo/getFreeFormFields", call -> {
            JsonObject f = flow(call.param("workflowId"));
            Map<String, String> templates = new LinkedHashMap<>();
            if (f.has("templates")) {
                for (Map.Entry<String, JsonElement> t : f.getAsJsonObject("templates").entrySet()) {
                    templates.put(t.getKey(), backend.putFile(t.getKey(), t.getValue().getAsString().getBytes("UTF-8")));
                }
            }
            return reply("msg", str(f, "explain"), "fileModelFile", templates.isEmpty() ? "" : Backend.GSON.toJson(templates),
                    "resObjs", f.has("fields") ? f.get("fields") : new JsonArray());
        });
        backend.on("/requestBase/getFlowChartData", call -> {
            Request r = requests.get(call.param("requestId"));
            List<String> chain = r != null ? r.approvers : names(flow(call.param("workFlowId")).getAsJsonArray("approvers"));
            if ("1".equals(call.param("type"))) {
                return reply("msg", operators(chain));
            }
            List<Object> nodes = new ArrayList<>();
            String creator = r != null ? r.creator : call.user.userId;
            nodes.add(reply("nodeOrder", "0", "nodeName", "0", "reivewerInfo", reviewers(creator)));
            for (int i = 0; i < chain.size(); i++) {
                nodes.add(reply("nodeOrder", String.valueOf(i + 1), "nodeName", String.valueOf(i + 1), "reivewerInfo", reviewers(chain.get(i))));
            }
            return reply("resObjs", nodes);
        });
        backend.on("/requestBase/submitRequestBase", this::submit);
        backend.on("/requestBase/getTodoitemLists", call -> reply("resObjs", list(call, "todo")));
        backend.on("/requestBase/getMyCreateRequest", call -> reply("resObjs", list(call, "mine")));
        backend.on("/requestBase/getMyAllRequestBase", call -> reply("resObjs", list(call, "all")));
        backend.on("/requestBase/getRquestDisplayData", call -> reply("resObj", display(request(call), call.user.userId)));
        backend.on("/requestBase/getRquestFormData", call -> reply("resObj", form(request(call), call.user.userId)));
        backend.on("/requestBase/deleteRquestBase", call -> {
            Request r = request(call);
            if (!r.creator.equals(call.user.userId)) {
                return Backend.error("Only the applicant can delete a request");
            }
            synchronized (requests) {
                requests.remove(r.id);
            }
            return reply();
        });
        backend.on("/requestBase/replayRquestBase", call -> {
            Request r = request(call);
            Map<String, Object> c = comment(r, call.user, 1, "", call.param("content"));
            c.put("pid", blank(call.param("replayId")) ? r.id : call.param("replayId"));
            attach(call, (List<String>) c.get("imags"), null);
            return reply();
        });
    }

    private Map<String, Object> submit(Backend.Call call) throws Exception {
        int type = Integer.parseInt(call.param("type"));
        String fromData = call.param("fromData");
        JsonObject main = blank(fromData) ? new JsonObject() : JsonParser.parseString(fromData).getAsJsonObject();
        JsonObject fields = main.has("main") ? main.getAsJsonObject("main") : new JsonObject();
        if (type == 0) {
            Request r = blank(call.param("requestId")) ? null : request(call);
            if (r == null) {
                r = new Request();
                r.id = String.valueOf(ids.incrementAndGet());
                r.creator = call.user.userId;
                r.flow = flow(call.param("workflowId"));
                r.createTime = System.currentTimeMillis();
                r.approvers.addAll(names(r.flow.getAsJsonArray("approvers")));
                synchronized (requests) {
                    requests.put(r.id, r);
                }
            } else if (!r.creator.equals(call.user.userId)) {
                return Backend.error("Only the applicant can edit a request");
            }
            if (!blank(call.param("deleteUrl"))) {
                for (String name : call.param("deleteUrl").split(",")) {
                    r.pics.removeIf(url -> url.endsWith("/" + name));
                    r.docs.values().removeIf(url -> url.endsWith("/" + name));
                }
            }
            r.main = fields;
            r.detail = main.has("detail") ? main.getAsJsonArray("detail") : new JsonArray();
            r.state = 0;
            r.current = 0;
            r.approved.clear();
            attach(call, r.pics, r.docs);
            return reply();
        }
        Request r = request(call);
        String me = call.user.userId;
        boolean approver = r.state == 0 && r.current < r.approvers.size() && r.approvers.get(r.current).equals(me);
        switch (type) {
            case 1:
            case 2:
            case 4:
                if (!approver) {
                    return Backend.error("You are not the approver of this request");
                }
                if (type == 1) {
                    r.approved.add(me);
                    r.current++;
                    r.state = r.current < r.approvers.size() ? 0 : 2;
                    comment(r, call.user, 0, "agreed", "");
                } else if (type == 2) {
                    r.state = 3;
                    comment(r, call.user, 0, "sent back", str(fields, "reason"));
                } else {
                    r.approvers.remove(r.current);
                    r.approvers.addAll(r.current, java.util.Arrays.asList(str(fields, "forwardPerson").split(",")));
                    comment(r, call.user, 0, "forwarded", operators(r.approvers.subList(r.current, r.approvers.size())));
                }
                return reply();
            case 3:
                if (!r.creator.equals(me) || r.state != 0) {
                    return Backend.error("Only a pending request of your own can be urged");
                }
                comment(r, call.user, 0, "urged", str(fields, "reason"));
                return reply();
            case 5:
                if (r.approved.isEmpty() || !r.approved.get(r.approved.size() - 1).equals(me)) {
                    return Backend.error("Only the last approver can take the approval back");
                }
                r.approved.remove(r.approved.size() - 1);
                r.current = r.approvers.indexOf(me);
                r.state = 0;
                comment(r, call.user, 0, "approval taken back", "");
                return reply();
            default:
                return Backend.error("Unknown action " + type);
        }
    }

    private List<Object> list(Backend.Call call, String which) {
        String me = call.user.userId;
        List<Object> rows = new ArrayList<>();
        List<Request> all;
        synchronized (requests) {
            all = new ArrayList<>(requests.values());
        }
        java.util.Collections.reverse(all);
        for (Request r : all) {
            boolean todo = r.state == 0 && r.current < r.approvers.size() && r.approvers.get(r.current).equals(me);
            boolean mine = r.creator.equals(me);
            if ("todo".equals(which) ? todo : "mine".equals(which) ? mine : mine || todo || r.approvers.contains(me)) {
                Store.User creator = store.users.get(r.creator);
                String prefix = r.flow.get("prefix").getAsString();
                rows.add(reply("id", r.id, "prefix", prefix, "createrPic", creator.photo, "createName", creator.userName,
                        "remark", content(r), "createTime", r.createTime,
                        "content2", "QJ".equals(prefix) ? str(r.main, "days") : str(r.main, "money"),
                        "workflowType", r.flow.get("desCription").getAsString(), "requestState", r.state,
                        "approver", r.current < r.approvers.size() ? name(r.approvers.get(r.current)) : "",
                        "replayNum", r.comments.stream().filter(c -> (int) c.get("replayType") != 0).count()));
            }
        }
        if ("todo".equals(which)) {
            return rows;
        }
        int page = blank(call.param("pageNum")) ? 1 : Integer.parseInt(call.param("pageNum"));
        return rows.subList(Math.min(rows.size(), (page - 1) * PAGE), Math.min(rows.size(), page * PAGE));
    }

    private Map<String, Object> display(Request r, String me) {
        String prefix = r.flow.get("prefix").getAsString();
        Store.User creator = store.users.get(r.creator);
        Map<String, Object> d = reply("requestId", r.id, "workflowId", r.flow.get("id").getAsString(), "prefix", prefix,
                "msgId", Long.parseLong(r.id), "requestState", r.state, "createUser", creator.userName,
                "createUserPic", creator.photo, "createTime", r.createTime, "operators", operators(r.approvers),
                "content", content(r), "picUrl", String.join(",", r.pics),
                "docUrl", r.docs.isEmpty() ? "" : Backend.GSON.toJson(r.docs), "permission", permission(r, me),
                "comment", r.comments);
        if (r.flow.has("fields")) {
            List<Object> details = new ArrayList<>();
            for (JsonElement e : r.flow.getAsJsonArray("fields")) {
                JsonObject f = e.getAsJsonObject();
                String value = str(r.main, str(f, "formFieldKey"));
                if (f.has("formSelectSub")) {
                    for (JsonElement s : f.getAsJsonArray("formSelectSub")) {
                        if (value.equals(str(s.getAsJsonObject(), "subId"))) {
                            value = str(s.getAsJsonObject(), "subName");
                        }
                    }
                }
                details.add(reply("formFieldName", str(f, "formFieldName"), "formDefaultValue", value,
                        "formFieldKey", str(f, "formFieldKey"), "formFieldType", f.get("formFieldType").getAsInt(),
                        "formFieldempty", f.get("formFieldempty").getAsInt()));
            }
            d.put("workflowName", r.flow.get("desCription").getAsString());
            d.put("flowDetails", details);
            return d;
        }
        d.put("detail", r.detail);
        d.put("startTime", r.main.has("startTime") ? r.main.get("startTime").getAsLong() : 0);
        d.put("endTime", r.main.has("endTime") ? r.main.get("endTime").getAsLong() : 0);
        d.put("leaveDays", str(r.main, "days"));
        d.put("leaveType", sub(r, str(r.main, "holiday_type")));
        d.put("allDay", r.main.has("all_day") && r.main.get("all_day").getAsBoolean() ? 1 : 0);
        d.put("fee", str(r.main, "money"));
        d.put("type", sub(r, str(r.main, "expense_type")));
        d.put("expenseDepartment", str(r.main, "deptName"));
        return d;
    }

    private Map<String, Object> form(Request r, String me) {
        String prefix = r.flow.get("prefix").getAsString();
        String docs = r.docs.isEmpty() ? "" : Backend.GSON.toJson(r.docs);
        Map<String, Object> m = reply("mark", str(r.main, "mark"), "startTime", r.main.has("startTime") ? r.main.get("startTime").getAsLong() : 0,
                "endTime", r.main.has("endTime") ? r.main.get("endTime").getAsLong() : 0,
                "picUrl", String.join(",", r.pics), "docUrl", docs);
        if ("QJ".equals(prefix)) {
            m.put("days", str(r.main, "days"));
            m.put("holidayTypeId", str(r.main, "holiday_type"));
            m.put("holidayTypeName", sub(r, str(r.main, "holiday_type")));
            m.put("allDay", r.main.has("all_day") && r.main.get("all_day").getAsBoolean());
        } else if (!r.flow.has("fields")) {
            m.put("money", str(r.main, "money"));
            m.put("deptName", str(r.main, "deptName"));
            m.put("department", str(r.main, "department"));
            m.put("BX".equals(prefix) ? "expenseTypeId" : "budgetTypeId", str(r.main, "expense_type"));
            m.put("BX".equals(prefix) ? "expenseTypeName" : "budgetTypeName", sub(r, str(r.main, "expense_type")));
        } else {
            List<Object> fields = new ArrayList<>();
            for (JsonElement e : r.flow.getAsJsonArray("fields")) {
                JsonObject f = e.getAsJsonObject().deepCopy();
                String value = str(r.main, str(f, "formFieldKey"));
                f.addProperty("formDefaultValue", value);
                if (f.get("formFieldType").getAsInt() == 5) {
                    f.addProperty("subId", value);
                    for (JsonElement s : f.getAsJsonArray("formSelectSub")) {
                        if (value.equals(str(s.getAsJsonObject(), "subId"))) {
                            f.addProperty("formDefaultValue", str(s.getAsJsonObject(), "subName"));
                        }
                    }
                }
                fields.add(f);
            }
            return reply("main", fields, "operators", operators(r.approvers), "permission", permission(r, me),
                    "content", str(r.main, "comments"), "picUrl", String.join(",", r.pics), "docUrl", docs);
        }
        return reply("main", m, "operators", operators(r.approvers), "permission", permission(r, me), "detail", r.detail);
    }

    /** 4 = the current approver, 1/2/3 = the applicant while pending/approved/sent back, 5 = an earlier approver, 2 = others. */
    private Map<String, Object> permission(Request r, String me) {
        boolean mine = r.creator.equals(me);
        int p;
        if (r.state == 0 && r.current < r.approvers.size() && r.approvers.get(r.current).equals(me)) {
            p = 4;
        } else if (mine) {
            p = r.state == 0 ? 1 : r.state;
        } else if (r.approved.contains(me)) {
            p = 5;
        } else {
            p = 2;
        }
        return reply("permission", p, "edit", mine && r.state != 2 && r.approved.isEmpty(), "delete", mine,
                "antiAudit", !r.approved.isEmpty() && r.approved.get(r.approved.size() - 1).equals(me),
                "isKqadmin", 0, "isadmin", 0);
    }

    private Map<String, Object> comment(Request r, Store.User user, int replayType, String title, String remark) {
        Map<String, Object> c = reply("id", String.valueOf(ids.incrementAndGet()), "pid", r.id, "operator", user.userId,
                "title", title, "remark", remark, "replayType", replayType, "operateTime", System.currentTimeMillis(),
                "imags", new ArrayList<String>(), "docUrl", "");
        r.comments.add(c);
        return c;
    }

    private void attach(Backend.Call call, List<String> pics, Map<String, String> docs) {
        for (Map.Entry<String, byte[]> f : call.files.entrySet()) {
            String name = call.fileNames.get(f.getKey());
            String url = backend.putFile(name, f.getValue());
            if (f.getKey().startsWith("picUpload") || docs == null) {
                pics.add(url);
            } else {
                docs.put(name, url);
            }
        }
    }

    private Request request(Backend.Call call) {
        Request r;
        synchronized (requests) {
            r = requests.get(call.param("requestId"));
        }
        if (r == null) {
            throw new IllegalArgumentException("No such request: " + call.param("requestId"));
        }
        return r;
    }

    private JsonObject flow(String id) {
        for (JsonElement e : store.list("approveTypes")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("No such approval type: " + id);
    }

    private String sub(Request r, String id) {
        if (r.flow.has("subs")) {
            for (JsonElement s : r.flow.getAsJsonArray("subs")) {
                if (str(s.getAsJsonObject(), "id").equals(id)) {
                    return str(s.getAsJsonObject(), "name");
                }
            }
        }
        return id;
    }

    private static String content(Request r) {
        return r.main.has("mark") ? str(r.main, "mark") : str(r.main, "comments");
    }

    private List<Object> reviewers(String userId) {
        Store.User u = store.users.get(userId);
        List<Object> list = new ArrayList<>();
        list.add(reply("userName", u == null ? userId : u.userName, "userPic", u == null ? "" : u.photo));
        return list;
    }

    private String operators(List<String> chain) {
        List<String> names = new ArrayList<>();
        for (String id : chain) {
            names.add(name(id));
        }
        return String.join(">", names);
    }

    private String name(String userId) {
        Store.User u = store.users.get(userId);
        return u == null ? userId : u.userName;
    }

    private static List<String> names(JsonArray array) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : array) {
            list.add(e.getAsString());
        }
        return list;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
