/* Stub backend: referral rules, referring customers to brokers of another case, and the referral lists. */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.Db.*;

final class Referrals {
    private Referrals() {}

    /* status 8 pending, 9 failed, 1 accepted; once accepted the progress of the new demand: 2 call .. 7 signed */
    static final String[] NAMES = {"", "接受", "来电", "来人", "回访", "认筹", "认购", "签约", "待接受", "接受失败"};

    static JsonObject target(Db db, JsonObject ref) {
        return db.where("customers", c -> i(c, "customerId") == i(ref, "customerId") && i(c, "caseId") == i(ref, "caseId"))
                .stream().findFirst().orElse(null);
    }

    static int status(Db db, JsonObject ref) {
        int st = i(ref, "status");
        JsonObject c = st == 1 ? target(db, ref) : null;
        if (c == null) return st;
        int[] n = Orders.counts(db, c);
        if (n[3] > 0) return 7;
        if (n[2] > 0) return 6;
        if (n[1] > 0) return 5;
        for (int k = 4; k >= 2; k--) if (Customers.count(db, c, new String[]{"", "", "call", "toPeople", "notCallAndToPeople"}[k]) > 0) return k;
        return 1;
    }

    static JsonObject source(Db db, JsonObject ref) { return Customers.demand(db, i(ref, "customerDemandId")); }

    static boolean exists(Db db, int customerId, int caseId) {
        return !db.where("customers", c -> i(c, "customerId") == customerId && i(c, "caseId") == caseId).isEmpty();
    }

    static JsonObject toMe(Db db, StubServer.Req r) {
        List<String> ids = csv(r.p("customerIds"));
        int flag = r.i("referralFlag");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject ref : db.where("referrals", "receivedBrokerId", r.uid())) {
            int st = i(ref, "status");
            if (flag == 1 && st != 8 || flag == 2 && (st == 8 || st == 9)) continue;
            if (!ids.isEmpty() && !ids.contains(s(ref, "customerId"))) continue;
            JsonObject c = source(db, ref), it = Customers.item(db, c);
            if (!Customers.like(c, r.p("searchFiled"), "customerName", "phone")) continue;
            JsonObject from = db.one("users", "userId", s(ref, "fromBrokerId"));
            it.addProperty("caseId", i(ref, "caseId"));
            it.addProperty("referralId", i(ref, "referralId"));
            it.addProperty("brokerName", s(from, "userName"));
            it.addProperty("brokerPhone", s(from, "phone"));
            it.addProperty("referralCase", s(db.one("cases", "caseId", s(c, "caseId")), "caseName"));
            it.addProperty("referralTime", s(ref, "referralTime"));
            l.add(it);
        }
        int level = r.has("customerLevel") ? r.i("customerLevel") : r.i("intentionLevel");
        JsonObject att = obj("myall", l.size(), "attention", 0, "levela", 0, "levelb", 0, "levelc", 0, "leveld", 0);
        for (JsonObject it : l) {
            String k = "level" + "abcd".charAt(Math.max(1, Math.min(4, i(it, "intentionLevel"))) - 1);
            att.addProperty(k, i(att, k) + 1);
        }
        if (level != 0) l.removeIf(it -> i(it, "intentionLevel") != level);
        return obj("list", page(l, r.i("page"), r.i("rows")), "attention", att);
    }

    static void routes(StubServer s) {
        Db db = s.db;
        s.on("GET", "/api/v1/app/case/getProduct", r -> db.where("rules", "caseId", r.p("caseId")));
        s.on("GET", "/api/v1/app/customer/validateOrDeleteReferral", r -> {
            if (r.has("referralId")) {
                JsonObject ref = db.need("referrals", "referralId", r.p("referralId"));
                if (i(ref, "status") == 8 && exists(db, i(ref, "customerId"), i(ref, "caseId"))) {
                    ref.addProperty("status", 9);
                    throw new StubServer.Fail(5001, "该客户已存在于目标案场");
                }
            } else if (exists(db, r.i("customerId"), r.i("caseId"))) {
                throw new StubServer.Fail(5001, "该客户已存在于目标案场");
            }
            return null;
        });
        s.on("GET", "/api/v1/app/brokers/referralBroker", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject u : db.where("users", u -> csv(s(u, "cases")).contains(r.p("caseId")) && !s(u, "userId").equals(r.uid()))) {
                List<JsonObject> refs = db.where("referrals", "receivedBrokerId", s(u, "userId"));
                l.add(obj("brokerId", s(u, "userId"), "brokerName", s(u, "userName"),
                        "awaitReception", refs.stream().filter(x -> i(x, "status") == 8).count(),
                        "succeedReception", refs.stream().filter(x -> i(x, "status") == 1).count(),
                        "succeedSigned", refs.stream().filter(x -> status(db, x) == 7).count(),
                        "comeCustomer", refs.stream().filter(x -> status(db, x) >= 3 && status(db, x) <= 7).count()));
            }
            return l;
        });
        s.on("PUT", "/api/v1/app/brokers/{}/transformCus", r -> {
            JsonObject b = r.body();
            if (array(b, "customerIds").size() == 0 || array(b, "brokerIds").size() == 0) throw new StubServer.Fail(1, "请选择客户和置业顾问");
            for (JsonElement cid : array(b, "customerIds")) {
                JsonObject c = db.where("customers", x -> i(x, "customerId") == cid.getAsInt() && i(x, "caseId") == r.caseId).stream()
                        .findFirst().orElseThrow(() -> new StubServer.Fail(1, "客户不存在"));
                if (exists(db, cid.getAsInt(), i(b, "caseId"))) throw new StubServer.Fail(5001, "该客户已存在于目标案场");
                for (JsonElement bid : array(b, "brokerIds")) {
                    db.add("referrals", "referralId", obj("fromBrokerId", r.arg(0), "customerId", cid.getAsInt(), "customerDemandId",
                            i(c, "customerDemandId"), "caseId", i(b, "caseId"), "ruleId", i(b, "ruleId"), "receivedBrokerId", bid.getAsString(),
                            "status", 8, "referralTime", now()));
                }
            }
            return null;
        });
        s.on("GET", "/api/v1/app/brokers/{}/transformedCus", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject ref : db.where("referrals", "fromBrokerId", r.arg(0))) {
                JsonObject c = source(db, ref);
                int st = status(db, ref);
                if (r.i("status") != 0 && st != r.i("status") || !Customers.like(c, r.p("nameOrPhone"), "customerName", "phone")) continue;
                l.add(obj("name", s(c, "customerName"), "phone", s(c, "phone"), "statusName", NAMES[st], "referralId", i(ref, "referralId"),
                        "transformCaseName", s(db.one("cases", "caseId", s(ref, "caseId")), "caseName"),
                        "receivedBrokerName", Customers.userName(db, s(ref, "receivedBrokerId")), "receivedBrokerId", s(ref, "receivedBrokerId"),
                        "customerDemandId", i(c, "customerDemandId")));
            }
            return page(l, r.i("page"), r.i("rows"));
        });
        s.on("PUT", "/api/v1/app/brokers/{}/transformCus/{}", r -> {
            JsonObject ref = db.need("referrals", "referralId", r.arg(1));
            if (exists(db, i(ref, "customerId"), i(ref, "caseId"))) {
                ref.addProperty("status", 9);
                throw new StubServer.Fail(5001, "该客户已存在于目标案场");
            }
            JsonObject c = source(db, ref).deepCopy();
            c.addProperty("customerDemandId", db.nextId());
            c.addProperty("caseId", i(ref, "caseId"));
            c.addProperty("brokerId", r.arg(0));
            c.addProperty("createTime", now());
            c.addProperty("attention", 0);
            c.remove("lastcontactTime");
            c.remove("processId");
            db.add("customers", null, c);
            ref.addProperty("status", 1);
            for (JsonObject other : db.where("referrals", x -> x != ref && i(x, "customerId") == i(ref, "customerId") && i(x, "caseId") == i(ref, "caseId")
                    && i(x, "status") == 8)) other.addProperty("status", 9);
            return null;
        });
        s.on("DELETE", "/api/v1/app/brokers/{}/transformCus/{}", r -> {
            db.list("referrals").removeIf(x -> s(x, "referralId").equals(r.arg(1)));
            return null;
        });
        s.on("GET", "/api/v1/app/brokers/byReferralCustomer", r -> toMe(db, r));
        s.on("GET", "/api/v1/app/brokers/byReferralCustomerNew", r -> toMe(db, r));
    }
}
