/* Stub backend: pledges (orderType 1), subscriptions (2) and signed contracts (3), payment plans and back money. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.*;
import java.util.stream.Collectors;

import static stubserver.Db.*;

final class Orders {
    private Orders() {}

    static final String[] NUM = {"", "pledgedNum", "subscriptionNum", "contractNum"};

    static boolean active(JsonObject o) { return i(o, "auditStatus") != 3; }

    static List<Integer> ids(JsonObject o) {
        return csv(s(o, "customerIds")).stream().map(Db::toInt).collect(Collectors.toList());
    }

    static List<JsonObject> of(Db db, JsonObject c) {
        return db.where("orders", o -> i(o, "caseId") == i(c, "caseId") && ids(o).contains(i(c, "customerId")));
    }

    /* {active orders, pledges, subscriptions, signed} of a customer demand */
    static int[] counts(Db db, JsonObject c) {
        int[] n = new int[4];
        for (JsonObject o : of(db, c)) if (active(o)) { n[0]++; n[i(o, "orderType")]++; }
        return n;
    }

    static JsonObject child(Db db, JsonObject o) { return i(o, "childId") == 0 ? null : db.one("orders", "orderId", s(o, "childId")); }

    static int daysLate(String date) {
        long d = ms(date);
        return d == 0 ? 0 : (int) Math.max(0, (since(1) - d) / DAY);
    }

    static double received(Db db, JsonObject plan) {
        return db.where("backMoney", "payPlanId", s(plan, "id")).stream().mapToDouble(b -> d(b, "backAmount")).sum();
    }

    static List<JsonObject> plans(JsonObject o) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : array(o, "payPlans")) l.add(e.getAsJsonObject());
        return l;
    }

    /* 1 nothing received, 2 overdue, 3 partly received, 4 fully paid */
    static int receiveStatus(Db db, JsonObject o) {
        double total = 0, got = 0;
        boolean late = false;
        for (JsonObject p : plans(o)) {
            double r = received(db, p);
            total += d(p, "amount");
            got += r;
            if (r < d(p, "amount") && daysLate(s(p, "expectedPayDate")) > 0) late = true;
        }
        return total > 0 && got >= total ? 4 : late ? 2 : got > 0 ? 3 : 1;
    }

    /* a payment plan item not fully received and due in three days (t 3) or overdue (t 6) */
    static boolean unpaid(Db db, JsonObject p, int t) {
        long pd = ms(s(p, "expectedPayDate"));
        return received(db, p) < d(p, "amount") && (t == 6 ? pd > 0 && pd < since(1) : pd >= since(1) && pd < since(1) + 4 * DAY);
    }

    /* the urging and period filters of the order lists (orderType 1..15) */
    static boolean kind(Db db, JsonObject o, int t) {
        if (t >= 7) return ms(s(o, "signDate")) >= since((t - 7) / 3 + 1);
        JsonObject ch = child(db, o);
        boolean open = i(o, "auditStatus") == 2 && (ch == null || !active(ch));
        long in3 = since(1) + 4 * DAY, due = ms(s(o, "predictDate"));
        switch (t) {
            case 1: case 2: return open && due >= since(1) && due < in3;
            case 4: case 5: return open && due > 0 && due < since(1);
            case 3: case 6:
                for (JsonObject p : plans(o)) if (unpaid(db, p, t)) return true;
                return false;
            default: return true;
        }
    }

    static List<JsonObject> customers(Db db, JsonObject o) {
        List<JsonObject> l = new ArrayList<>();
        for (int id : ids(o)) {
            JsonObject c = db.where("customers", x -> i(x, "customerId") == id && i(x, "caseId") == i(o, "caseId")).stream().findFirst().orElse(null);
            if (c != null) l.add(c);
        }
        return l;
    }

    static JsonObject row(Db db, JsonObject o) {
        int type = i(o, "orderType");
        JsonObject r = pick(o, "orderId", "auditStatus", "deposit", "room", "finalSum", "shared", "signDate");
        List<JsonObject> cs = customers(db, o);
        r.add("customers", arr(cs.stream().map(c -> obj("customerId", i(c, "customerId"), "customerName", s(c, "customerName"),
                "customerPhone", s(c, "phone"))).collect(Collectors.toList())));
        if (!cs.isEmpty()) {
            JsonObject c = cs.get(0);
            for (String k : new String[]{"customerId", "customerName", "phone", "intentionLevel", "attention"}) r.add(k, c.get(k));
            r.addProperty("cruxInfo", Customers.crux(db, c));
        }
        JsonObject ch = child(db, o);
        r.addProperty("relationship", ch != null && active(ch) ? 1 : 0);
        String late = ch != null && active(ch) ? "" : s(o, "predictDate");
        if (type == 1) {
            r.addProperty("predictSubscriptionDate", s(o, "predictDate"));
            r.addProperty("overSubscriptionTime", daysLate(late));
            r.addProperty("subAuditType", ch == null ? 0 : i(ch, "auditType"));
            r.addProperty("subAuditStatus", ch == null ? 0 : i(ch, "auditStatus"));
        } else if (type == 2) {
            r.addProperty("subscriptionDate", s(o, "signDate"));
            r.addProperty("predictSignDate", s(o, "predictDate"));
            r.addProperty("overSignedTime", daysLate(late));
            r.addProperty("sigAuditType", ch == null ? 0 : i(ch, "auditType"));
            r.addProperty("sigAuditStatus", ch == null ? 0 : i(ch, "auditStatus"));
        } else {
            r.addProperty("signedDate", s(o, "signDate"));
            r.addProperty("receiveStatus", receiveStatus(db, o));
            double overdue = 0;
            for (JsonObject p : plans(o)) if (unpaid(db, p, 6)) overdue += d(p, "amount") - received(db, p);
            r.addProperty("overPayAmount", (int) overdue);
        }
        return r;
    }

    static JsonObject list(Db db, StubServer.Req r, int type) {
        Set<String> onlyIds = new HashSet<>(csv(r.p("orderIds")));
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : db.where("orders", o -> i(o, "orderType") == type && i(o, "caseId") == r.caseId && s(o, "brokerId").equals(r.uid()))) {
            JsonObject row = row(db, o);
            JsonObject ch = child(db, o);
            if (!onlyIds.isEmpty() && !onlyIds.contains(s(o, "orderId"))) continue;
            if (r.i("auditStatus") != 0 && i(o, "auditStatus") != r.i("auditStatus")) continue;
            if (r.has("shared") && i(o, "shared") != r.i("shared")) continue;
            if (r.has("relation") && i(row, "relationship") != r.i("relation")) continue;
            if (r.i("otherTagType") == 1 && (ch == null || i(ch, "auditStatus") != 3)) continue;
            if (r.has("startSignDate") && s(o, "signDate").compareTo(r.p("startSignDate")) < 0) continue;
            if (r.has("endSignDate") && s(o, "signDate").compareTo(r.p("endSignDate") + "~") > 0) continue;
            if (r.i("orderType") != 0 && !kind(db, o, r.i("orderType"))) continue;
            if (r.i("receiveStatus") != 0 && i(row, "receiveStatus") != r.i("receiveStatus")) continue;
            int level = r.i("customerLevel");
            if (level == 5 ? i(row, "attention") != 1 : level != 0 && i(row, "intentionLevel") != level) continue;
            if (!r.p("searchFiled").isEmpty() && customers(db, o).stream().noneMatch(c -> Customers.like(c, r.p("searchFiled"), "customerName", "phone"))) continue;
            l.add(row);
        }
        l.sort((a, b) -> i(b, "orderId") - i(a, "orderId"));
        return obj("list", page(l, r.i("page"), r.i("rows")));
    }

    static JsonObject apt(Db db, int aptId) { return aptId == 0 ? null : db.need("apartments", "aptId", aptId); }

    static boolean chained(JsonObject a, JsonObject b) {
        return a == b || i(a, "childId") == i(b, "orderId") || i(b, "childId") == i(a, "orderId")
                || i(a, "parentId") == i(b, "orderId") || i(b, "parentId") == i(a, "orderId");
    }

    static boolean held(Db db, JsonObject o, int aptId) {
        return db.where("orders", x -> !chained(x, o) && active(x) && i(x, "orderType") > 1 && i(x, "aptId") == aptId).size() > 0;
    }

    static void takeApt(Db db, JsonObject o, int aptId) {
        JsonObject a = apt(db, aptId);
        if (a == null || i(o, "aptId") == aptId) return;
        boolean chain = !db.where("orders", x -> x != o && chained(x, o) && active(x) && i(x, "aptId") == aptId).isEmpty();
        if (i(o, "orderType") > 1 && i(a, "satatus") != 1 && !chain) throw new StubServer.Fail(1, "该房间不可售");
        freeApt(db, o);
        for (String k : new String[]{"aptId", "area", "surfacePrice", "bottomPrice"}) o.add(k, a.get(k));
        o.addProperty("room", s(a, "fullName"));
        if (i(o, "orderType") > 1) a.addProperty("satatus", 0);
    }

    static void freeApt(Db db, JsonObject o) {
        JsonObject a = i(o, "orderType") > 1 ? db.one("apartments", "aptId", s(o, "aptId")) : null;
        if (a != null && !held(db, o, i(a, "aptId"))) a.addProperty("satatus", 1);
    }

    static JsonElement json(String v) { return v.isEmpty() ? new JsonArray() : new JsonParser().parse(v); }

    static void images(Db db, JsonObject o, StubServer.Req r, String part, String kind) {
        JsonArray imgs = array(o, "images");
        if (r.p.containsKey("existImageRelationIds")) {
            Set<String> keep = new HashSet<>(csv(r.p("existImageRelationIds")));
            JsonArray kept = new JsonArray();
            for (JsonElement e : imgs) if (keep.contains(s(e.getAsJsonObject(), "imageDataRelationId"))) kept.add(e);
            imgs = kept;
        }
        for (JsonObject f : r.files) {
            if (!s(f, "part").equals(part)) continue;
            String fn = s(f, "filename"), k = fn.startsWith("informContract_") ? "informContractImage" : kind;
            if (k == null) {
                k = fn.startsWith("signedContract_") ? "signedContractImage" : fn.startsWith("draftSignedContract_") ? "draftSignedContractImage"
                        : fn.startsWith("specialApply_") ? "specialApplyImage" : "initialPaymentImage";
            }
            imgs.add(obj("imageDataRelationId", db.nextId(), "imageUrl", s(f, "url"), "kind", k));
        }
        o.add("images", imgs);
    }

    /* the fields of a create or update form, for order type `type` */
    static JsonObject fill(Db db, StubServer.Req r, JsonObject o) {
        int type = i(o, "orderType");
        if (r.has("customerIds") || r.has("newIds")) o.addProperty("customerIds", r.has("newIds") ? r.p("newIds") : r.p("customerIds"));
        for (String k : new String[]{"depositDate", "signDate", "depict", "contractNo", "foreshowRegisterDate", "receiptDate"}) {
            if (r.p.containsKey(k)) o.addProperty(k, r.p(k));
        }
        for (String k : new String[]{"deposit", "finalSum", "channel", "payType", "bank", "businessLoanYear", "housingFundLoanYear"}) {
            if (r.p.containsKey(k)) o.addProperty(k, num(r.p(k)));
        }
        String predict = type == 1 ? "subscriptionDate" : "signContactDate";
        if (r.p.containsKey(predict)) o.addProperty("predictDate", r.p(predict));
        for (String k : new String[]{"pledgedNumber", "subscriptionNumber", "contractNum"}) if (r.has(k)) o.addProperty(NUM[type], r.p(k));
        if (r.has("customerInfo")) o.add("customerInfo", json(r.p("customerInfo")));
        if (r.p.containsKey("certificateClientInfo")) o.add("certificateClients", json(r.p("certificateClientInfo")));
        if (r.has("payPlans")) {
            JsonArray plans = json(r.p("payPlans")).getAsJsonArray();
            for (JsonElement e : plans) {
                JsonObject p = e.getAsJsonObject();
                if (i(p, "id") == 0) p.addProperty("id", db.nextId());
                p.addProperty("signedId", i(o, "orderId"));
            }
            o.add("payPlans", plans);
        }
        if (ids(o).isEmpty()) throw new StubServer.Fail(1, "请选择客户");
        if (r.has("aptId")) takeApt(db, o, r.i("aptId"));
        for (JsonElement e : array(o, "customerInfo")) {
            JsonObject b = e.getAsJsonObject();
            for (JsonObject c : customers(db, o)) {
                if (i(c, "customerId") == i(b, "customerId")) for (String k : new String[]{"credentialType", "credentialNo", "address", "postcode"}) {
                    if (b.has(k)) c.add(k, b.get(k));
                }
            }
        }
        return o;
    }

    static JsonObject create(Db db, StubServer.Req r, int type, int parentId) {
        int id = db.nextId();
        JsonObject o = obj("orderId", id, "orderType", type, "caseId", r.caseId, "brokerId", r.uid(),
                "ownerId", r.has("customerBlongToId") ? r.p("customerBlongToId") : r.uid(), NUM[type], new String[]{"", "RC", "RG", "HT"}[type] + id,
                "auditStatus", 2, "auditType", new int[]{0, 1, 4, 7}[type], "auditDate", now(), "createTime", now(), "shared", 0, "channel", 0);
        JsonObject parent = db.one("orders", "orderId", parentId);
        if (parent != null && i(parent, "orderType") == type - 1) {
            o.addProperty("parentId", parentId);
            o.addProperty("customerIds", s(parent, "customerIds"));
            if (i(parent, "aptId") != 0 && !r.has("aptId")) r.p.put("aptId", s(parent, "aptId"));
        }
        if (type > 1 && r.i("aptId") == 0) throw new StubServer.Fail(1, "请选择房间");
        fill(db, r, o);
        if (o.has("parentId")) parent.addProperty("childId", id);
        images(db, o, r, "imageFiles", type == 2 ? "subscriptionContractImage" : null);
        return db.add("orders", null, o);
    }

    static JsonObject exit(Db db, int orderId, int type) {
        JsonObject o = db.need("orders", "orderId", orderId);
        if (i(o, "orderType") != type || !active(o)) throw new StubServer.Fail(1, "该订单不能退");
        o.addProperty("auditStatus", 3);
        o.addProperty("auditType", new int[]{0, 3, 6, 9}[type]);
        o.addProperty("exitTime", now());
        freeApt(db, o);
        return o;
    }

    static JsonObject detail(Db db, JsonObject o) {
        int type = i(o, "orderType");
        JsonObject d = pick(o, "orderId", "orderType", "auditStatus", "auditType", "aptId", "room", "area", "surfacePrice", "bottomPrice", "deposit",
                "finalSum", "depict", "channel", "shared", "payType", "bank", "businessLoanYear", "housingFundLoanYear", "contractNo", NUM[type]);
        d.addProperty("signedBrokerName", Customers.userName(db, s(o, "brokerId")));
        d.addProperty("customerBlongToBrokerName", Customers.userName(db, s(o, "ownerId")));
        d.addProperty("auditDate", ms(s(o, "auditDate")));
        List<JsonObject> buyers = new ArrayList<>();
        Map<Integer, JsonObject> info = new HashMap<>();
        for (JsonElement e : array(o, "customerInfo")) info.put(i(e.getAsJsonObject(), "customerId"), e.getAsJsonObject());
        for (JsonObject c : customers(db, o)) {
            JsonObject b = pick(c, "phone", "gender", "channelFlag", "credentialType", "credentialNo", "address", "postcode", "customerDemandId");
            if (info.containsKey(i(c, "customerId"))) for (Map.Entry<String, JsonElement> e : info.get(i(c, "customerId")).entrySet()) b.add(e.getKey(), e.getValue());
            b.addProperty("id", i(c, "customerId"));
            b.addProperty("name", s(c, "customerName"));
            b.addProperty("customerDemandId", i(c, "customerDemandId"));
            b.addProperty("cruxInfo", Customers.crux(db, c));
            b.addProperty("customerType", 0);
            buyers.add(b);
        }
        d.add("customers", arr(buyers));
        for (String k : new String[]{"informContractImage", "subscriptionContractImage", "customerChannelImage", "signedContractImage",
                "draftSignedContractImage", "initialPaymentImage", "specialApplyImage", "oldCategoryImage"}) {
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement e : array(o, "images")) if (s(e.getAsJsonObject(), "kind").equals(k)) l.add(pick(e.getAsJsonObject(), "imageDataRelationId", "imageUrl"));
            d.add(k, arr(l));
        }
        JsonObject ch = child(db, o);
        String p = type == 1 ? "sub" : "sig";
        d.addProperty(type == 1 ? "subId" : "signId", ch == null ? 0 : i(ch, "orderId"));
        d.addProperty(p + "AuditType", ch == null ? 0 : i(ch, "auditType"));
        d.addProperty(p + "AuditStatus", ch == null ? 0 : i(ch, "auditStatus"));
        d.addProperty(p + "AuditFailComment", "");
        if (type == 1) {
            d.addProperty("signedDate", ms(s(o, "signDate")));
            d.addProperty("subscriptionDate", ms(s(o, "predictDate")));
        } else if (type == 2) {
            d.addProperty("signDate", ms(s(o, "signDate")));
            d.addProperty("depositDate", ms(s(o, "depositDate")));
            d.addProperty("signedDate", ms(s(o, "predictDate")));
            d.addProperty("enableUpSignContactDate", i(Property.params(db, i(o, "caseId")), "enableUpSignContactDate"));
        } else {
            d.addProperty("signedDate", ms(s(o, "signDate")));
            d.addProperty("foreshowRegisterDate", ms(s(o, "foreshowRegisterDate")));
            d.addProperty("receiptDate", ms(s(o, "receiptDate")));
            JsonObject sub = db.one("orders", "orderId", s(o, "parentId"));
            d.addProperty("subscriptionFinalSum", sub == null ? 0 : d(sub, "finalSum"));
            d.add("certificateClients", o.has("certificateClients") ? o.get("certificateClients") : new JsonArray());
            JsonArray plans = new JsonArray();
            for (JsonObject pl : plans(o)) {
                JsonObject x = pl.deepCopy();
                x.addProperty("realPayAnount", received(db, pl));
                plans.add(x);
            }
            d.add("payPlans", plans);
            d.add("imgUrls", arr(Collections.emptyList()));
            d.addProperty("receiveStatus", receiveStatus(db, o));
        }
        return d;
    }

    static JsonObject customerDetail(Db db, StubServer.Req r, int orderId) {
        JsonObject o = db.need("orders", "orderId", orderId);
        List<JsonObject> cs = customers(db, o);
        if (cs.isEmpty()) throw new StubServer.Fail(1, "订单没有客户");
        JsonObject d = Customers.detail(db, r, i(cs.get(0), "customerDemandId"));
        d.add("orderDetail", detail(db, o));
        return d;
    }

    static void routes(StubServer s) {
        Db db = s.db;
        s.on("GET", "/api/v1/app/orderPledgeds", r -> list(db, r, 1));
        s.on("GET", "/api/v1/app/orderSubscriptions", r -> list(db, r, 2));
        s.on("GET", "/api/v1/app/orderSubscriptions/byOrderIds", r -> list(db, r, 2));
        s.on("GET", "/api/v1/app/orderSigneds", r -> list(db, r, 3));
        s.on("GET", "/api/v1/app/orderSigneds/byOrderIds", r -> list(db, r, 3));
        s.on("POST", "/api/v1/app/orderPledgeds", r -> {
            if (d(r.body(), "deposit") <= 0) throw new StubServer.Fail(1, "请输入意向金");
            create(db, r, 1, 0);
            return "认筹成功";
        });
        s.on("PUT", "/api/v1/app/orderPledgeds/update", r -> { fill(db, r, db.need("orders", "orderId", r.p("id"))); return "修改成功"; });
        s.on("PUT", "/api/v1/app/orderPledgeds", r -> { exit(db, r.i("orderId"), 1); return null; });
        s.on("POST", "/api/v1/app/orderSubscriptions", r -> { create(db, r, 2, r.i("pledgedId")); return "认购成功"; });
        s.on("POST", "/api/v1/app/orderSubscriptions/update", r -> {
            JsonObject o = fill(db, r, db.need("orders", "orderId", r.p("id")));
            images(db, o, r, "imageFiles", "subscriptionContractImage");
            o.addProperty("auditStatus", 2);
            return "修改成功";
        });
        s.on("PUT", "/api/v1/app/orderSubscriptions/exit", r -> { exit(db, r.i("orderId"), 2); return "退房成功"; });
        s.on("PUT", "/api/v1/app/orderSubscriptions/{}/signContactDate", r -> {
            if (r.p("date").isEmpty()) throw new StubServer.Fail(1, "请选择日期");
            db.need("orders", "orderId", r.arg(0)).addProperty("predictDate", r.p("date"));
            return "修改成功";
        });
        s.on("POST", "/api/v1/app/orderSigneds", r -> obj("id", i(create(db, r, 3, r.i("subscriptionId")), "orderId")));
        s.on("POST", "/api/v1/app/orderSigneds/updateSigned", r -> {
            JsonObject o = fill(db, r, db.need("orders", "orderId", r.p("id")));
            images(db, o, r, "imageFiles", null);
            o.addProperty("auditStatus", 2);
            return obj("id", i(o, "orderId"));
        });
        s.on("PUT", "/api/v1/app/orderSigneds/{}/exit", r -> { exit(db, r.argi(0), 3); return "退房成功"; });
        s.on("POST", "/api/v1/app/orderSigneds/customers", r -> {
            JsonObject o = db.need("orders", "orderId", r.p("orderSignedId"));
            r.p.remove("existImageRelationIds");
            fill(db, r, o);
            images(db, o, r, "imageFiles", "specialApplyImage");
            o.addProperty("auditType", 8);
            return null;
        });
        s.on("POST", "/api/v1/app/orderSigneds/signedContract", r -> {
            JsonObject o = db.need("orders", "orderId", r.p("orderSignedId"));
            int before = array(o, "images").size();
            images(db, o, r, "signedContractImageFiles", "signedContractImage");
            List<JsonObject> l = new ArrayList<>();
            JsonArray imgs = array(o, "images");
            for (int k = before; k < imgs.size(); k++) l.add(pick(imgs.get(k).getAsJsonObject(), "imageDataRelationId", "imageUrl"));
            return l;
        });
        s.on("POST", "/api/v1/app/orderSigneds/updateSignSupplement", r -> {
            JsonObject o = db.need("orders", "orderId", r.p("orderId"));
            for (String k : new String[]{"contractNo", "foreshowRegisterDate", "receiptDate"}) o.addProperty(k, r.p(k));
            return "保存成功";
        });
        s.on("GET", "/api/v1/app/orderPledgeds/{}", r -> customerDetail(db, r, r.argi(0)));
        s.on("GET", "/api/v1/app/orderSubscriptions/{}", r -> customerDetail(db, r, r.argi(0)));
        s.on("GET", "/api/v1/app/orderSigneds/{}", r -> customerDetail(db, r, r.argi(0)));
        s.on("GET", "/api/v1/app/customer/getOrderDetail", r -> {
            JsonObject o = db.need("orders", "orderId", r.p("orderId"));
            if (i(o, "orderType") != r.i("orderType")) throw new StubServer.Fail(1, "订单类型不符");
            return detail(db, o);
        });
        s.on("GET", "/api/v1/app/sellparams", r -> Property.params(db, r.caseId).getAsJsonObject("sellParam"));
        s.on("GET", "/api/v1/caseBank/list/{}", r -> db.where("banks", "caseId", r.arg(0)));
        s.on("POST", "/api/v1/orderBackMoney/batchAddOrderBackMoney", r -> {
            JsonObject order = null;
            for (JsonElement e : r.json.getAsJsonArray()) {
                int planId = i(e.getAsJsonObject(), "payPlanId");
                order = db.where("orders", o -> plans(o).stream().anyMatch(p -> i(p, "id") == planId)).stream().findFirst().orElse(null);
                if (order == null) throw new StubServer.Fail(1, "付款计划不存在");
                JsonObject plan = plans(order).stream().filter(p -> i(p, "id") == planId).findFirst().get();
                for (JsonElement b : array(e.getAsJsonObject(), "orderBackMoneyList")) {
                    JsonObject m = b.getAsJsonObject();
                    if (d(m, "receiveMoney") <= 0) throw new StubServer.Fail(1, "回款金额必须大于0");
                    db.add("backMoney", "id", obj("payPlanId", planId, "planBatchNo", i(plan, "expectedBatchNo"), "batchNo", i(m, "batchNo"),
                            "backAmount", d(m, "receiveMoney"), "receiveDate", s(m, "receiveDate"), "contractNum", s(order, "contractNum"),
                            "planmoney", d(plan, "amount")));
                }
            }
            return obj("receiveStatus", order == null ? 1 : receiveStatus(db, order), "status", 1);
        });
        s.on("GET", "/api/v1/orderBackMoney/list", r -> {
            List<JsonObject> l = db.where("backMoney", "contractNum", r.p("contractNum"));
            for (JsonObject b : l) b.addProperty("noPayAmount", d(b, "planmoney") - l.stream().filter(x -> i(x, "payPlanId") == i(b, "payPlanId")).mapToDouble(x -> d(x, "backAmount")).sum());
            return obj("items", l);
        });
    }
}
