/* Stub backend: sessions, passwords, profile, cases of a user, devices, app version, guides, banners, feedback. */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.Db.*;

final class Account {
    private Account() {}

    static JsonObject caseVo(Db db, JsonObject c, String userId) {
        JsonObject o = pick(c, "caseId", "caseName", "cityId", "cityName", "isExclusiveSale");
        o.addProperty("haveCode", db.where("qrcodes", q -> s(q, "caseId").equals(s(c, "caseId"))
                && (i(q, "type") == 3 || s(q, "brokerId").equals(userId))).isEmpty() ? 0 : 1);
        return o;
    }

    static List<JsonObject> casesOf(Db db, JsonObject user) {
        List<JsonObject> l = new ArrayList<>();
        for (String id : csv(s(user, "cases"))) l.add(db.need("cases", "caseId", id));
        return l;
    }

    static JsonObject userByWorkNo(Db db, String workNo) {
        JsonObject u = db.one("users", "loginId", workNo);
        if (u == null) u = db.one("users", "userId", workNo);
        if (u == null) throw new StubServer.Fail(1, "工号不存在");
        return u;
    }

    static void routes(StubServer s) {
        Db db = s.db;
        s.open("POST", "/v1/sessions", r -> {
            JsonObject u = db.one("users", "loginId", r.p("loginId"));
            if (u == null || !s(u, "password").equals(r.p("password"))) throw new StubServer.Fail(1, "账号或密码错误");
            for (JsonObject c : casesOf(db, u)) if (i(c, "caseId") == r.i("caseId")) u.addProperty("caseId", r.i("caseId"));
            JsonObject c = db.need("cases", "caseId", s(u, "caseId"));
            JsonObject o = pick(u, "userId", "userName", "phone", "headerImg", "declaration", "email", "wechat", "isFixPwd");
            for (String k : new String[]{"caseId", "caseName", "cityId", "cityName", "isExclusiveSale"}) o.add(k, c.get(k));
            o.addProperty("token", s.login(u));
            return o;
        });
        s.open("DELETE", "/v1/sessions/logout/{}", r -> { s.logout(r.arg(0)); return null; });
        s.open("GET", "/v1/lostPassword/getCode", r -> {
            JsonObject u = userByWorkNo(db, r.p("workNo"));
            // No SMS goes out here, though the reply says the code was sent; the code only stays
            // on the user record for resetPassword to check.
            u.addProperty("smsCode", String.valueOf(100000 + db.nextId() % 900000));
            return "验证码已发送至" + s(u, "phone");
        });
        s.open("POST", "/v1/lostPassword/resetPassword", r -> {
            JsonObject u = userByWorkNo(db, r.p("workNo"));
            if (s(u, "smsCode").isEmpty() || !s(u, "smsCode").equals(r.p("code"))) throw new StubServer.Fail(1, "验证码错误");
            if (r.p("newPassword").isEmpty()) throw new StubServer.Fail(1, "新密码不能为空");
            u.addProperty("password", r.p("newPassword"));
            u.remove("smsCode");
            return "密码修改成功";
        });
        s.on("POST", "/api/v1/sysUsers/resetPasswrod", r -> {
            if (!s(r.user, "password").equals(r.p("oldPassword"))) throw new StubServer.Fail(1, "原密码不正确");
            if (r.p("newPassword").isEmpty()) throw new StubServer.Fail(1, "新密码不能为空");
            r.user.addProperty("password", r.p("newPassword"));
            r.user.addProperty("isFixPwd", 1);
            return "密码修改成功";
        });
        s.on("PUT", "/api/v1/sysUsers/caseAppUpdateUserInfo", r -> {
            r.user.addProperty(r.i("type") == 0 ? "wechat" : "email", r.p("value"));
            return "修改成功";
        });
        s.on("POST", "/api/v1/sysUsers/uploadHeadImg", r -> {
            List<String> urls = r.files(null);
            if (urls.isEmpty()) throw new StubServer.Fail(1, "请选择图片");
            r.user.addProperty("headerImg", urls.get(0));
            return urls;
        });
        s.on("GET", "/api/v1/app/brokers/getCaseList", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : casesOf(db, r.user)) l.add(caseVo(db, c, r.uid()));
            return l;
        });
        s.on("POST", "/api/v1/appAccountDevices", r -> {
            db.list("devices").removeIf(d -> s(d, "deviceId").equals(r.p("deviceId")) && s(d, "userId").equals(r.p("userId")));
            return db.add("devices", null, pick(r.body(), "appId", "deviceId", "registerId", "userId", "vendorId"));
        });
        /* open: on log out the app clears its token before unregistering; the body's deviceId/userId name the device */
        s.open("PUT", "/api/v1/appAccountDevices/unregister", r -> {
            db.list("devices").removeIf(d -> s(d, "deviceId").equals(r.p("deviceId")) && s(d, "userId").equals(r.p("userId")));
            return null;
        });
        s.open("GET", "/v1/app/version", r -> db.cfg("version"));
        s.on("GET", "/api/v1/app/func/guide/find", r -> {
            for (JsonObject g : db.list("guides")) {
                if (db.where("guideRecords", x -> s(x, "guideId").equals(s(g, "guideId")) && s(x, "userId").equals(r.uid())).isEmpty()) return g;
            }
            return null;
        });
        s.on("POST", "/api/v1/app/func/guide/save/record", r -> {
            db.add("guideRecords", null, obj("guideId", r.p("catalogId"), "userId", r.uid()));
            return "ok";
        });
        s.open("GET", "/v1/activity/detail/{}/{}", r ->
                db.where("activities", a -> s(a, "productName").equals(r.arg(0)) && s(a, "activityPosition").equals(r.arg(1))));
        s.on("POST", "/api/v1/app/feedbacks", r -> {
            if (r.p("content").isEmpty()) throw new StubServer.Fail(1, "反馈内容不能为空");
            return db.add("feedbacks", "id", obj("userId", r.uid(), "content", r.p("content"), "createTime", now()));
        });
    }
}
