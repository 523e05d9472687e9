/* Stub backend: customers (one record per demand in a case), follow-ups, questionnaires, ownership, library. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.*;
import java.util.stream.Collectors;

import static stubserver.Db.*;

final class Customers {
    private Customers() {}

    static final String[] EDITABLE = {"customerName", "gender", "phone", "phone2", "intentionLevel", "note", "families", "isOversea", "age",
            "intentionProduct", "source", "channelFlag", "channelId", "credentialType", "credentialNo", "address", "postcode"};

    static final Set<String> NUMERIC = new HashSet<>(Arrays.asList("gender", "intentionLevel", "isOversea", "age", "intentionProduct",
            "source", "channelFlag", "channelId", "credentialType"));

    static void set(JsonObject c, StubServer.Req r) {
        for (String k : EDITABLE) {
            if (r.p.containsKey(k)) c.add(k, tree(NUMERIC.contains(k) ? (Object) r.i(k) : r.p(k)));
        }
    }

    static String userName(Db db, String userId) { return s(db.one("users", "userId", userId), "userName"); }

    static List<JsonObject> mine(Db db, StubServer.Req r) {
        return db.where("customers", c -> i(c, "caseId") == r.caseId && s(c, "brokerId").equals(r.uid()) && i(c, "invalid") == 0);
    }

    static JsonObject demand(Db db, int demandId) { return db.need("customers", "customerDemandId", demandId); }

    static List<JsonObject> follows(Db db, JsonObject c) {
        List<JsonObject> l = db.where("follows", "customerDemandId", s(c, "customerDemandId"));
        l.sort((a, b) -> s(b, "time").compareTo(s(a, "time")));
        return l;
    }

    /* follow-up type 3 is a call, 1 a visit, the others return visits */
    static String kind(int type) { return type == 3 ? "call" : type == 1 ? "toPeople" : "notCallAndToPeople"; }

    static int count(Db db, JsonObject c, String kind) {
        int n = (int) follows(db, c).stream().filter(f -> kind(i(f, "type")).equals(kind)).count();
        return kind.equals("toPeople") && i(c, "source") == 2 ? n + 1 : n;
    }

    static List<JsonObject> questions(Db db, int caseId, int productId) {
        return db.where("questions", q -> i(q, "caseId") == caseId && (i(q, "productId") == 0 || i(q, "productId") == productId));
    }

    static List<JsonObject> questions(Db db, JsonObject c) { return questions(db, i(c, "caseId"), i(c, "intentionProduct")); }

    static List<JsonObject> answers(Db db, JsonObject c) { return db.where("answers", "customerDemandId", s(c, "customerDemandId")); }

    /* answered key questions / all key questions */
    static int[] keys(Db db, JsonObject c) {
        Set<String> answered = answers(db, c).stream().map(a -> s(a, "questionId")).collect(Collectors.toSet());
        int total = 0, done = 0;
        for (JsonObject q : questions(db, c)) {
            if (q.get("isKey").getAsBoolean()) { total++; if (answered.contains(s(q, "questionId"))) done++; }
        }
        return new int[]{done, total};
    }

    static String crux(Db db, JsonObject c) { int[] k = keys(db, c); return k[0] + "/" + k[1]; }

    static long lastContact(JsonObject c) { return ms(s(c, s(c, "lastcontactTime").isEmpty() ? "createTime" : "lastcontactTime")); }

    static int idle(JsonObject c) { return (int) ((System.currentTimeMillis() - lastContact(c)) / DAY); }

    static boolean tip(Db db, JsonObject c, int type) {
        JsonObject p = Property.params(db, i(c, "caseId"));
        int idle = idle(c), follow = i(p, "followDays"), protect = i(p, "protectDays");
        switch (type) {
            case 1: return idle == follow;
            case 2: return idle > follow;
            case 3: return protect - idle >= 0 && protect - idle <= 3;
            case 4: return i(c, "processId") != 0 && ms(s(c, "allocateTime")) >= lastContact(c);
            case 5: int[] k = keys(db, c); return k[0] < k[1];
            case 6: return idle < follow && idle >= follow - 3;
            default: return true;
        }
    }

    static void put(JsonObject o, String k, Object v) { o.add(k, tree(v)); }

    static JsonObject item(Db db, JsonObject c) {
        JsonObject o = pick(c, "customerId", "customerDemandId", "customerName", "phone", "phone2", "gender", "intentionLevel", "source",
                "note", "attention", "caseId", "age", "lastcontactTime", "followContent", "isOversea");
        int[] n = Orders.counts(db, c);
        put(o, "pledgedCount", n[1]);
        put(o, "subscriptionCount", n[2]);
        put(o, "signCount", n[3]);
        put(o, "transactionFlag", n[0] > 0 ? 2 : 1);
        put(o, "relationship", n[0] > 0 ? 1 : 0);
        put(o, "cruxInfo", crux(db, c));
        put(o, "protectionPeriod", String.valueOf(Math.max(0, i(Property.params(db, i(c, "caseId")), "protectDays") - idle(c))));
        int visits = count(db, c, "toPeople");
        put(o, "followStatus", Math.min(visits, 2));
        put(o, "userId", s(c, "brokerId"));
        put(o, "brokerName", userName(db, s(c, "brokerId")));
        return o;
    }

    static boolean like(JsonObject c, String text, String... keys) {
        if (text.isEmpty()) return true;
        for (String k : keys) if (s(c, k).contains(text)) return true;
        return false;
    }

    /* CustomerData of the given customers, filtered by what the list screens send */
    static JsonObject customerData(Db db, StubServer.Req r, List<JsonObject> base) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : base) {
            JsonObject it = item(db, c);
            if (r.has("transactionFlag") && i(it, "transactionFlag") != r.i("transactionFlag")) continue;
            if (r.i("isOversea") == 1 && i(c, "isOversea") != 1) continue;
            if (r.i("source") != 0 && i(c, "source") != r.i("source")) continue;
            if (r.i("age") != 0 && i(c, "age") != r.i("age")) continue;
            if (r.i("followStatus") != 0 && i(it, "followStatus") != r.i("followStatus")) continue;
            if (r.i("followTipsType") != 0 && !tip(db, c, r.i("followTipsType"))) continue;
            if (r.i("processId") != 0 && i(c, "processId") != r.i("processId")) continue;
            if (!like(c, r.p("searchFiled"), "customerName", "phone", "phone2")) continue;
            l.add(it);
        }
        l.sort((a, b) -> Long.compare(lastContact(b), lastContact(a)));
        JsonObject att = obj("myall", l.size(), "attention", l.stream().filter(x -> i(x, "attention") == 1).count());
        for (int lv = 1; lv <= 4; lv++) {
            final int level = lv;
            att.addProperty("level" + "abcd".charAt(lv - 1), l.stream().filter(x -> i(x, "intentionLevel") == level).count());
        }
        int level = r.has("customerLevel") ? r.i("customerLevel") : r.i("intentionLevel");
        if (level == 5) l.removeIf(x -> i(x, "attention") != 1);
        else if (level != 0) l.removeIf(x -> i(x, "intentionLevel") != level);
        return obj("list", page(l, r.i("page"), r.i("rows")), "attention", att);
    }

    static JsonObject appVo(JsonObject c) {
        JsonObject o = pick(c, "customerId", "customerDemandId", "caseId", "customerName", "gender", "phone", "phone2", "intentionLevel",
                "intentionProduct", "note", "families", "isOversea", "source", "channelFlag", "channelId", "attention", "age", "headerImg");
        put(o, "userId", s(c, "brokerId"));
        return o;
    }

    static void saveAnswers(Db db, int demandId, JsonElement feed) {
        if (feed == null || feed.isJsonNull()) return;
        if (feed.isJsonPrimitive()) feed = new com.google.gson.JsonParser().parse(feed.getAsString());
        db.list("answers").removeIf(a -> i(a, "customerDemandId") == demandId);
        for (JsonElement e : feed.getAsJsonArray()) {
            JsonObject a = pick(e.getAsJsonObject(), "questionId", "opinionId", "answer");
            put(a, "customerDemandId", demandId);
            db.add("answers", null, a);
        }
    }

    static JsonObject keyResult(Db db, JsonObject c) {
        int[] k = keys(db, c);
        return obj("isKeyAnswerNum", k[0], "isKeyNum", k[1]);
    }

    /* a new demand of a (new or known) person in the current case, owned by the caller */
    static JsonObject create(Db db, StubServer.Req r, int customerId) {
        if (r.p("customerName").isEmpty() || r.p("phone").isEmpty()) throw new StubServer.Fail(1, "客户姓名和电话不能为空");
        int cid = customerId;
        if (!db.where("customers", c -> i(c, "caseId") == r.caseId && (s(c, "phone").equals(r.p("phone")) || i(c, "customerId") == cid)).isEmpty()) {
            throw new StubServer.Fail(1, "该客户已存在于本案场");
        }
        JsonObject c = obj("customerId", customerId != 0 ? customerId : db.nextId(), "customerDemandId", db.nextId(), "caseId", r.caseId,
                "brokerId", r.uid(), "createTime", now(), "attention", 0, "images", r.files("notarizeInvoicesImageFile"));
        set(c, r);
        if (r.has("openid")) c.addProperty("openid", r.p("openid"));
        db.add("customers", null, c);
        if (r.has("feedList")) saveAnswers(db, i(c, "customerDemandId"), tree(r.p("feedList")));
        if (r.i("scanCutomer") == 1) {
            JsonObject lead = db.one("leads", "userId", r.p("urmuserId"));
            if (lead != null) lead.addProperty("done", 1);
        }
        return appVo(c);
    }

    static void update(Db db, StubServer.Req r) {
        set(demand(db, r.i("customerDemandId")), r);
    }

    static JsonObject detail(Db db, StubServer.Req r, int demandId) {
        JsonObject c = demand(db, demandId);
        JsonObject it = item(db, c);
        JsonObject info = pick(c, "attention", "caseId", "customerDemandId", "customerId", "gender", "intentionLevel", "phone", "source",
                "intentionProduct", "credentialType", "credentialNo", "postcode", "address", "channelFlag", "headPortrait");
        put(info, "name", s(c, "customerName"));
        put(info, "description", s(c, "note"));
        put(info, "keyInfo", crux(db, c));
        put(info, "followStatus", it.get("followStatus"));
        put(info, "relationship", it.get("relationship"));
        put(info, "workNo", s(c, "brokerId"));
        put(info, "updateFlag", s(c, "brokerId").equals(r.uid()) ? 0 : 1);
        for (String k : new String[]{"call", "toPeople", "notCallAndToPeople"}) put(info, k, count(db, c, k));
        JsonArray level = new JsonArray(), features = new JsonArray();
        List<JsonObject> ans = answers(db, c);
        for (JsonObject q : questions(db, c)) {
            List<String> a = new ArrayList<>();
            for (JsonObject x : ans) {
                if (i(x, "questionId") != i(q, "questionId")) continue;
                String text = s(x, "answer");
                for (JsonElement op : array(q, "opinionList")) {
                    if (s(op.getAsJsonObject(), "id").equals(s(x, "opinionId"))) text = s(op.getAsJsonObject(), "opinionContent");
                }
                a.add(text);
            }
            ("feature".equals(s(q, "questionCategory")) ? features : level).add(obj("questionDesc", s(q, "questionDesc"), "answers", a));
        }
        List<JsonObject> contacts = new ArrayList<>();
        for (JsonObject f : follows(db, c)) {
            contacts.add(obj("fillDate", s(f, "time").substring(0, 16), "type", i(f, "type"), "content", s(f, "content"),
                    "brokerId", userName(db, s(f, "brokerId"))));
        }
        return obj("custInfo", info, "custLevel", level, "custFeatures", features, "custContact", contacts);
    }

    static JsonObject ascription(Db db, StubServer.Req r, String phone) {
        List<JsonObject> all = db.where("customers", c -> s(c, "phone").equals(phone) || s(c, "phone2").equals(phone));
        JsonObject here = all.stream().filter(c -> i(c, "caseId") == r.caseId).findFirst().orElse(null);
        if (all.isEmpty()) return obj("type", 0, "transctionStatus", "0", "phone", phone);
        JsonObject c = here != null ? here : all.get(0);
        JsonObject o = pick(c, "customerId", "customerDemandId", "customerName", "phone", "gender", "source", "caseId", "brokerId", "intentionLevel");
        put(o, "brokerName", userName(db, s(c, "brokerId")));
        put(o, "createDate", s(c, "createTime"));
        put(o, "transctionStatus", String.valueOf(Orders.counts(db, c)[0] > 0 ? 2 : 1));
        int type = here == null ? 2 : i(c, "invalid") == 1 ? 5 : s(c, "brokerId").isEmpty() ? 4 : s(c, "brokerId").equals(r.uid()) ? 1 : 3;
        put(o, "type", type);
        List<JsonObject> cases = new ArrayList<>();
        for (JsonObject x : all) {
            cases.add(obj("caseName", s(db.one("cases", "caseId", s(x, "caseId")), "caseName"), "followStatus", item(db, x).get("followStatus")));
        }
        put(o, "caseVo", cases);
        return o;
    }

    /* an answer's text: as stored, or else the chosen option's content */
    static String answerText(JsonObject q, JsonObject a) {
        for (JsonElement op : array(q, "opinionList")) {
            if (s(a, "answer").isEmpty() && s(op.getAsJsonObject(), "id").equals(s(a, "opinionId"))) return s(op.getAsJsonObject(), "opinionContent");
        }
        return s(a, "answer");
    }

    static JsonObject questionList(Db db, List<JsonObject> qs, List<JsonObject> ans) {
        if (qs.isEmpty()) return null;
        JsonArray demand = new JsonArray(), feature = new JsonArray();
        for (JsonObject q : qs) {
            JsonObject o = q.deepCopy();
            o.add("feedList", arr(ans.stream().filter(a -> i(a, "questionId") == i(q, "questionId"))
                    .map(a -> obj("questionId", i(a, "questionId"), "opinionId", i(a, "opinionId"), "answer", answerText(q, a))).collect(Collectors.toList())));
            ("feature".equals(s(q, "questionCategory")) ? feature : demand).add(o);
        }
        return obj("demand", demand, "feature", feature);
    }

    static void routes(StubServer s) {
        Db db = s.db;
        s.on("GET", "/api/v1/app/customer/checkPhone/{}", r -> {
            if (!db.where("customers", c -> s(c, "phone").equals(r.arg(0)) || s(c, "phone2").equals(r.arg(0))).isEmpty()) {
                throw new StubServer.Fail(1, "该客户已存在");
            }
            return "ok";
        });
        s.on("GET", "/api/v1/app/customer/getCaseDataList", r -> obj(
                "typeList", db.where("products", "caseId", r.caseId).stream().map(p -> pick(p, "productId", "productName")).collect(Collectors.toList()),
                "channelList", db.where("channels", "caseId", r.caseId)));
        s.on("GET", "/api/v1/app/customer/getProductType", r -> obj("typeList", db.where("products", "caseId", r.caseId)));
        s.on("POST", "/api/v1/app/customer/addCustomer", r -> create(db, r, 0));
        s.on("POST", "/api/v1/app/customer/addCustAndFeedBack", r -> create(db, r, 0));
        s.on("POST", "/api/v1/app/customer/introduceCustomer", r -> create(db, r, r.i("customerId")));
        s.on("POST", "/api/v1/app/customer/importCustWithFeedBack", r -> create(db, r, r.i("customerId")));
        s.on("GET", "/api/v1/app/customer/getCustomerInfo", r -> {
            List<JsonObject> l = db.where("customers", "customerId", r.p("customerId"));
            return l.stream().filter(c -> s(c, "caseId").equals(r.p("caseId"))).findFirst().map(Customers::appVo)
                    .orElse(l.isEmpty() ? null : appVo(l.get(0)));
        });
        s.on("GET", "/api/v1/app/customer/getCustomer", r -> {
            List<JsonObject> l = db.where("customers", "customerId", r.p("customerId"));
            return appVo(l.stream().filter(c -> i(c, "caseId") == r.caseId).findFirst().orElse(l.isEmpty() ? null : l.get(0)));
        });
        s.on("PUT", "/api/v1/app/customer/editInfo", r -> {
            update(db, r);
            saveAnswers(db, r.i("customerDemandId"), r.body().get("feedList"));
            return keyResult(db, demand(db, r.i("customerDemandId")));
        });
        s.on("PUT", "/api/v1/app/customer/updateCustomer", r -> { update(db, r); return null; });
        s.on("GET", "/api/v1/app/customer/customerList", r -> customerData(db, r, mine(db, r)));
        s.on("GET", "/api/v1/app/customer/transaction", r -> customerData(db, r, mine(db, r)));
        s.on("GET", "/api/v1/app/customer/searchCustomerList", r -> customerData(db, r, mine(db, r)).get("list"));
        s.on("GET", "/api/v1/app/customer/searchCustomer", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : mine(db, r)) {
                int[] k = keys(db, c);
                if (!like(c, r.p("searchValue"), "customerName", "phone", "phone2") || r.i("isRequireInfoComplete") == 1 && k[0] < k[1]) continue;
                JsonObject o = pick(c, "customerId", "customerName", "phone", "gender", "channelFlag", "credentialType", "credentialNo", "address", "postcode");
                put(o, "name", s(c, "customerName"));
                put(o, "intentionLevel", s(c, "intentionLevel"));
                put(o, "demandId", i(c, "customerDemandId"));
                put(o, "cruxInfo", crux(db, c));
                put(o, "customerType", 0);
                l.add(o);
            }
            return page(l, r.i("page"), r.i("rows"));
        });
        s.on("GET", "/api/v1/app/customer/attention", r -> {
            for (JsonObject c : db.where("customers", "customerId", r.p("customerId"))) {
                if (i(c, "caseId") == r.caseId) c.addProperty("attention", r.i("attention"));
            }
            return r.i("attention") == 1 ? "关注成功" : "取消关注成功";
        });
        s.on("GET", "/api/v1/app/customer/ascriptionSearch/{}", r -> ascription(db, r, r.arg(0)));
        s.on("GET", "/api/v1/Customer/isUrmCustomer", r -> {
            JsonObject c = db.one("customers", "customerId", r.p("customerId"));
            return c == null ? 0 : i(c, "urm");
        });
        s.on("GET", "/api/v1/app/customer/notTrade/{}/{}", r -> detail(db, r, r.argi(1)));
        s.on("GET", "/api/v1/app/customer/getTransactioned", r -> {
            JsonObject d = detail(db, r, r.i("customerDemandId"));
            List<JsonObject> orders = new ArrayList<>();
            for (JsonObject o : Orders.of(db, demand(db, r.i("customerDemandId")))) {
                orders.add(obj("orderType", i(o, "orderType"), "orderId", i(o, "orderId"), "signDate", s(o, "signDate"), "auditStatus", i(o, "auditStatus")));
            }
            d.add("orderInfo", arr(orders));
            return d;
        });
        s.on("GET", "/api/v1/customer/bases", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : db.list("customers")) {
                if (!like(c, r.p("phoneOrName"), "customerName", "phone")) continue;
                JsonObject d = detail(db, r, i(c, "customerDemandId"));
                JsonArray infos = d.getAsJsonArray("custLevel");
                infos.addAll(d.getAsJsonArray("custFeatures"));
                while (infos.size() < 3) infos.add(obj("questionDesc", "", "answers", new JsonArray()));
                int[] n = Orders.counts(db, c);
                JsonObject o = obj("name", s(c, "customerName"), "phone", s(c, "phone"), "appQuestionInfos", infos,
                        "caseName", s(db.one("cases", "caseId", s(c, "caseId")), "caseName"), "clinch", n[0] > 0 ? 1 : 0,
                        "pledged", n[1], "subscription", n[2], "signed", n[3], "customerDemandId", i(c, "customerDemandId"));
                for (String k : new String[]{"call", "toPeople"}) put(o, k, count(db, c, k));
                l.add(o);
            }
            return page(l, r.i("page"), r.i("rows"));
        });
        s.on("POST", "/api/v1/customer/pull", r -> {
            for (String id : csv(r.p("customerDemandIds"))) {
                JsonObject c = demand(db, toInt(id));
                StubServer.Req q = s.new Req();
                q.user = r.user;
                q.caseId = r.caseId;
                for (String k : EDITABLE) q.p.put(k, s(c, k));
                create(db, q, i(c, "customerId"));
            }
            return "引入成功";
        });
        s.on("GET", "/api/v1/app/customer/getFollowList", r -> {
            long since = since(r.i("dateType"));
            String kind = r.i("followType") == 1 ? "call" : r.i("followType") == 2 ? "toPeople" : r.i("followType") == 3 ? "notCallAndToPeople" : "";
            List<JsonObject> l = mine(db, r).stream().filter(c -> follows(db, c).stream().anyMatch(f ->
                    ms(s(f, "time")) >= since && (kind.isEmpty() || kind(i(f, "type")).equals(kind)))).collect(Collectors.toList());
            return customerData(db, r, l);
        });
        s.on("POST", "/api/v1/customerFollow", r -> {
            JsonObject c = demand(db, r.i("customerDemandId"));
            if (r.i("type") == 0) throw new StubServer.Fail(1, "请选择跟进方式");
            JsonObject f = db.add("follows", "id", obj("customerId", i(c, "customerId"), "customerDemandId", i(c, "customerDemandId"),
                    "caseId", i(c, "caseId"), "brokerId", r.uid(), "type", r.i("type"), "content", r.p("content"), "time", now()));
            if (r.i("level") > 0) c.addProperty("intentionLevel", r.i("level"));
            if (r.i("intentionProduct") > 0) c.addProperty("intentionProduct", r.i("intentionProduct"));
            c.addProperty("lastcontactTime", s(f, "time"));
            c.addProperty("followContent", r.p("content"));
            return obj("fillDate", s(f, "time").substring(0, 16), "type", r.i("type"), "content", r.p("content"), "brokerId", userName(db, r.uid()));
        });
        s.on("GET", "/api/v1/app/question/product/{}", r -> {
            JsonObject p = db.need("products", "productId", r.arg(0));
            return questionList(db, questions(db, i(p, "caseId"), i(p, "productId")), Collections.emptyList());
        });
        s.on("GET", "/api/v1/app/question/opinion/{}", r -> {
            JsonObject c = demand(db, r.argi(0));
            return questionList(db, questions(db, c), answers(db, c));
        });
        s.on("GET", "/api/v1/app/question/{}", r -> {
            JsonObject c = demand(db, r.argi(0));
            return questionList(db, questions(db, c), answers(db, c));
        });
        /* 历史问卷 H5 (QuestionHistoryActivity): FieldId = customerId, BuyerId = caseId */
        s.open("GET", "/h5/historyquestion.html", r -> {
            JsonObject c = db.where("customers", "customerId", r.p("FieldId")).stream().filter(x -> s(x, "caseId").equals(r.p("BuyerId")))
                    .findFirst().orElseThrow(() -> new StubServer.Fail(1, "记录不存在"));
            StringBuilder html = new StringBuilder("<html><head><title>历史问卷</title></head><body><h3>" + s(c, "customerName") + "</h3>");
            for (JsonObject q : questions(db, c)) {
                List<String> a = answers(db, c).stream().filter(x -> i(x, "questionId") == i(q, "questionId")).map(x -> answerText(q, x)).collect(Collectors.toList());
                html.append("<p>").append(s(q, "questionDesc")).append("：").append(a.isEmpty() ? "未填写" : String.join(",", a)).append("</p>");
            }
            return new StubServer.Page(html.append("</body></html>").toString());
        });
        s.on("POST", "/api/v1/app/feedback", r -> {
            JsonObject c = demand(db, r.i("customerDemandId"));
            saveAnswers(db, r.i("customerDemandId"), r.body().get("feedList"));
            return keyResult(db, c);
        });
    }
}
