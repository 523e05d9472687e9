/* Stub backend: workbench and statistics, market prices, home page, articles, app centre, contacts, shares, messages. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.*;
import java.util.stream.Collectors;

import static stubserver.Db.*;

final class Content {
    private Content() {}

    static final String[] PERIOD = {"", "today", "thisWeek", "thisMonth"};
    static final String[] ORDER = {"", "Pledged", "Subscrition", "Signed"};
    static final Map<Integer, String> LABELS = new LinkedHashMap<>();

    static {
        LABELS.put(10, "系统消息");
        LABELS.put(11, "客户消息");
        LABELS.put(12, "逾期未签约提醒");
        LABELS.put(13, "逾期未回款提醒");
        LABELS.put(17, "客户动态");
    }

    static List<JsonObject> myOrders(Db db, StubServer.Req r) {
        return db.where("orders", o -> i(o, "caseId") == r.caseId && s(o, "brokerId").equals(r.uid()));
    }

    static List<JsonObject> myFollows(Db db, StubServer.Req r, long since) {
        return db.where("follows", f -> i(f, "caseId") == r.caseId && s(f, "brokerId").equals(r.uid()) && ms(s(f, "time")) >= since);
    }

    /* FollowOrderCountVo of today (1), this week (2) or this month (3) */
    static JsonObject period(Db db, StubServer.Req r, int p) {
        long since = since(p);
        JsonObject o = obj("call", 0, "toPeople", 0, "notCallAndToPeople", 0);
        for (JsonObject f : myFollows(db, r, since)) { String k = Customers.kind(i(f, "type")); o.addProperty(k, i(o, k) + 1); }
        for (int t = 1; t <= 3; t++) {
            final int type = t;
            List<JsonObject> l = myOrders(db, r).stream().filter(x -> i(x, "orderType") == type).collect(Collectors.toList());
            o.addProperty("order" + ORDER[t], l.stream().filter(x -> ms(s(x, "signDate")) >= since).count());
            o.addProperty("return" + ORDER[t], l.stream().filter(x -> ms(s(x, "exitTime")) >= since).count());
            o.addProperty(new String[]{"", "consignmentDoukeyCount", "consignmentSubCount", "consignmentSignCount"}[t],
                    l.stream().filter(x -> ms(s(x, "signDate")) >= since && i(x, "shared") == 1).count());
        }
        o.addProperty("scanCode", db.where("wxscans", w -> i(w, "caseId") == r.caseId && s(w, "brokerId").equals(r.uid())
                && ms(s(w, "createTime")) >= since).size());
        return o;
    }

    static String rate(long part, long whole) { return whole == 0 ? "0%" : Math.round(part * 100.0 / whole) + "%"; }

    static long monthStart(int offset) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(since(3));
        c.add(Calendar.MONTH, offset);
        return c.getTimeInMillis();
    }

    static List<JsonObject> regionCases(Db db, int id, int type) {
        return db.where("cases", c -> type == 4 ? i(c, "cityId") == id : type == 3 ? i(c, "districtId") == id : i(c, "caseId") == id);
    }

    /* deals of the seed plus the subscriptions stored here: {caseId, area, amount, date} */
    static List<JsonObject> deals(Db db, List<JsonObject> cases) {
        Set<Integer> ids = cases.stream().map(c -> i(c, "caseId")).collect(Collectors.toSet());
        List<JsonObject> l = db.where("deals", x -> ids.contains(i(x, "caseId")));
        for (JsonObject o : db.where("orders", o -> i(o, "orderType") == 2 && Orders.active(o) && ids.contains(i(o, "caseId")))) {
            l.add(obj("caseId", i(o, "caseId"), "area", d(o, "area"), "amount", d(o, "finalSum"), "date", s(o, "signDate")));
        }
        return l;
    }

    static List<JsonObject> in(List<JsonObject> deals, long from, long to) {
        return deals.stream().filter(x -> ms(s(x, "date")) >= from && ms(s(x, "date")) < to).collect(Collectors.toList());
    }

    static int avg(List<JsonObject> deals) {
        double area = deals.stream().mapToDouble(x -> d(x, "area")).sum();
        return area == 0 ? 0 : (int) Math.round(deals.stream().mapToDouble(x -> d(x, "amount")).sum() / area);
    }

    static double change(double now, double before) { return before == 0 ? 0 : Math.round((now - before) * 1000 / before) / 10.0; }

    static JsonObject priceDetail(Db db, int id, int type, String name) {
        List<JsonObject> deals = deals(db, regionCases(db, id, type));
        int now = avg(in(deals, monthStart(0), Long.MAX_VALUE)), before = avg(in(deals, monthStart(-1), monthStart(0)));
        return obj("id", id, "type", type, "name", name, "averagePrice", now, "monthOnMonthByPrice", change(now, before));
    }

    static List<JsonObject> subRegions(Db db, int id, int type) {
        List<JsonObject> l = new ArrayList<>();
        if (type == 4) for (JsonObject d : db.where("districts", "cityId", id)) l.add(priceDetail(db, i(d, "districtId"), 3, s(d, "districtName")));
        if (type == 3) for (JsonObject c : regionCases(db, id, 3)) l.add(priceDetail(db, i(c, "caseId"), 1, s(c, "caseName")));
        return l;
    }

    static String regionName(Db db, int id, int type) {
        return type == 4 ? s(db.one("cities", "cityId", id), "cityName") : type == 3 ? s(db.one("districts", "districtId", id), "districtName")
                : s(db.one("cases", "caseId", id), "caseName");
    }

    static JsonObject orderStat(Db db, int id, int type) {
        List<JsonObject> cases = regionCases(db, id, type);
        Set<Integer> ids = cases.stream().map(c -> i(c, "caseId")).collect(Collectors.toSet());
        List<JsonObject> deals = deals(db, cases);
        List<JsonObject> thisMonth = in(deals, monthStart(0), Long.MAX_VALUE), lastMonth = in(deals, monthStart(-1), monthStart(0));
        JsonArray trends = new JsonArray();
        for (int m = -5; m <= 0; m++) {
            List<JsonObject> l = in(deals, monthStart(m), monthStart(m + 1));
            trends.add(obj("month", day(monthStart(m)).substring(0, 7), "averagePrice", avg(l), "sellCount", l.size()));
        }
        List<JsonObject> ranked = cases.stream().map(c -> priceDetail(db, i(c, "caseId"), 1, s(c, "caseName")))
                .sorted(Comparator.comparingDouble(x -> -d(x, "monthOnMonthByPrice"))).collect(Collectors.toList());
        List<JsonObject> bottom = new ArrayList<>(ranked);
        Collections.reverse(bottom);
        List<JsonObject> follows = db.where("follows", f -> ids.contains(i(f, "caseId")) && ms(s(f, "time")) >= monthStart(0));
        long yesterday = since(1) - DAY;
        return obj("id", id, "type", type, "name", regionName(db, id, type),
                "thisMonthPrice", avg(thisMonth), "previousMonthPrice", avg(lastMonth), "monthOnMonthByPrice", change(avg(thisMonth), avg(lastMonth)),
                "previousSellCount", lastMonth.size(), "monthOnMonthByCount", change(thisMonth.size(), lastMonth.size()),
                "forSellCount", db.where("apartments", a -> ids.contains(i(a, "caseId")) && i(a, "satatus") == 1).size(),
                "yesterdaySellCount", in(deals, yesterday, since(1)).size(),
                "yesterdayNewCount", db.where("customers", c -> ids.contains(i(c, "caseId")) && ms(s(c, "createTime")) >= yesterday
                        && ms(s(c, "createTime")) < since(1)).size(),
                "thisMonthCallCount", follows.stream().filter(f -> i(f, "type") == 3).count(),
                "thisMonthVisitCount", follows.stream().filter(f -> i(f, "type") == 1).count(),
                "subPriceDetailsTitle", type == 4 ? "各区参考均价" : "各楼盘参考均价", "subPriceDetails", subRegions(db, id, type),
                "priceTrends", trends, "topCases", ranked.subList(0, Math.min(5, ranked.size())), "bottomCases", bottom.subList(0, Math.min(5, bottom.size())));
    }

    static List<JsonObject> messages(Db db, StubServer.Req r) {
        for (JsonObject c : Account.casesOf(db, r.user)) {
            for (int type = 12; type <= 13; type++) {
                final int t = type;
                String key = type + "-" + s(c, "caseId") + "-" + day(System.currentTimeMillis());
                List<Integer> ids = db.where("orders", o -> i(o, "caseId") == i(c, "caseId") && s(o, "brokerId").equals(r.uid())
                        && i(o, "orderType") == t - 10 && Orders.kind(db, o, t == 12 ? 5 : 6)).stream().map(o -> i(o, "orderId")).collect(Collectors.toList());
                if (ids.isEmpty() || db.one("messages", "remindKey", key) != null) continue;
                db.add("messages", "messageId", obj("userId", r.uid(), "messageType", type, "subMessageType", 0, "caseId", i(c, "caseId"),
                        "caseName", s(c, "caseName"), "title", LABELS.get(type), "summary", "您有" + ids.size() + "个订单" + LABELS.get(type).replace("提醒", ""),
                        "content", "", "contentType", 1, "orderIds", ids, "createTime", now(), "read", 0, "remindKey", key));
            }
        }
        List<JsonObject> l = db.where("messages", "userId", r.uid());
        l.sort((a, b) -> s(b, "createTime").compareTo(s(a, "createTime")));
        return l;
    }

    static void routes(StubServer s) {
        Db db = s.db;
        s.on("GET", "/api/v1/plat/workSpace", r -> {
            JsonObject c = db.need("cases", "caseId", r.caseId), u = r.user;
            JsonObject ws = obj("caseSaleInfo", Property.saleInfo(db, r.caseId),
                    "userCard", obj("userName", s(u, "userName"), "userHeadPortrait", s(u, "headerImg"), "caseName", s(c, "caseName"),
                            "url", s.url() + "/platform-h5/card?userId=" + r.uid() + "&caseId=" + r.caseId),
                    "activityApps", db.where("activities", "place", "workbench"));
            for (int p = 1; p <= 3; p++) ws.add(PERIOD[p], period(db, r, p));
            List<JsonObject> untraded = Customers.mine(db, r).stream().filter(x -> Orders.counts(db, x)[0] == 0).collect(Collectors.toList());
            String[] tips = {"", "visitForToday", "overtimeForFollow", "timeForRecycle", "newAllocated", "needFillData", "timeForVisit"};
            for (int t = 1; t <= 6; t++) { final int tp = t; ws.addProperty(tips[t], untraded.stream().filter(x -> Customers.tip(db, x, tp)).count()); }
            String[] urge = {"", "threeDaySubscription", "threeDaySign", "threeDayPay", "overdueSubscription", "overdueSign", "overduePay"};
            for (int t = 1; t <= 6; t++) {
                final int tp = t;
                ws.addProperty(urge[t], myOrders(db, r).stream().filter(o -> i(o, "orderType") == (tp - 1) % 3 + 1 && Orders.kind(db, o, tp)).count());
            }
            double sold = myOrders(db, r).stream().filter(o -> i(o, "orderType") == 3 && Orders.active(o) && ms(s(o, "signDate")) >= since(3))
                    .mapToDouble(o -> d(o, "finalSum")).sum() / 10000;
            Set<String> plans = new HashSet<>();
            for (JsonObject o : myOrders(db, r)) for (JsonObject p : Orders.plans(o)) plans.add(s(p, "id"));
            double back = db.where("backMoney", b -> plans.contains(s(b, "payPlanId")) && ms(s(b, "receiveDate")) >= since(3))
                    .stream().mapToDouble(b -> d(b, "backAmount")).sum() / 10000;
            JsonObject t = u.getAsJsonObject("targets");
            for (String k : new String[]{"saleTarget", "saleTargetThisMonth", "backTarget", "backTargetThisMonth"}) ws.add(k, t.get(k));
            ws.addProperty("goalCompleteRate", Math.round(sold * 100 / Math.max(1, d(t, "saleTargetThisMonth"))));
            ws.addProperty("payCompleteRate", Math.round(back * 100 / Math.max(1, d(t, "backTargetThisMonth"))));
            ws.addProperty("thisMonthName", (Calendar.getInstance().get(Calendar.MONTH) + 1) + "月");
            return ws;
        });
        s.on("GET", "/api/v1/plat/workSpace/saleStatistics", r -> {
            List<JsonObject> mine = Customers.mine(db, r);
            long call = mine.stream().filter(c -> Customers.count(db, c, "call") > 0).count();
            long visit = mine.stream().filter(c -> Customers.count(db, c, "toPeople") > 0).count();
            long callVisit = mine.stream().filter(c -> Customers.count(db, c, "call") > 0 && Customers.count(db, c, "toPeople") > 0).count();
            long[] n = new long[4];
            for (JsonObject c : mine) { int[] k = Orders.counts(db, c); for (int t = 1; t <= 3; t++) if (k[t] > 0) n[t]++; }
            JsonObject o = obj("customerConvertRate", obj("callToVisit", rate(callVisit, call), "visitToPledged", rate(n[1], visit),
                    "visitToSubscribe", rate(n[2], visit), "pledgedToSubscribe", rate(n[2], n[1]), "subscribeToSign", rate(n[3], n[2])));
            for (int p = 1; p <= 3; p++) o.add(PERIOD[p], period(db, r, p));
            return o;
        });
        s.on("GET", "/api/v1/plat/workSpace/yearGoalStat", r -> {
            Calendar y = Calendar.getInstance();
            y.setTimeInMillis(since(3));
            y.set(Calendar.MONTH, 0);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject city : db.list("cities")) {
                Set<Integer> ids = regionCases(db, i(city, "cityId"), 4).stream().map(c -> i(c, "caseId")).collect(Collectors.toSet());
                l.add(obj("subcompanyName", s(city, "cityName") + "分公司", "moneySum", db.where("orders", o -> i(o, "orderType") == 3 && Orders.active(o)
                        && ids.contains(i(o, "caseId")) && ms(s(o, "signDate")) >= y.getTimeInMillis()).stream().mapToDouble(o -> d(o, "finalSum")).sum()));
            }
            l.sort(Comparator.comparingDouble(x -> d(x, "moneySum")));
            return l;
        });
        s.on("GET", "/api/v1/app/brokers/levelCount", r -> {
            JsonObject o = new JsonObject();
            for (int lv = 1; lv <= 4; lv++) {
                final int level = lv;
                o.addProperty("level_" + "abcd".charAt(lv - 1), Customers.mine(db, r).stream().filter(c -> i(c, "intentionLevel") == level).count());
            }
            return o;
        });
        for (String what : new String[]{"phoneCallCount", "comeCount", "subscriptionCount", "signedCount"}) {
            s.on("GET", "/api/v1/app/brokers/" + what, r -> {
                List<JsonObject> l = new ArrayList<>();
                for (int k = 6; k >= 0; k--) {
                    long from = since(1) - k * DAY, to = from + DAY;
                    long n = what.startsWith("phone") || what.startsWith("come")
                            ? myFollows(db, r, from).stream().filter(f -> ms(s(f, "time")) < to && i(f, "type") == (what.startsWith("phone") ? 3 : 1)).count()
                            : myOrders(db, r).stream().filter(o -> i(o, "orderType") == (what.startsWith("sub") ? 2 : 3)
                            && ms(s(o, "signDate")) >= from && ms(s(o, "signDate")) < to).count();
                    String d = day(from);
                    l.add(obj("month", toInt(d.substring(5, 7)), "day", toInt(d.substring(8)), "count", n));
                }
                return l;
            });
        }
        s.on("GET", "/api/v1/plat/orderStat", r -> orderStat(db, r.i("id"), r.has("type") ? r.i("type") : 4));
        s.on("GET", "/api/v1/plat/orderStat/sub", r -> page(subRegions(db, r.i("id"), r.i("type")), r.i("page"), r.i("rows")));
        s.on("GET", "/api/v1/plat/cases", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject d : db.where("districts", "cityId", r.p("superId"))) {
                if (s(d, "districtName").contains(r.p("string"))) l.add(priceDetail(db, i(d, "districtId"), 3, s(d, "districtName")));
            }
            for (JsonObject c : regionCases(db, r.i("superId"), 4)) {
                if (s(c, "caseName").contains(r.p("string"))) l.add(priceDetail(db, i(c, "caseId"), 1, s(c, "caseName")));
            }
            return page(l, r.i("page"), r.i("rows"));
        });
        s.on("GET", "/api/v1/plat/main", r -> {
            int cityId = r.i("cityId") > 0 ? r.i("cityId") : i(db.one("cases", "caseId", r.caseId), "cityId");
            List<JsonObject> follows = db.where("follows", f -> s(f, "brokerId").equals(r.uid()) && i(f, "type") == 1);
            List<JsonObject> signed = db.where("orders", o -> s(o, "brokerId").equals(r.uid()) && i(o, "orderType") == 3 && Orders.active(o));
            Calendar y = Calendar.getInstance();
            y.setTimeInMillis(since(3));
            y.set(Calendar.MONTH, 0);
            long year = y.getTimeInMillis();
            JsonObject stat = orderStat(db, cityId, 4);
            return obj("recommendedEstateItems", db.where("recommends", x -> i(x, "cityId") == 0 || i(x, "cityId") == cityId),
                    "followCountVo", obj("comeCount", follows.stream().filter(f -> ms(s(f, "time")) >= since(3)).count(),
                            "signCount", signed.stream().filter(o -> ms(s(o, "signDate")) >= since(3)).count(),
                            "yearComeCount", follows.stream().filter(f -> ms(s(f, "time")) >= year).count(),
                            "yearSignCount", signed.stream().filter(o -> ms(s(o, "signDate")) >= year).count()),
                    "orderStatOverviewVo", obj("lastMonth", String.valueOf(toInt(day(monthStart(-1)).substring(5, 7))), "previousMonthPrice", stat.get("previousMonthPrice"),
                            "previousSellCount", stat.get("previousSellCount")),
                    "houseHelps", db.list("houseHelps"), "productList", db.list("tools"), "activityApps", db.where("activities", "place", "homeTop"),
                    "operateActivityApps", db.where("activities", "place", "home"),
                    "articleLists", db.where("articles", a -> s(a, "articleCityIds").isEmpty() || csv(s(a, "articleCityIds")).contains(String.valueOf(cityId))));
        });
        s.on("GET", "/api/v1/plat/article/getHouseArticleTypeList", r -> db.list("articleTypes"));
        s.on("GET", "/api/v1/plat/article/getHouseArticleList", r ->
                page(db.where("articles", "articleTypeId", r.p("articleTypeId")), r.i("page"), r.i("rows")));
        s.on("GET", "/api/v1/plat/article/getHouseArticleCollectList", r -> {
            Set<String> fav = db.where("favorites", "userId", r.uid()).stream().map(f -> s(f, "articleId")).collect(Collectors.toSet());
            return page(db.where("articles", a -> fav.contains(s(a, "articleId"))), r.i("page"), r.i("rows"));
        });
        s.on("PUT", "/api/v1/plat/article/collectAndPraiseArticle", r -> {
            JsonObject a = db.need("articles", "articleId", r.p("articleId"));
            boolean add = r.i("flag") != 2;
            if (r.i("type") == 1) {
                db.list("favorites").removeIf(f -> s(f, "userId").equals(r.uid()) && s(f, "articleId").equals(r.p("articleId")));
                if (add) db.add("favorites", null, obj("userId", r.uid(), "articleId", r.i("articleId")));
            } else {
                a.addProperty("goodNumber", Math.max(0, i(a, "goodNumber") + (add ? 1 : -1)));
            }
            return add ? "操作成功" : "已取消";
        });
        s.on("GET", "/api/v1/plat/application/getApplicationHomeList", r -> {
            JsonObject o = new JsonObject();
            for (int t = 1; t <= 3; t++) o.add(String.valueOf(t), arr(db.where("apps", "type", t)));
            return o;
        });
        s.on("GET", "/api/v1/plat/addressBook/getList", r -> page(db.where("users", u -> csv(s(u, "cases")).contains(String.valueOf(r.caseId))
                && !s(u, "userId").equals(r.uid()) && Customers.like(u, r.p("searchValue"), "userName", "phone"))
                .stream().map(u -> pick(u, "userName", "phone", "gender")).collect(Collectors.toList()), r.i("page"), r.i("rows")));
        s.on("POST", "/urm/v1/caseshare/add", r -> {
            db.add("shares", "id", pick(r.body(), "caseId", "workNo", "shareType", "status", "channel")).addProperty("createTime", now());
            return "ok";
        });
        s.on("GET", "/api/v1/messageRequests/hint", r -> obj("count", messages(db, r).stream().filter(m -> i(m, "read") == 0).count()));
        s.on("GET", "/api/v1/messageRequests/summaryByType", r -> {
            List<JsonObject> all = messages(db, r), l = new ArrayList<>();
            for (Map.Entry<Integer, String> e : LABELS.entrySet()) {
                List<JsonObject> m = all.stream().filter(x -> i(x, "messageType") == e.getKey()).collect(Collectors.toList());
                if (m.isEmpty()) continue;
                l.add(obj("messageType", e.getKey(), "label", e.getValue(), "lastMessageSummary", s(m.get(0), "summary"),
                        "lastMessageCreateTime", s(m.get(0), "createTime"), "lastMessageId", i(m.get(0), "messageId"),
                        "unreadMessageCount", m.stream().filter(x -> i(x, "read") == 0).count()));
            }
            return l;
        });
        s.on("PUT", "/api/v1/messageRequests/confirmMessages", r -> {
            for (JsonObject m : messages(db, r)) if (i(m, "messageType") == r.i("messageType")) m.addProperty("read", 1);
            return "ok";
        });
        s.on("GET", "/api/v1/messageRequests/byAppAccount", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : messages(db, r)) {
                if (i(m, "messageType") != r.i("messageType")) continue;
                JsonObject o = pick(m, "messageId", "messageType", "subMessageType", "caseId", "caseName", "title", "summary", "content",
                        "contentType", "coverImageUrl", "processId", "orderIds");
                o.addProperty("messageCreateTime", s(m, "createTime"));
                o.addProperty("timestamp", String.valueOf(ms(s(m, "createTime"))));
                if (!o.has("orderIds")) o.add("orderIds", new JsonArray());
                l.add(o);
            }
            return l.isEmpty() ? null : page(l, r.i("page"), r.i("rows"));
        });
    }
}
