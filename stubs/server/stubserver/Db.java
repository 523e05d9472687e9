/* Stub backend: the in-memory JSON record store and its helpers. */
package stubserver;

import com.google.gson.*;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class Db {
    static final Gson GSON = new Gson();
    static final long DAY = 24L * 3600 * 1000;
    private final JsonObject root;
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private int seq = 100000;

    Db(String seed) {
        root = new JsonParser().parse(seed).getAsJsonObject();
        relDates(root);
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (e.getValue().isJsonArray()) {
                List<JsonObject> l = new ArrayList<>();
                for (JsonElement x : e.getValue().getAsJsonArray()) l.add(x.getAsJsonObject());
                tables.put(e.getKey(), l);
            }
        }
    }

    /* "@N" in the seed stands for now plus N days ("@Nd": that day's date only) */
    private static void relDates(JsonElement el) {
        Iterable<Map.Entry<String, JsonElement>> es = el.isJsonObject() ? el.getAsJsonObject().entrySet() : Collections.emptySet();
        for (Map.Entry<String, JsonElement> e : es) {
            JsonElement v = e.getValue();
            if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && v.getAsString().matches("@-?\\d+d?")) {
                String t = time(System.currentTimeMillis() + toInt(v.getAsString().replace("d", "").substring(1)) * DAY);
                e.setValue(new JsonPrimitive(v.getAsString().endsWith("d") ? t.substring(0, 10) : t));
            } else if (v.isJsonArray()) {
                for (JsonElement x : v.getAsJsonArray()) relDates(x);
            } else relDates(v);
        }
    }

    public List<JsonObject> list(String t) { return tables.computeIfAbsent(t, k -> new ArrayList<>()); }

    public JsonObject cfg(String name) { return root.getAsJsonObject(name); }

    public JsonObject one(String t, String k, Object v) {
        for (JsonObject o : list(t)) if (s(o, k).equals(String.valueOf(v))) return o;
        return null;
    }

    public JsonObject need(String t, String k, Object v) {
        JsonObject o = one(t, k, v);
        if (o == null) throw new StubServer.Fail(1, "记录不存在");
        return o;
    }

    public List<JsonObject> where(String t, Predicate<JsonObject> f) { return list(t).stream().filter(f).collect(Collectors.toList()); }

    public List<JsonObject> where(String t, String k, Object v) { return where(t, o -> s(o, k).equals(String.valueOf(v))); }

    public JsonObject add(String t, String idKey, JsonObject o) {
        if (idKey != null && !o.has(idKey)) o.addProperty(idKey, nextId());
        list(t).add(o);
        return o;
    }

    public synchronized int nextId() { return ++seq; }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(JsonObject o, String k) { return (int) d(o, k); }

    static double d(JsonObject o, String k) { return toDouble(s(o, k)); }

    static int toInt(String v) { return (int) toDouble(v); }

    static double toDouble(String v) {
        try { return v == null || v.trim().isEmpty() ? 0 : Double.parseDouble(v.trim()); } catch (NumberFormatException e) { return 0; }
    }

    static Number num(String v) {
        double x = toDouble(v);
        return x == Math.rint(x) ? (Number) (long) x : (Number) x;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], tree(kv[i + 1]));
        return o;
    }

    static JsonElement tree(Object v) { return v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v); }

    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (src.has(k)) o.add(k, src.get(k));
        return o;
    }

    static JsonArray arr(Collection<?> items) {
        JsonArray a = new JsonArray();
        for (Object x : items) a.add(tree(x));
        return a;
    }

    static JsonArray array(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static List<String> csv(String v) {
        List<String> l = new ArrayList<>();
        for (String x : v.replace("[", "").replace("]", "").split(",")) if (!x.trim().isEmpty()) l.add(x.trim());
        return l;
    }

    /* {items, hasNextPage, totalCount} of page `page` (1-based) with `rows` rows */
    static JsonObject page(List<? extends JsonElement> all, int page, int rows) {
        if (page < 1) page = 1;
        if (rows < 1) rows = 20;
        int from = Math.min(all.size(), (page - 1) * rows), to = Math.min(all.size(), from + rows);
        return obj("items", arr(all.subList(from, to)), "hasNextPage", to < all.size(), "totalCount", all.size());
    }

    static String time(long ms) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms)); }

    static String now() { return time(System.currentTimeMillis()); }

    static String day(long ms) { return time(ms).substring(0, 10); }

    static long ms(String t) {
        if (t == null || t.length() < 10) return 0;
        try {
            return new SimpleDateFormat(t.length() >= 19 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(t.length() >= 19 ? t.substring(0, 19) : t.substring(0, 10)).getTime();
        } catch (ParseException e) { return 0; }
    }

    /* start of today, of this week (Monday) or of this month: dateType 1, 2, 3 */
    static long since(int dateType) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0); c.set(Calendar.MINUTE, 0); c.set(Calendar.SECOND, 0); c.set(Calendar.MILLISECOND, 0);
        if (dateType == 2) { c.setFirstDayOfWeek(Calendar.MONDAY); c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY); }
        if (dateType == 3) c.set(Calendar.DAY_OF_MONTH, 1);
        return dateType >= 1 && dateType <= 3 ? c.getTimeInMillis() : 0;
    }
}
