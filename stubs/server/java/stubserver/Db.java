/*
 * Stand-in for the app's backend (its server can't be had), written from the app's calls: the
 * records it keeps in memory, the code tables and seed records of data/server-data.json, and the
 * helpers the endpoints share (identity, code names, paging, list items). See server-contract.md.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

final class Db {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    /** Record kinds and the key that holds their id. */
    static final Map<String, String> ID = Map.ofEntries(Map.entry("user", "userid"), Map.entry("person", "baseinfoid"),
            Map.entry("ce03", "eec003"), Map.entry("ce04", "eec004"), Map.entry("ce05", "eec005"), Map.entry("cd01", "ecd001"),
            Map.entry("cd20", "ecd200"), Map.entry("ce33", "eec033"), Map.entry("ce34", "eec034"), Map.entry("fav", "id"),
            Map.entry("folder", "id"), Map.entry("view", "id"), Map.entry("mail", "eec041"), Map.entry("style", "bus_uuid"),
            Map.entry("banner", "bus_uuid"), Map.entry("tbanner", "imgPath"), Map.entry("article", "f_info_id"),
            Map.entry("notice", "noticecode"), Map.entry("fair", "ecd031"), Map.entry("cd21", "ecd021"), Map.entry("cd36", "ecd300"),
            Map.entry("inst", "aab001"), Map.entry("plan", "chb055"), Map.entry("class", "chb068"), Map.entry("hc11", "chc111"),
            Map.entry("stu", "userid"), Map.entry("pfav", "id"), Map.entry("msg", "infocode"));
    /** Request/record keys that hold codes, and their code table (for the *_name texts). */
    static final Map<String, String> FT = new HashMap<>();
    static {
        for (String f : "aac004 aac005 aac009 aac011 aac015 aac016 aac017 aac024 aac027 aac033 aac183 eec103 eec360 acb21i ecc06z acc345 acc302 acc334 acc335 aab019 ecc095 acc348 aab301".split(" "))
            FT.put(f, f.toUpperCase());
        for (String f : "eec357 eec358 ecc060".split(" ")) FT.put(f, "AAB301");
        FT.putAll(Map.of("ecc07r", "AAC004", "acc326", "AAB019", "acc327", "AAA115", "acc343", "AAA115", "aca112", "ACA112",
                "ecc621", "ACA112", "chc002", "AAC027", "chc008", "AAC009", "acc353", "ACC348", "acc354", "ACC334"));
    }

    final Map<String, Map<String, R>> t = new HashMap<>();
    /** Session tokens handed out at login, and their userid. */
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, Map<String, String>> codes;
    final R info;
    final String base;
    private int seq = 1000;

    @SuppressWarnings("unchecked")
    Db(Path dataFile, String base) throws Exception {
        this.base = base;
        Matcher m = Pattern.compile("\\$\\{d([+-]\\d+)}").matcher(Files.readString(dataFile).replace("${base}", base));
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, LocalDate.now().plusDays(Integer.parseInt(m.group(1))).toString());
        m.appendTail(sb);
        Map<String, Object> root = GSON.fromJson(sb.toString(), new TypeToken<Map<String, Object>>() {}.getType());
        codes = (Map<String, Map<String, String>>) root.get("codes");
        info = new R((Map<String, Object>) root.get("info"));
        ((Map<String, List<Map<String, Object>>>) root.get("seed")).forEach((kind, list) -> list.forEach(x -> add(kind, new R(x))));
    }

    // ---- records

    static final class R extends LinkedHashMap<String, Object> {
        R() {
        }

        R(Map<String, ?> m) {
            super(m);
        }

        String s(String k) {
            Object v = get(k);
            return v == null ? "" : String.valueOf(v);
        }

        boolean is(String k, String v) {
            return s(k).equals(v);
        }

        R set(Object... kv) {
            for (int i = 0; i < kv.length; i += 2) {
                if (kv[i + 1] == null) remove(kv[i]);
                else put((String) kv[i], kv[i + 1]);
            }
            return this;
        }

        R pick(String keys) {
            R r = new R();
            for (String k : keys.split(" ")) if (containsKey(k)) r.put(k, get(k));
            return r;
        }

        /** Copies the named request fields into this record. */
        R from(Server.Q q, String keys) {
            for (String k : keys.split(" ")) if (q.p.containsKey(k)) put(k, q.s(k));
            return this;
        }
    }

    static R r(Object... kv) {
        return new R().set(kv);
    }

    Map<String, R> table(String kind) {
        return t.computeIfAbsent(kind, k -> new LinkedHashMap<>());
    }

    R add(String kind, R r) {
        String k = ID.get(kind);
        if (r.s(k).isEmpty()) r.put(k, String.valueOf(++seq));
        table(kind).put(r.s(k), r);
        return r;
    }

    R get(String kind, String id) {
        return id == null || id.isEmpty() ? null : table(kind).get(id);
    }

    /** The record, or an empty one. */
    R or(String kind, String id) {
        return table(kind).getOrDefault(id, new R());
    }

    R need(String kind, String id, String missing) {
        R r = get(kind, id);
        if (r == null) throw new Server.Fail(missing);
        return r;
    }

    List<R> find(String kind, Predicate<R> p) {
        return table(kind).values().stream().filter(p).toList();
    }

    R one(String kind, Predicate<R> p) {
        return table(kind).values().stream().filter(p).findFirst().orElse(null);
    }

    void del(String kind, Predicate<R> p) {
        table(kind).values().removeIf(p);
    }

    static <T> List<T> newest(List<T> l, java.util.function.Function<T, String> key) {
        List<T> c = new ArrayList<>(l);
        c.sort(Comparator.comparing(key).reversed());
        return c;
    }

    // ---- values

    static String today() {
        return LocalDate.now().toString();
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static int n(String s) {
        Matcher m = Pattern.compile("-?\\d+").matcher(s);
        return m.find() ? Integer.parseInt(m.group()) : 0;
    }

    static double dbl(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Distance in km between two points (latitude, longitude in degrees). */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }

    /** Does any of the wanted codes (comma list, empty = any) occur in the record's codes? */
    static boolean match(String want, String have) {
        List<String> h = split(have);
        return want.isEmpty() || split(want).stream().anyMatch(h::contains);
    }

    static <T> List<T> rev(List<T> l) {
        List<T> c = new ArrayList<>(l);
        java.util.Collections.reverse(c);
        return c;
    }

    static List<String> split(String s) {
        return Arrays.stream(s.split(",")).map(String::trim).filter(x -> !x.isEmpty()).toList();
    }

    static boolean has(String text, String keyword) {
        return keyword.isEmpty() || text.contains(keyword);
    }

    /** A page of items as the app reads it (PageHelper keys; list and isLastPage are what it uses). */
    static R page(List<?> all, Server.Q q) {
        // Unlike PageHelper's PageInfo, which this shape follows: an empty list gives pages 1
        // here, where PageHelper gives 0, and navigatepageNums lists every page, where PageInfo
        // lists at most navigatePages (8) numbers around the current page once there are more than
        // 8 pages.
        int size = 10, total = all.size(), pages = Math.max(1, (total + size - 1) / size), p = Math.max(1, n(q.s("curpage")));
        int from = Math.min((p - 1) * size, total), to = Math.min(p * size, total);
        List<Integer> nums = new ArrayList<>();
        for (int i = 1; i <= pages; i++) nums.add(i);
        return r("pageNum", p, "pageSize", size, "size", to - from, "startRow", from + (to > from ? 1 : 0), "endRow", to, "total", total,
                "pages", pages, "prePage", p > 1 ? p - 1 : 0, "nextPage", p < pages ? p + 1 : 0, "isFirstPage", p == 1, "isLastPage", p >= pages,
                "hasPreviousPage", p > 1, "hasNextPage", p < pages, "navigatePages", 8, "navigatepageNums", nums, "firstPage", 1,
                "lastPage", pages, "list", new ArrayList<>(all.subList(from, to)));
    }

    // ---- code tables

    Map<String, String> codes(String type) {
        return codes.getOrDefault(type, Map.of());
    }

    /** The names of a code or a comma list of codes (unknown codes stay as they are). */
    String nm(String type, String codeList) {
        return split(codeList).stream().map(c -> codes(type).getOrDefault(c, c)).collect(Collectors.joining(","));
    }

    /** Significant prefix lengths of the levels of the zero-padded code trees (others drop 2 chars a level). */
    static final Map<String, int[]> LEVELS = Map.of("AAB301", new int[]{2, 4, 6}, "ACA112", new int[]{1, 3, 7});

    static String parent(String type, String c) {
        int[] lv = LEVELS.get(type);
        if (lv == null) return c.length() > 2 ? c.substring(0, c.length() - 2) : "";
        for (int i = 0; i < lv.length; i++)
            if (c.substring(Math.min(lv[i], c.length())).matches("0*")) return i == 0 ? "" : c.substring(0, lv[i - 1]) + "0".repeat(c.length() - lv[i - 1]);
        return "";
    }

    List<R> children(String type, String parentCode) {
        return codes(type).entrySet().stream().filter(e -> parent(type, e.getKey()).equals(parentCode))
                .map(e -> r("code_name", e.getValue(), "code_value", e.getKey())).toList();
    }

    /** Full region names ("四川省成都市锦江区") of a comma list of region codes. */
    String regionAll(String codeList) {
        return split(codeList).stream().map(c -> {
            String p = parent("AAB301", c), pp = p.isEmpty() ? "" : parent("AAB301", p);
            return nm("AAB301", pp) + nm("AAB301", p) + nm("AAB301", c);
        }).collect(Collectors.joining(","));
    }

    /** Is one of the region codes at or below one of the regions (province/city/district)? */
    static boolean under(String codes, String regions) {
        return regions.isEmpty() || split(regions).stream().map(r -> r.replaceAll("(00)+$", ""))
                .anyMatch(pre -> split(codes).stream().anyMatch(c -> c.startsWith(pre)));
    }

    /** A copy with a *_name text (and *_name_all for regions) beside every code field. */
    R named(R src) {
        R o = new R(src);
        src.forEach((k, v) -> {
            String type = FT.get(k);
            if (type == null || !(v instanceof String)) return;
            o.put(k + "_name", nm(type, (String) v));
            if (type.equals("AAB301")) o.put(k + "_name_all", regionAll((String) v));
        });
        return o;
    }

    // ---- identity (server-contract.md section 5)

    /** The calling account: by bearer token if one is sent, else by the userid field. */
    R user(Server.Q q) {
        R u = get("user", uid(q));
        if (u == null) throw new Server.Fail("请先登录", "40004");
        return u;
    }

    /** The caller's userid if known (anonymous calls are fine). */
    String uid(Server.Q q) {
        return sessions.getOrDefault(q.token, q.s("userid"));
    }

    R person(Server.Q q) {
        for (String k : new String[]{"baseinfoid", "eec001", "file_bus_id"}) if (get("person", q.s(k)) != null) return get("person", q.s(k));
        R p = get("person", user(q).s("baseinfoid"));
        if (p == null) throw new Server.Fail("请先创建个人名片");
        return p;
    }

    R company(Server.Q q) {
        for (String k : new String[]{"ecd001", "baseinfoid", "file_bus_id"}) if (get("cd01", q.s(k)) != null) return get("cd01", q.s(k));
        R c = get("cd01", user(q).s("baseinfoid"));
        if (c == null) throw new Server.Fail("请先完善单位信息");
        return c;
    }

    String url(String path) {
        return base + path;
    }

    String resumeUrl() {
        return url("/wxjy-api/h5/resume");
    }

    // ---- list items shared by person and company screens

    boolean applied(String uid, String ecd200) {
        return one("ce33", a -> a.is("eec002", uid) && a.is("ecd200", ecd200)) != null;
    }

    boolean collected(String uid, String ecd200) {
        return one("fav", a -> a.is("userid", uid) && a.is("ecd200", ecd200)) != null;
    }

    boolean open(R pos) {
        return pos.is("rel", "1") && pos.s("ecc073_str").compareTo(today()) >= 0;
    }

    /** A position with codes and their names (detail pages, editor). */
    R posFull(R p, String uid) {
        R c = or("cd01", p.s("ecd001"));
        R o = named(p).set("aab004", c.s("aab004"), "logo_url", c.get("logo_url"), "aab019", c.s("aab019"), "aab019_name", nm("AAB019", c.s("aab019")),
                "ecc07n", n(p.s("ecc07n")), "acb221", n(p.s("acb221")), "acb222", n(p.s("acb222")), "acb216", p.s("acb216"),
                "isApply", applied(uid, p.s("ecd200")) ? "1" : "0", "isCollect", collected(uid, p.s("ecd200")) ? "1" : "0");
        o.remove("rel");
        return o;
    }

    /** A position row: display texts where the list beans show them. */
    R posItem(R p, String uid) {
        R o = posFull(p, uid);
        return o.set("aab301", o.s("aab301_name"), "eec103", o.s("eec103_name"), "aac011", o.s("aac011_name"), "aab019", o.s("aab019_name"),
                "acb21i", o.s("acb21i"), "aca112", o.s("aca112_name"), "ecc06z", o.s("ecc06z_name"));
    }

    /** A company (cd01) with code names and the number fields as numbers. */
    R coOut(R c) {
        return named(c).set("gps_lat", dbl(c.s("gps_lat")), "gps_lon", dbl(c.s("gps_lon")), "acb329", n(c.s("acb329")));
    }

    /** A resume row as the company screens show it. */
    R resumeItem(R per, String ecd001) {
        String eec001 = per.s("baseinfoid");
        return r("eec001", eec001, "eec002", per.s("userid"), "aac003", per.s("aac003"), "aac004", nm("AAC004", per.s("aac004")),
                "aac006", per.s("aac006"), "aac002", per.s("aac002"), "aac017", nm("AAC017", per.s("aac017")), "aae005", per.s("aae005"),
                "aae015", per.s("aae015"), "aac011", nm("AAC011", per.s("aac011")), "eec103", nm("EEC103", per.s("eec103")),
                "ecc024", nm("ACA112", per.s("ecc621")), "ecc028", nm("AAB301", per.s("ecc060")), "acb21i", nm("ACB21I", per.s("acb21i")),
                "eec358", regionAll(per.s("eec358")), "ecc063", per.s("aae045"), "file_rel_path", per.get("logo_url"), "base_url", resumeUrl(),
                "ecd026", one("folder", f -> f.is("ecd001", ecd001) && f.is("eec001", eec001)) != null ? "1" : "0", "bus_uuid", eec001);
    }

    /** An application (ce33) row for the company: the resume plus the position and its state. */
    R applyItem(R a) {
        R pos = or("cd20", a.s("ecd200"));
        return resumeItem(need("person", a.s("eec001"), "简历不存在"), a.s("ecd001")).set("eec033", a.s("eec033"), "ecd200", a.s("ecd200"),
                "ecd001", a.s("ecd001"), "aaq001", pos.s("aaq001"), "ecd217", pos.s("ecd217"), "aab301", nm("AAB301", pos.s("aab301")),
                "eec122", a.s("eec122"), "eec310", a.s("eec122"), "eec112", a.s("eec122"), "eec309", a.s("eec125"),
                "eec310flag", a.s("eec310flag"), "flag", a.s("invited"), "aac006_1", a.s("eec122"));
    }
}
