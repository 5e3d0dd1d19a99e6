/*
 * Stand-in for the app's backend (its server can't be had), written from the app's calls: the
 * training endpoints (/wxjy-pxjd-api, plain form fields and plain JSON; server-contract.md 7.8).
 * Institutions, teachers, plans and class schedules are seed records; enrolments, student
 * details, favourites and messages are kept as the app writes them.
 */
package stubserver;

import static stubserver.Db.n;
import static stubserver.Db.page;
import static stubserver.Db.r;
import static stubserver.Db.rev;
import static stubserver.Db.today;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import stubserver.Db.R;
import stubserver.Server.Fail;

final class Train {
    private Train() {
    }

    static void routes(Server s) {
        Db d = s.db;
        s.t("/api/index/getBannerList", q -> d.find("tbanner", x -> true));
        s.t("/api/index/getAllPlan", q -> page(Db.newest(d.find("plan", p -> p.s("chb108").compareTo(today()) >= 0), p -> p.s("aae036")).stream()
                .map(p -> item(d, p, d.uid(q))).toList(), q));
        s.t("/api/index/getDetailPlan", q -> {
            R p = d.need("plan", q.s("chb055"), "培训计划不存在");
            return r("hb65", detail(d, p, d.uid(q)), "hb65List", d.find("plan", x -> !x.is("chb055", p.s("chb055"))
                    && (x.is("aab001", p.s("aab001")) || x.is("aca111", p.s("aca111")))).stream().map(x -> item(d, x, d.uid(q))).toList());
        });
        s.t("/api/personMgmt/signup", q -> {
            String uid = d.user(q).s("userid");
            R p = d.need("plan", q.s("chb055"), "培训计划不存在"), e = enrolment(d, uid, p.s("chb055"));
            if (e != null && e.is("applied", "1")) throw new Fail("您已报名该培训计划");
            if (today().compareTo(p.s("chb107")) > 0) throw new Fail("该计划报名已截止");
            if (applyNum(d, p) >= n(p.s("chb106"))) throw new Fail("该计划报名人数已满");
            if (e == null) e = d.add("hc11", r("userid", uid, "chb055", p.s("chb055"), "applied", "0", "chb068", "", "eae052", "0"));
            q.msg = "请填写报名信息";
            return r("chc111", e.s("chc111"), "status", "0");
        });
        s.t("/api/personMgmt/getPersonInfo", q -> {
            R u = d.user(q), stu = d.get("stu", u.s("userid"));
            if (stu == null) {
                R per = d.or("person", u.s("baseinfoid"));
                stu = per.pick("aac003 aac004 aac002 aac005 aac011 aae005 aae015 eec357 eec358 aac026").set("aac006_string", per.s("aac006"));
            }
            R last = rev(d.find("hc11", e -> e.is("userid", u.s("userid")))).stream().findFirst().orElse(new R());
            return d.named(stu).set("chc111", last.s("chc111"));
        });
        s.t("/api/personMgmt/saveStudent", q -> {
            R u = d.user(q), e = d.need("hc11", q.s("chc111"), "请先报名");
            if (!e.is("userid", u.s("userid"))) throw new Fail("报名记录不存在");
            if (q.s("aac003").isEmpty() || q.s("aac002").isEmpty()) throw new Fail("请填写姓名和身份证号");
            R stu = d.get("stu", u.s("userid"));
            if (stu == null) stu = d.add("stu", r("userid", u.s("userid")));
            stu.from(q, "aac003 aac004 aac006_string aac002 aac005 aac011 aae005 aae015 chc002 chc003 chc008 eec357 eec358 aac026 aae013");
            q.msg = "保存成功";
            return r("chc111", e.s("chc111"));
        });
        s.t("/api/personMgmt/apply", q -> {
            R u = d.user(q), e = d.need("hc11", q.s("chc111"), "请先报名");
            R p = d.need("plan", e.s("chb055"), "培训计划不存在");
            if (!e.is("userid", u.s("userid"))) throw new Fail("报名记录不存在");
            if (e.is("applied", "1")) throw new Fail("您已报名该培训计划");
            if (d.get("stu", u.s("userid")) == null) throw new Fail("请先填写报名信息");
            if (applyNum(d, p) >= n(p.s("chb106"))) throw new Fail("该计划报名人数已满");
            e.set("applied", "1", "ecc064", Db.now(), "eae052", "1", "chb068", p.s("chb068"));
            message(d, e, "0121", "您已成功报名“" + p.s("chb130") + "”");
            if (!p.s("chb068").isEmpty()) message(d, e, "0122", "您已被分入" + d.get("class", p.s("chb068")).s("chb100") + "，请按课表上课");
            return "报名成功";
        });
        s.t("/api/nearby/getNearbyInst", q -> {
            double lat = Db.dbl(q.s("gps_lat")), lon = Db.dbl(q.s("gps_lon"));
            return d.find("plan", p -> p.s("chb108").compareTo(today()) >= 0).stream().map(p -> {
                R i = d.get("inst", p.s("aab001"));
                return item(d, p, d.uid(q)).set("gps_lat", i.get("gps_lat"), "gps_lon", i.get("gps_lon"),
                        "distance", Math.round(Db.km(lat, lon, Db.dbl(i.s("gps_lat")), Db.dbl(i.s("gps_lon"))) * 100) / 100.0);
            }).sorted(Comparator.comparing(x -> (Double) x.get("distance"))).toList();
        });
        s.t("/api/search/getSearchResult", q -> page(Db.newest(d.find("plan", p -> (p.s("chb130") + p.s("aca111_name")
                + d.get("inst", p.s("aab001")).s("name")).contains(q.s("param"))), p -> p.s("aae036")).stream().map(p -> item(d, p, d.uid(q)))
                .toList(), q));
        s.t("/api/myPlan/getMyPlans", q -> {
            String uid = d.user(q).s("userid");
            return page(rev(d.find("hc11", e -> e.is("userid", uid) && e.is("applied", "1"))).stream().map(e -> {
                R p = d.get("plan", e.s("chb055"));
                String st = e.s("chb068").isEmpty() ? "0" : p.s("chb108").compareTo(today()) < 0 ? "2" : "1";
                return item(d, p, uid).set("chc111", e.s("chc111"), "chb068", e.s("chb068"), "ecc064", e.s("ecc064"), "chb104", st,
                        "chb104_name", st.equals("0") ? "待分班" : st.equals("1") ? "培训中" : "已结业", "eae052", e.s("eae052"),
                        "eae052_name", e.is("eae052", "1") ? "审核通过" : "待审核");
            }).toList(), q);
        });
        s.t("/api/myPlan/getMyDetailPlan", q -> detail(d, d.need("plan", q.s("chb055"), "培训计划不存在"), d.uid(q)));
        s.t("/api/collection/getPlanInfo", q -> detail(d, d.need("plan", q.s("chb055"), "培训计划不存在"), d.uid(q)));
        s.t("/api/myPlan/getMyDetailClass", q -> {
            R c = d.need("class", q.s("chb068"), "班级不存在"), p = d.get("plan", c.s("chb055")), i = d.get("inst", p.s("aab001"));
            R e = d.or("hc11", q.s("chc111"));
            return r("hb68", c.pick("chb100 chb103 chb105").set("aca111_name", p.s("aca111_name"), "aca11a_name", p.s("aca11a"), "chb106", n(p.s("chb106")),
                            "chb107", p.s("chb107"), "chb108", p.s("chb108"), "gps_lat", i.get("gps_lat"), "gps_lon", i.get("gps_lon")),
                    "hb61List", i.get("teachers"), "hc66", r("chc014", e.s("chc014"), "chc019", e.s("chc019"), "chc016", e.s("chc016")));
        });
        s.t("/api/myPlan/getMyDetailCurr", q -> {
            R c = d.need("class", q.s("chb068"), "班级不存在");
            List<R> all = lessons(c);
            Map<String, List<R>> byDate = new LinkedHashMap<>();
            for (R l : all.stream().sorted(Comparator.comparing(l -> l.s("chb160") + l.s("chb167"))).toList()) {
                List<R> day = byDate.computeIfAbsent(l.s("chb160"), k -> new ArrayList<>());
                boolean past = l.s("chb160").compareTo(today()) < 0;
                day.add(r("chb158", c.s("chb100"), "chb103_name", l.s("chb158"), "chb064", l.s("chb063"), "chb167", l.s("chb167"), "chb186", l.s("chb186"),
                        "chb100", c.s("chb100"), "flag", past ? "29" : "30", "status", past ? "已上课" : "未开始", "qjnum", "0", "rownum", day.size() + 1, "total", all.size()));
            }
            R pageinfo = page(List.copyOf(byDate.keySet()), q);
            Map<String, List<R>> shown = new LinkedHashMap<>();
            ((List<?>) pageinfo.get("list")).forEach(k -> shown.put((String) k, byDate.get(k)));
            return r("pageinfo", pageinfo, "hb69Map", shown);
        });
        s.t("/api/Message/getInfoS", q -> {
            String uid = d.user(q).s("userid");
            return page(rev(d.find("msg", m -> m.is("userid", uid))), q);
        });
        s.t("/api/Message/readInfo", q -> {
            d.need("msg", q.s("infocode"), "消息不存在").put("is_read", "1");
            return "已读";
        });
        s.t("/api/Message/getInfoNum", q -> {
            String uid = d.uid(q);
            return r("num", String.valueOf(d.find("msg", m -> m.is("userid", uid) && m.is("is_read", "0")).size()));
        });
        s.t("/api/AttendancePer/getAttendanceList", q -> {
            String uid = d.user(q).s("userid");
            return page(rev(d.find("hc11", e -> e.is("userid", uid) && !e.s("chb068").isEmpty())).stream().map(e -> {
                R c = d.get("class", e.s("chb068")), p = d.get("plan", c.s("chb055"));
                return r("chc001", e.s("chc111"), "chb068", c.s("chb068"), "chc111", e.s("chc111"), "chb100", c.s("chb100"), "aca111", p.s("aca111_name"),
                        "aca111_name", p.s("aca111_name"), "chb107", p.s("chb107"), "chb108", p.s("chb108"), "cqnum", "0", "cdnum", "0", "ztnum", "0", "qqnum", "0", "qjnum", "0");
            }).filter(x -> (x.s("chb100") + x.s("aca111_name")).contains(q.s("param"))).toList(), q);
        });
        s.t("/api/AttendancePer/getClassAttendanceList", q -> page(lessons(d.need("class", q.s("chb068"), "班级不存在")).stream()
                .map(l -> l.pick("chb160 chb167 chb186 chb158 chb063 aac003_t")).toList(), q));
        // The list shows status as text; flag "0" (not enrolled yet) makes the detail page offer sign-up.
        s.t("/api/collection/getCollectionList", q -> {
            String uid = d.user(q).s("userid");
            return page(rev(d.find("pfav", f -> f.is("userid", uid))).stream().map(f -> d.get("plan", f.s("chb055")))
                    .filter(p -> p.s("chb130").contains(q.s("param"))).map(p -> item(d, p, uid)).map(x -> x.set("status", x.s("chb104_name"),
                    "flag", x.s("is_apply"))).toList(), q);
        });
        s.t("/api/collection/doCollect", q -> {
            String uid = d.user(q).s("userid"), id = d.need("plan", q.s("chb055"), "培训计划不存在").s("chb055");
            d.del("pfav", f -> f.is("userid", uid) && f.is("chb055", id));
            if (!q.s("flag").equals("1")) return "已取消收藏";
            d.add("pfav", r("userid", uid, "chb055", id));
            return "收藏成功";
        });
        s.t("/api/index/getDetailInst", q -> {
            R i = d.need("inst", q.s("aab001"), "培训机构不存在");
            return r("ad01", i.pick("name address aab018 linkman tel photo_url majorString"), "file_url", i.get("files"), "teaList", i.get("teachers"),
                    "hb65List", d.find("plan", p -> p.is("aab001", i.s("aab001"))).stream().map(p -> item(d, p, d.uid(q))).toList());
        });
    }

    static R enrolment(Db d, String uid, String chb055) {
        return d.one("hc11", e -> e.is("userid", uid) && e.is("chb055", chb055));
    }

    static int applyNum(Db d, R p) {
        return d.find("hc11", e -> e.is("chb055", p.s("chb055")) && e.is("applied", "1")).size();
    }

    @SuppressWarnings("unchecked")
    static List<R> lessons(R c) {
        return ((List<Map<String, Object>>) c.get("lessons")).stream().map(R::new).toList();
    }

    static void message(Db d, R e, String type, String text) {
        d.add("msg", r("userid", e.s("userid"), "infotype", type, "chb055", e.s("chb055"), "chb068", e.s("chb068"), "chc111", e.s("chc111"),
                "infocontent", text, "is_read", "0", "aae036", Db.now()));
    }

    /** A plan row: institution, counts and the caller's state (enrolled, collected). */
    static R item(Db d, R p, String uid) {
        R i = d.get("inst", p.s("aab001"));
        int num = applyNum(d, p);
        String st = today().compareTo(p.s("chb107")) < 0 ? "0" : today().compareTo(p.s("chb108")) <= 0 ? "1" : "2";
        return p.pick("chb055 aab001 chb130 aca111 aca111_name aca11a chb107 chb108 chb105 photo_url aae036").set("name", i.s("name"), "aab004", i.s("name"),
                "aca111_s", p.s("aca111_name"), "aca11a_s", p.s("aca11a"), "aca11a_name", p.s("aca11a"), "total", String.valueOf(num), "chb106", n(p.s("chb106")),
                "apply_num", num, "is_apply", uid.isEmpty() || enrolment(d, uid, p.s("chb055")) == null || !enrolment(d, uid, p.s("chb055")).is("applied", "1") ? 0 : 1,
                "flag", p.s("aae036").compareTo(LocalDate.now().minusDays(7).toString()) >= 0 ? "true" : "false",
                "collected", d.one("pfav", f -> f.is("userid", uid) && f.is("chb055", p.s("chb055"))) == null ? "0" : "1",
                "chb104", st, "chb104_name", st.equals("0") ? "报名中" : st.equals("1") ? "培训中" : "已结束", "status", st);
    }

    /** A plan's detail page (flag = collected by the caller). */
    static R detail(Db d, R p, String uid) {
        R i = d.get("inst", p.s("aab001"));
        return item(d, p, uid).set("address", i.s("address"), "linkman", i.s("linkman"), "tel", i.s("tel"), "aae004", p.s("aae004"), "acb502", p.s("acb502"),
                "gps_lat", i.get("gps_lat"), "gps_lon", i.get("gps_lon"), "aab004", i.s("name"), "flag",
                d.one("pfav", f -> f.is("userid", uid) && f.is("chb055", p.s("chb055"))) == null ? "0" : "1");
    }
}
