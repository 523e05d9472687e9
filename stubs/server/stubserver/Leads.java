/* Stub backend: QR codes of a case, WeChat scans of them and the pending ("to be completed") leads they give. */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import static stubserver.Db.*;

final class Leads {
    private Leads() {}

    static List<JsonObject> qrcodes(Db db, StubServer.Req r, int caseId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject q : db.where("qrcodes", "caseId", caseId)) {
            if (i(q, "type") == 2 && !s(q, "brokerId").equals(r.uid())) continue;
            JsonObject o = pick(q, "type", "qrCodeUrl", "qrName");
            o.addProperty("caseName", s(db.one("cases", "caseId", caseId), "caseName"));
            o.addProperty("brokerName", s(r.user, "userName"));
            o.addProperty("headImgUrl", s(r.user, "headerImg"));
            l.add(o);
        }
        return l;
    }

    static JsonObject upload(Db db, StubServer.Req r, int type) {
        List<String> urls = r.files("imageFile");
        if (urls.isEmpty()) throw new StubServer.Fail(1, "请选择二维码图片");
        int caseId = r.has("caseId") ? r.i("caseId") : r.caseId;
        db.list("qrcodes").removeIf(q -> i(q, "caseId") == caseId && i(q, "type") == type && (type == 3 || s(q, "brokerId").equals(r.uid())));
        return db.add("qrcodes", "id", obj("caseId", caseId, "type", type, "brokerId", r.uid(), "qrCodeUrl", urls.get(0),
                "qrName", type == 2 ? "置业顾问微信二维码" : "开发商二维码"));
    }

    static List<JsonObject> myLeads(Db db, StubServer.Req r) {
        return db.where("leads", l -> i(l, "caseId") == r.caseId && s(l, "brokerId").equals(r.uid()) && i(l, "done") == 0);
    }

    static JsonObject lead(Db db, StubServer.Req r, String phone) {
        return db.where("leads", l -> i(l, "caseId") == r.caseId && s(l, "brokerId").equals(r.uid()) && s(l, "phone").equals(phone))
                .stream().findFirst().orElse(null);
    }

    static boolean inPeriod(String time, int dateType) { return dateType < 1 || dateType > 3 || ms(time) >= since(dateType); }

    static void save(Db db, StubServer.Req r, boolean create) {
        if (r.p("userName").isEmpty() || r.p("userPhone").length() < 11) throw new StubServer.Fail(1, "请填写姓名和正确的手机号码");
        JsonObject l = lead(db, r, r.p("userPhone"));
        JsonObject scan = r.has("openid") ? db.one("wxscans", "openId", r.p("openid")) : null;
        if (l == null && scan != null) l = db.one("leads", "openId", r.p("openid"));
        if (l == null && !create && scan == null && db.where("customers", "phone", r.p("userPhone")).isEmpty()) throw new StubServer.Fail(1, "客户不存在");
        if (l == null) {
            l = db.add("leads", "userId", obj("caseId", r.has("caseId") ? r.i("caseId") : r.caseId, "brokerId", r.uid(), "done", 0,
                    "createTime", r.has("scanTime") ? r.p("scanTime") : now(), "note", "", "isFirstVisit", 1, "openId", "", "bindType", 0));
        }
        l.addProperty("customerName", r.p("userName"));
        l.addProperty("phone", r.p("userPhone"));
        if (scan != null) {
            l.addProperty("openId", r.p("openid"));
            l.addProperty("bindType", 1);
            scan.addProperty("isBind", 1);
            scan.addProperty("phone", r.p("userPhone"));
            scan.addProperty("name", r.p("userName"));
            db.add("messages", "messageId", obj("userId", r.uid(), "messageType", 11, "subMessageType", 3, "caseId", i(l, "caseId"),
                    "caseName", s(db.one("cases", "caseId", s(l, "caseId")), "caseName"), "title", "扫码客户",
                    "summary", "扫码客户" + r.p("userName") + "已完善资料", "content", "", "contentType", 1, "createTime", now(), "read", 0));
        }
    }

    static void routes(StubServer s) {
        Db db = s.db;
        s.on("GET", "/api/v1/app/case/list", r -> obj("imgList", qrcodes(db, r, r.caseId), "caseList",
                Account.casesOf(db, r.user).stream().map(c -> obj("caseId", i(c, "caseId"), "caseName", s(c, "caseName"),
                        "checked", i(c, "caseId") == r.caseId)).collect(Collectors.toList())));
        s.on("GET", "/api/v1/app/case/qrcode/list/{}", r -> qrcodes(db, r, r.argi(0)));
        s.on("POST", "/api/v1/app/case/upload/wx/code", r -> s(upload(db, r, 2), "qrCodeUrl"));
        s.on("POST", "/api/v1/app/case/upload/dep/code", r -> s(upload(db, r, 3), "qrCodeUrl"));
        s.on("GET", "/api/v1/app/case/cust/perfect/{}", r -> {
            JsonObject w = db.need("wxscans", "openId", r.arg(0));
            return obj("flag", s(w, "phone").isEmpty() ? 0 : 1, "phone", s(w, "phone"), "name", s(w, "name"), "nickName", s(w, "nickName"),
                    "headImgUrl", s(w, "imageUrl"), "openid", r.arg(0), "caseId", i(w, "caseId"));
        });
        s.on("GET", "/api/v1/app/case/user/info/{}", r -> {
            JsonObject w = db.need("wxscans", "openId", r.arg(0));
            return obj("isJudge", s(w, "phone").isEmpty() ? 0 : 1, "userPhone", s(w, "phone"));
        });
        s.on("GET", "/api/v1/app/case/cust/isperfect/{}", r -> db.where("leads", "phone", r.arg(0)).isEmpty() ? 0 : 1);
        s.on("GET", "/api/v1/app/case/cust/logic/{}", r -> {
            String phone = r.arg(0);
            List<JsonObject> leads = db.where("leads", l -> s(l, "phone").equals(phone));
            return obj("cloudFlag", db.where("customers", "phone", phone).isEmpty() ? 0 : 1, "perfectFlag", leads.isEmpty() ? 0 : 1,
                    "brokerFlag", leads.stream().anyMatch(l -> i(l, "caseId") == r.caseId && s(l, "brokerId").equals(r.uid())) ? 1 : 0,
                    "caseFlag", leads.stream().anyMatch(l -> i(l, "caseId") == r.caseId) ? 1 : 0);
        });
        s.on("POST", "/api/v1/app/case/save/info", r -> { save(db, r, true); return "保存成功"; });
        s.on("PUT", "/api/v1/app/case/update/info", r -> { save(db, r, false); return "保存成功"; });
        s.on("GET", "/api/v1/app/case/cust/sync/{}", r ->
                obj("status", db.where("customers", "phone", r.arg(0)).isEmpty() ? 0 : 1, "receiveStatus", 0));
        s.on("GET", "/api/v1/app/customer/updateScanCodeCustomerInfo", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject x : myLeads(db, r)) {
                if (r.i("type") == 1 && i(x, "bindType") != 1 || r.i("type") == 2 && i(x, "bindType") == 1) continue;
                if (!Customers.like(x, r.p("searchFiled"), "customerName", "phone")) continue;
                JsonObject o = pick(x, "phone", "customerName", "createTime", "note", "isFirstVisit", "bindType", "openId", "userId");
                o.addProperty("brokerName", s(r.user, "userName"));
                o.addProperty("workNo", r.uid());
                l.add(o);
            }
            return obj("list", page(l, r.i("page"), r.i("rows")));
        });
        s.on("GET", "/api/v1/app/customer/getScanCodeList", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject u : db.where("users", u -> csv(s(u, "cases")).contains(String.valueOf(r.caseId)))) {
                if (!Customers.like(u, r.p("searchFiled"), "userName")) continue;
                List<JsonObject> scans = db.where("wxscans", w -> i(w, "caseId") == r.caseId && s(w, "brokerId").equals(s(u, "userId"))
                        && inPeriod(s(w, "createTime"), r.i("dateType")));
                long open = db.list("leads").stream().filter(x -> i(x, "caseId") == r.caseId && s(x, "brokerId").equals(s(u, "userId")) && i(x, "done") == 0).count();
                l.add(obj("userName", s(u, "userName"), "roleName", s(u, "roleName"), "status", i(u, "roleStatus"),
                        "caseName", s(db.one("cases", "caseId", r.caseId), "caseName"), "scanCount", scans.size(), "unperfectCount", open,
                        "scanTime", scans.stream().map(w -> s(w, "createTime")).max(String::compareTo).orElse("")));
            }
            return obj("list", page(l, r.i("page"), r.i("rows")));
        });
        s.on("GET", "/api/v1/app/customer/getCustomerScanCodeInfo", r -> {
            JsonObject lead = db.one("leads", "userId", r.p("userId"));
            String broker = r.has("workNo") ? r.p("workNo") : r.uid();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject w : db.where("wxscans", w -> i(w, "caseId") == r.caseId && s(w, "brokerId").equals(broker))) {
                if (!inPeriod(s(w, "createTime"), r.i("dateType")) || !Customers.like(w, r.p("searchFiled"), "nickName", "phone")) continue;
                JsonObject o = pick(w, "createTime", "imageUrl", "isBind", "nickName", "openId");
                o.addProperty("phone", lead != null ? s(lead, "phone") : s(w, "phone"));
                l.add(o);
            }
            return obj("list", page(l, r.i("page"), r.i("rows")));
        });
        s.on("GET", "/api/v1/app/customer/bindCustomerOpenid", r -> {
            JsonObject l = lead(db, r, r.p("phone"));
            JsonObject w = db.need("wxscans", "openId", r.p("openId"));
            if (l == null) throw new StubServer.Fail(1, "客户不存在");
            boolean bind = r.i("isBind") == 1;
            for (JsonObject other : db.where("leads", "openId", r.p("openId"))) { other.addProperty("openId", ""); other.addProperty("bindType", 0); }
            l.addProperty("openId", bind ? r.p("openId") : "");
            l.addProperty("bindType", bind ? 1 : 0);
            w.addProperty("isBind", bind ? 1 : 0);
            w.addProperty("phone", bind ? r.p("phone") : "");
            return bind ? "绑定成功" : "解除绑定成功";
        });
        s.on("GET", "/api/v1/app/customer/getSyncScanCodeCountForUpdate", r -> String.valueOf(myLeads(db, r).size()));
    }
}
