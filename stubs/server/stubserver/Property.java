/* Stub backend: cities, cases (estates) and their parameters, buildings, units, apartments and stock analysis. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.*;
import java.util.stream.Collectors;

import static stubserver.Db.*;

final class Property {
    private Property() {}

    static final int[] AREAS = {0, 50, 70, 90, 110, 130, 150, 200, 100000};
    static final String[] TAGS = {"刚需精选", "改善房", "地铁沿线", "高绿化率", "学区房"};

    static JsonObject params(Db db, int caseId) {
        JsonObject c = db.one("cases", "caseId", caseId);
        return c == null ? db.list("cases").get(0).getAsJsonObject("params") : c.getAsJsonObject("params");
    }

    static JsonObject item(JsonObject c) {
        return pick(c, "caseId", "caseName", "caseAddress", "minArea", "maxArea", "avgPrice", "favorable", "houseImg", "labels", "houseInfo",
                "interest", "cityId");
    }

    static boolean matches(JsonObject c, StubServer.Req r) {
        if (r.has("cityId") && r.i("cityId") > 0 && i(c, "cityId") != r.i("cityId")) return false;
        if (r.has("districtId") && i(c, "districtId") != r.i("districtId")) return false;
        if (!s(c, "caseName").contains(r.p("caseName"))) return false;
        if (r.i("houseType") != 0 && i(c, "houseType") != r.i("houseType")) return false;
        double low = d(c, "minArea") * d(c, "avgPrice") / 10000, high = d(c, "maxArea") * d(c, "avgPrice") / 10000;
        if (r.has("endMoney") && (high < r.i("startMoney") || low > r.i("endMoney"))) return false;
        if (r.has("houseInfo") && Collections.disjoint(csv(r.p("houseInfo")), csv(s(c, "rooms")))) return false;
        if (r.has("houseArea") && csv(r.p("houseArea")).stream().noneMatch(a -> {
            int k = toInt(a);
            return k >= 1 && k <= 8 && d(c, "maxArea") >= AREAS[k - 1] && d(c, "minArea") < AREAS[k];
        })) return false;
        if (r.has("label") && csv(r.p("label")).stream().anyMatch(t -> toInt(t) < 1 || toInt(t) > 5 || !s(c, "labels").contains(TAGS[toInt(t) - 1]))) return false;
        return !r.has("interest") || s(c, "interest").equals(r.p("interest"));
    }

    static List<JsonObject> apts(Db db, String key, Object id) { return db.where("apartments", key, id); }

    static JsonObject counts(List<JsonObject> apts) {
        int[] n = new int[3];
        for (JsonObject a : apts) n[i(a, "satatus")]++;
        int all = Math.max(1, apts.size());
        return obj("soldCount", n[0], "notSoldCount", n[1], "notOpenCount", n[2],
                "soldPercentage", n[0] * 100 / all, "notSoldPercentage", n[1] * 100 / all, "notOpenPercentage", n[2] * 100 / all);
    }

    static JsonObject apartmentBean(Db db, int unitId) {
        List<JsonObject> l = apts(db, "unitId", unitId);
        JsonObject o = counts(l);
        Map<String, List<JsonObject>> floors = new TreeMap<>(Comparator.comparing((String k) -> toInt(k)).reversed());
        for (JsonObject a : l) floors.computeIfAbsent(s(a, "floor"), k -> new ArrayList<>()).add(a);
        JsonArray fl = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> e : floors.entrySet()) {
            boolean closed = e.getValue().stream().allMatch(a -> i(a, "satatus") == 2);
            fl.add(obj("floor", e.getKey() + "层", "status", closed ? 2 : 1, "aptInfos", e.getValue().stream()
                    .map(a -> pick(a, "aptId", "satatus", "area", "surfacePrice", "bottomPrice", "fullName", "roomNumber")).collect(Collectors.toList())));
        }
        o.add("floors", fl);
        return o;
    }

    static JsonObject saleInfo(Db db, int caseId) {
        JsonObject c = db.need("cases", "caseId", caseId), n = counts(apts(db, "caseId", caseId));
        return obj("caseId", caseId, "caseName", s(c, "caseName"), "avgPrice", d(c, "avgPrice"), "caseImg", s(c, "houseImg"),
                "allCount", i(n, "soldCount") + i(n, "notSoldCount") + i(n, "notOpenCount"), "saleCount", n.get("notSoldCount"), "soldCount", n.get("soldCount"));
    }

    static void routes(StubServer s) {
        Db db = s.db;
        s.on("GET", "/api/v1/address/city", r -> db.list("cities"));
        s.on("GET", "/api/v1/address/district", r -> db.where("districts", "cityId", r.p("cityId")));
        s.on("GET", "/api/v1/app/case", r -> page(db.list("cases").stream().filter(c -> matches(c, r)).map(Property::item)
                .collect(Collectors.toList()), r.i("page"), r.i("rows")));
        s.on("GET", "/api/v1/plat/houseCase/getRecommended", r -> {
            List<String> ids = csv(r.p("recommendProjectIds"));
            return page(db.where("cases", c -> ids.contains(s(c, "caseId"))).stream().map(Property::item).collect(Collectors.toList()),
                    r.i("page"), r.i("rows"));
        });
        s.on("GET", "/v1/app/case/getRecommend", r -> {
            JsonObject c = db.need("cases", "caseId", r.p("caseId"));
            List<JsonObject> others = db.where("cases", x -> x != c && i(x, "cityId") == i(c, "cityId"));
            return obj("recommend", others.stream().map(Property::item).collect(Collectors.toList()),
                    "samePrice", others.stream().filter(x -> Math.abs(d(x, "avgPrice") - d(c, "avgPrice")) <= d(c, "avgPrice") * 0.2)
                            .map(Property::item).collect(Collectors.toList()),
                    "sameArea", others.stream().filter(x -> d(x, "maxArea") >= d(c, "minArea") && d(x, "minArea") <= d(c, "maxArea"))
                            .map(Property::item).collect(Collectors.toList()));
        });
        s.on("GET", "/v1/app/case/{}", r -> {
            JsonObject c = db.need("cases", "caseId", r.arg(0)).deepCopy();
            c.addProperty("referralFlag", i(c.getAsJsonObject("params"), "referralFlag"));
            c.remove("params");
            return c;
        });
        s.on("GET", "/api/v1/caseInfo/parameter/{}", r -> pick(params(db, r.argi(0)), "enableUpSignContactDate", "isMustQuestion", "referralFlag"));
        s.on("GET", "/api/v1/app/model/getBuilding", r -> {
            Map<String, JsonArray> byProduct = new LinkedHashMap<>();
            for (JsonObject b : db.where("buildings", "caseId", r.caseId)) {
                long free = apts(db, "buildingId", s(b, "buildingId")).stream().filter(a -> i(a, "satatus") == 1).count();
                String product = s(db.one("products", "productId", s(b, "productId")), "productName");
                byProduct.computeIfAbsent(product, k -> new JsonArray()).add(obj("buildingId", i(b, "buildingId"),
                        "buildingName", s(b, "buildingName"), "status", i(b, "status"), "vendibilityCount", free));
            }
            List<JsonObject> l = new ArrayList<>();
            for (Map.Entry<String, JsonArray> e : byProduct.entrySet()) l.add(obj("productName", e.getKey(), "buildingInfoList", e.getValue()));
            return l;
        });
        s.on("GET", "/api/v1/app/model/getUnit/{}", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject u : db.where("units", "buildingId", r.arg(0))) {
                JsonObject o = pick(u, "unitId", "unitName");
                o.addProperty("status", 0);
                if (l.isEmpty()) o.add("apartment", apartmentBean(db, i(u, "unitId")));
                l.add(o);
            }
            return l;
        });
        s.on("GET", "/api/v1/app/model/getApt/{}", r -> apartmentBean(db, r.argi(0)));
        s.on("GET", "/api/v1/plat/workSpace/aptAnalysis", r -> {
            List<JsonObject> all = apts(db, "caseId", r.caseId);
            double area = 0, soldArea = 0, soldPrice = 0, price = 0;
            for (JsonObject a : all) {
                area += d(a, "area");
                price += d(a, "surfacePrice");
                if (i(a, "satatus") == 0) { soldArea += d(a, "area"); soldPrice += d(a, "surfacePrice"); }
            }
            Map<String, JsonArray> byType = new TreeMap<>();
            for (JsonObject b : db.where("buildings", "caseId", r.caseId)) {
                JsonObject bn = counts(apts(db, "buildingId", s(b, "buildingId")));
                String type = s(db.one("products", "productId", s(b, "productId")), "propertyType");
                byType.computeIfAbsent(type, k -> new JsonArray()).add(obj("buildingId", i(b, "buildingId"), "buildName", s(b, "buildingName"),
                        "selledNum", bn.get("soldCount"), "canSellNum", bn.get("notSoldCount"), "sellControlNum", bn.get("notOpenCount"),
                        "status", s(b, "status").isEmpty() ? "0" : s(b, "status")));
            }
            JsonObject backMap = new JsonObject();
            for (Map.Entry<String, JsonArray> e : byType.entrySet()) backMap.add(e.getKey(), obj("list", e.getValue()));
            return obj("houseAptAnalysis", obj("caseTotalArea", area, "soldTotalArea", soldArea, "soldTotalPrice", soldPrice, "estimateTotalPrice", price),
                    "caseSaleInfo", saleInfo(db, r.caseId),
                    "backMap", backMap);
        });
    }
}
