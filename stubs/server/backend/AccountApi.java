// Stand-in backend: login, logout, service addresses, bottom menu, version check and device report.
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class AccountApi {

    private static final String[] BASES = {"SOP", "STO", "COM", "SWH", "SWS", "SPS", "SNS", "SMT", "SMT4", "OAT", "OTT",
            "CAAS_SERVER_ADDR", "SAM", "SPA", "BILL_SERVER_ADDR", "RESTFUL_MINA_SERVER_ADDR", "NOVICE_GUIDE",
            "CHANGE_PASSWORD", "DOC", "SAFE_PRODUCTION", "MAIL", "WKF"};

    void register(Backend backend) {
        Store store = backend.store;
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
            data.add(Backend.reply("sid", "MINA_SERVER_ADDR", "value", "127.0.0.1"));
            data.add(Backend.reply("sid", "MINA_SERVER_PORT", "value", String.valueOf(backend.push.port())));
            data.add(Backend.reply("sid", "WAFER_ENC_ON", "value", "OFF"));
            return Backend.reply("data", data);
        });
        backend.on("/vclient/appMgr/getBottomMenu", call -> Backend.reply("resObjs", store.list("bottomMenu")));
        backend.onOpen("/vclient/version/last", call -> Backend.reply("resObj", null));
        backend.on("/vclient/device/report", call -> Backend.reply());
    }
}
