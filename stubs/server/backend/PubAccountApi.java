// Stand-in backend: public accounts (the SPS service): the account list with each user's follow state, an account's
// detail, and its articles, seeded from seed.json "pubAccounts".
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static backend.Backend.reply;

final class PubAccountApi {

    private final List<JsonObject> accounts = new ArrayList<>();
    private String base;

    void register(Backend backend) {
        base = backend.url();
        for (JsonElement element : backend.store.list("pubAccounts")) {
            accounts.add(element.getAsJsonObject());
        }
        backend.on("/helper/pubaccount/getpubacoount", c -> reply("data", reply("resObjs", accounts.stream()
                .filter(a -> a.get("name").getAsString().contains(param(c, "name")))
                .map(a -> account(a, c.user.userId)).collect(Collectors.toList()))));
        backend.on("/helper/pubaccount/getpubaccountdetail", c -> reply("resObj", account(find(c), c.user.userId)));
        backend.on("/helper/pubaccount/getNewArticleListV2", c -> {
            JsonObject a = find(c);
            long maxId = num(param(c, "maxId"), Long.MAX_VALUE);
            long sinceId = num(param(c, "sinceId"), 0);
            boolean history = "1".equals(param(c, "method"));
            List<Map<String, Object>> datas = new ArrayList<>();
            for (JsonElement e : a.getAsJsonArray("articles")) {
                JsonObject article = e.getAsJsonObject();
                long id = article.get("id").getAsLong();
                if (history ? maxId <= 0 || id < maxId : id > sinceId && id < maxId) {
                    datas.add(article(a, article));
                }
            }
            return reply("resObj", reply("menulastUpdTime", 0, "datas", datas));
        });
        backend.onOpen("/helper/pubaccount/article", c -> {
            for (JsonObject a : accounts) {
                for (JsonElement e : a.getAsJsonArray("articles")) {
                    if (e.getAsJsonObject().get("id").getAsString().equals(c.param("id"))) {
                        return reply("resObj", article(a, e.getAsJsonObject()));
                    }
                }
            }
            return Backend.error("No such article");
        });
    }

    private JsonObject find(Backend.Call c) {
        return accounts.stream().filter(a -> a.get("account").getAsString().equals(c.param("pubAccount"))).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No such public account"));
    }

    private Map<String, Object> account(JsonObject a, String user) {
        boolean followed = a.getAsJsonArray("followers").toString().contains("\"" + user + "\"");
        JsonObject latest = null;
        for (JsonElement e : a.getAsJsonArray("articles")) {
            latest = e.getAsJsonObject();
        }
        return reply("id", a.get("id").getAsInt(), "account", a.get("account").getAsString(), "name", a.get("name").getAsString(),
                "icon", a.has("icon") ? a.get("icon").getAsString() : null,
                "intro", a.get("intro").getAsString(), "source", a.get("source").getAsString(), "focus", followed ? 0 : 1,
                "receive", followed ? 1 : 0, "type", 0, "latestMsgTitle", latest == null ? null : latest.get("title").getAsString(),
                "latestMsgTime", latest == null ? 0 : latest.get("sendTime").getAsLong());
    }

    private Map<String, Object> article(JsonObject a, JsonObject article) {
        String sender = article.get("senderId").getAsString();
        return reply("id", article.get("id").getAsLong(), "sendTime", article.get("sendTime").getAsLong(), "type", 0,
                "title", article.get("title").getAsString(), "subTitle", article.get("subTitle").getAsString(), "picUrl", null,
                "detailUrl", base + "/helper/pubaccount/article?id=" + article.get("id").getAsLong(),
                "senderId", sender, "senderName", a.get("name").getAsString(), "senderIcon", null);
    }

    private static String param(Backend.Call c, String name) {
        return c.param(name) == null ? "" : c.param(name);
    }

    private static long num(String value, long otherwise) {
        return value.matches("-?\\d+") ? Long.parseLong(value) : otherwise;
    }
}
