/*
 * Stand-in for the app's backend (its server can't be had), written from the app's calls: the
 * company endpoints (company card, talent search, applications, interviews, positions, style
 * files, notices) and job fairs with their booths (server-contract.md sections 7.6 and 7.7).
 */
package stubserver;

import static stubserver.Db.n;
import static stubserver.Db.page;
import static stubserver.Db.r;
import static stubserver.Db.rev;
import static stubserver.Db.split;
import static stubserver.Db.today;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Comparator;
import java.util.List;
import stubserver.Db.R;
import stubserver.Server.Fail;
import stubserver.Server.Q;

final class Company {
    private Company() {
    }

    static void routes(Server s) {
        Db d = s.db;
        s.e("/company/index", q -> {
            R c = d.company(q), u = d.get("user", c.s("userid"));
            String id = c.s("ecd001");
            List<R> apps = d.find("ce33", a -> a.is("ecd001", id));
            return r("cd01", d.coOut(c).set("aab001", id, "file_rel_path", c.get("logo_url")),
                    "suser", u.pick("userid username usertype baseinfoid lastlogintime isblacklist").set("password", "", "enabled", "1",
                            "ismainaccount", "1", "lastloginip", "127.0.0.1", "logintimes", n(u.s("logintimes")), "offset", 0, "limit", 10, "curpage", 1),
                    "snotice", String.valueOf(d.find("notice", x -> !x.is("flag", "1")).size()),
                    "countCd20", String.valueOf(d.find("cd20", p -> p.is("ecd001", id) && d.open(p)).size()), "countCe33", String.valueOf(apps.size()),
                    "countCe33_1", String.valueOf(apps.stream().filter(a -> a.is("invited", "0") && !a.is("eec310flag", "2")).count()));
        });
        s.e("/company/saveBaseInfo", q -> {
            R c = d.company(q).from(q, "aab004 edc423 ecc106 edc325 aae004 aae005 aae007 aae159 aae045 aae046 eac153 aae006 aae013 gps_lon gps_lat aab003");
            if (q.p.containsKey("acb329")) c.set("acb329_str", q.s("acb329"), "acb329", n(q.s("acb329")));
            if (c.s("aab004").isEmpty()) throw new Fail("请填写单位名称");
            if (c.is("eae052", "0") && !c.s("aab003").isEmpty()) c.put("eae052", "1");
            return "保存成功";
        });
        s.e("/company/uploadCompanyLogo", q -> {
            R c = d.company(q);
            Server.Part f = q.files.get("uploadFile");
            if (f == null || f.data.length == 0) throw new Fail("请选择图片");
            c.put("logo_url", s.store(f));
            return c.s("logo_url");
        });

        // talent pool, applications, resume folder, interviews
        s.e("/company/queryResumeList", q -> {
            String id = d.company(q).s("ecd001"), kw = q.s("keyword");
            return page(Db.newest(d.find("person", p -> p.is("acc302", "01") && !p.s("aac003").isEmpty() && (kw.isEmpty() || resumeText(d, p).contains(kw))
                    && Db.match(q.s("acb21i"), p.s("acb21i")) && Db.match(q.s("acc343"), p.s("acc343")) && Db.match(q.s("ecc621"), p.s("ecc621"))
                    && Db.under(p.s("ecc060") + "," + p.s("eec358"), q.s("ecc060")) && Db.match(q.s("acc345"), p.s("acc345"))
                    && Db.match(q.s("eec103"), p.s("eec103")) && Db.match(q.s("aac004"), p.s("aac004")) && Db.match(q.s("aac011"), p.s("aac011"))
                    && Db.match(q.s("ecc06z"), p.s("ecc06z"))), p -> p.s("aae045")).stream().map(p -> d.resumeItem(p, id)).toList(), q);
        });
        s.e("/company/queryCe33list", q -> applications(d, q, ""));
        s.e("/company/personApplyList", q -> applications(d, q, q.s("ecd200")));
        s.e("/company/saveInterview", q -> {
            R c = d.company(q), p = d.need("cd20", q.s("ecd200"), "请选择面试职位"), per = d.need("person", q.s("eec001"), "简历不存在");
            if (q.s("ecc009").isEmpty()) throw new Fail("请选择面试时间");
            d.add("ce34", new R().from(q, "eec033 ecc009 aae004 aae005 aae006 ecc008 aae011").set("ecd200", p.s("ecd200"), "ecd001", c.s("ecd001"),
                    "eec001", per.s("baseinfoid"), "eec002", per.s("userid"), "floag", "0", "eec122", today(), "eec123", "05"));
            R a = d.get("ce33", q.s("eec033"));
            if (a != null) a.put("invited", "1");
            return "面试邀请发送成功";
        });
        s.e("/company/gotoInterview2", q -> {
            R a = d.need("ce33", q.s("id"), "投递记录不存在"), c = d.get("cd01", a.s("ecd001"));
            return a.pick("eec033 ecd200 ecd001 eec001 eec002").set("aaq001", d.or("cd20", a.s("ecd200")).s("aaq001"),
                    "aae004", c.s("aae004"), "aae005", c.s("aae005"), "aae006", c.s("aae006"));
        });
        s.e("/company/initInterview", q -> {
            R c = d.company(q), per = d.need("person", q.s("id"), "简历不存在");
            return r("list_aca112", d.find("cd20", p -> p.is("ecd001", c.s("ecd001")) && d.open(p)).stream()
                            .map(p -> r("code_value", p.s("ecd200"), "code_name", p.s("aaq001"))).toList(),
                    "ce34", r("eec001", per.s("baseinfoid"), "eec002", per.s("userid"), "ecd001", c.s("ecd001"), "aae004", c.s("aae004"),
                            "aae005", c.s("aae005"), "aae006", c.s("aae006")));
        });
        s.e("/company/resultFeedbackList", q -> {
            String id = d.company(q).s("ecd001");
            return page(rev(d.find("ce34", i -> i.is("ecd001", id))).stream().map(i -> {
                R o = d.resumeItem(d.get("person", i.s("eec001")), id);
                o.putAll(i.pick("eec034 ecd200 ecd001 aae006 ecc009 ecc008 floag ecc095 ecc112 eec122 eec123"));
                // The interview screen shows ecc095 as it comes: the result's name, not its code.
                return o.set("aaq001", d.or("cd20", i.s("ecd200")).s("aaq001"), "ecc095", d.nm("ECC095", i.s("ecc095")));
            }).toList(), q);
        });
        s.e("/company/saveFeedback", q -> {
            R i = d.need("ce34", q.s("eec034"), "面试记录不存在");
            if (q.s("ecc095").isEmpty()) throw new Fail("请选择面试结果");
            i.from(q, "ecc095 ecc112 aae011").put("floag", "1");
            return "反馈成功";
        });
        s.e("/company/saveIgnore", q -> {
            d.need("ce33", q.s("eec033"), "投递记录不存在").set("eec310flag", "2", "eec125", q.s("eec125"));
            return "已标记为不合适";
        });
        s.e("/company/canceIgnore", q -> {
            d.need("ce33", q.s("eec033"), "投递记录不存在").set("eec310flag", "1", "eec125", "");
            return "已撤销不合适标记";
        });
        s.e("/company/collectResume", q -> {
            R c = d.company(q), per = d.need("person", q.s("eec001"), "简历不存在");
            if (d.one("folder", f -> f.is("ecd001", c.s("ecd001")) && f.is("eec001", per.s("baseinfoid"))) != null) throw new Fail("已收藏该简历");
            d.add("folder", r("ecd001", c.s("ecd001"), "eec001", per.s("baseinfoid"), "eec002", per.s("userid"), "aae036", today()));
            return "收藏成功";
        });
        s.e("/company/cancelCollectResume", q -> {
            String id = d.company(q).s("ecd001");
            d.del("folder", f -> f.is("ecd001", id) && f.is("eec001", q.s("eec001")));
            return "已取消收藏";
        });
        s.e("/company/compCollectResumeList", q -> {
            String id = d.company(q).s("ecd001");
            return page(rev(d.find("folder", f -> f.is("ecd001", id))).stream().map(f -> d.resumeItem(d.get("person", f.s("eec001")), id)
                    .set("eec122", f.s("aae036"))).toList(), q);
        });

        // positions
        s.e("/company/postPublish/Select1", q -> positions(d, q, "1"));
        s.e("/company/postPublish/Select2", q -> positions(d, q, "0"));
        s.e("/company/postPublish/top", q -> {
            d.need("cd20", q.s("ecd200"), "职位不存在").put("top", "1");
            return "置顶成功";
        });
        s.e("/company/postPublish/rest", q -> {
            d.need("cd20", q.s("ecd200"), "职位不存在").put("ecd210", today());
            return "刷新成功";
        });
        s.e("/company/postPublish/Release", q -> {
            R p = d.need("cd20", q.s("ecd200"), "职位不存在");
            if (p.s("ecc073_str").compareTo(today()) < 0) throw new Fail("发布截止时间小于当前时间，请修改后再发布");
            p.set("rel", "1", "ecd210", today());
            return "发布成功";
        });
        s.e("/company/postPublish/Offline", q -> {
            d.need("cd20", q.s("ecd200"), "职位不存在").set("rel", "0", "top", "0");
            return "下线成功";
        });
        s.e("/company/postPublish/del", q -> {
            R p = d.need("cd20", q.s("ecd200"), "职位不存在");
            if (p.is("rel", "1")) throw new Fail("请先下线该职位");
            d.table("cd20").remove(p.s("ecd200"));
            d.del("cd36", x -> x.is("ecd200", p.s("ecd200")));
            return "删除成功";
        });
        s.e("/company/postPublish/getCd20InfoNew", q -> {
            R p = d.need("cd20", q.s("ecd200"), "职位不存在");
            return r("cd20", d.posFull(p, d.uid(q)), "ecd001_list", Jobs.tags(d, p.s("ecd001_list"), true));
        });
        s.e("/company/postPublish/save", q -> {
            R c = d.company(q), p = q.s("ecd200").isEmpty() ? null : d.need("cd20", q.s("ecd200"), "职位不存在");
            if (q.s("aaq001").isEmpty()) throw new Fail("请填写职位名称");
            if (p == null) p = d.add("cd20", r("ecd001", c.s("ecd001"), "rel", "0", "top", "0", "aae036", today(), "ecd210", today()));
            p.from(q, "ecc06z aaq001 aca112 ecc07n ecc07r aac011 eec103 acb21i ecc072_str ecc073_str acb216 ecd001_list aab301 acb221 acb222 acb204 ecc076 acb20c aae045 eac153 aae159 aac015 h1");
            p.put("ecd217", d.nm("ACB21I", p.s("acb21i")));
            return "保存成功";
        });

        // company style files
        s.e("/company/getUploadInfo", q -> {
            String id = d.company(q).s("ecd001");
            return page(rev(d.find("style", f -> f.is("file_bus_id", id))), q);
        });
        for (String kind : new String[]{"Image", "Video"}) s.e("/company/uploadInfo/upload" + kind, q -> {
            R c = d.company(q);
            Server.Part f = q.files.get("uploadFile");
            if (f == null || f.data.length == 0) throw new Fail("请选择文件");
            boolean video = kind.equals("Video");
            String u = s.store(f), label = video ? "视频" : "图片";
            R st = d.add("style", r("file_bus_id", c.s("ecd001"), "video", video ? "1" : "0", "file_type", label, "file_bus_description", q.s("desc"),
                    "file_name", q.s("file_name"), "file_rel_path", u, "path", video ? d.url("/files/img/video.png") : u, "file_uuid", Db.token(),
                    "file_status", "1", "file_addtime", Db.now(), "file_addtime_str", Db.now(), "file_addtime_date", today(),
                    "file_bus_type", video ? "2" : "1", "file_bus_type_name", label, "file_length", f.data.length));
            st.put("file_app_path", d.url("/wxjy-api/h5/file/" + st.s("bus_uuid")));
            return "上传成功";
        });
        s.e("/company/uploadInfo/delete", q -> {
            d.need("style", q.s("bus_uuid"), "文件不存在");
            d.table("style").remove(q.s("bus_uuid"));
            return "删除成功";
        });
        s.e("/company/queryNoticeList", q -> page(Db.newest(d.find("notice", x -> true), x -> x.s("sddate")).stream()
                .map(x -> new R(x).set("body", null, "path", d.url("/wxjy-api/h5/notice/" + x.s("noticecode")))).toList(), q));

        // 7.7 job fairs and booths
        s.e("/company/boothApplyList", q -> {
            R c = d.company(q);
            return page(Db.newest(d.find("fair", f -> true), f -> f.s("acb30b")).stream().map(f -> {
                R b = booking(d, f.s("ecd031"), c.s("ecd001"));
                return fairItem(d, f, b).set("statusflag", b == null ? "0" : "1", "status", b == null ? "未申请" : "已申请",
                        "flag2", Db.now().compareTo(f.s("applyEnd")) > 0 ? "1" : "0", "eec105", b == null ? 0 : d.find("cd36", x -> x.is("ecd021", b.s("ecd021"))).size());
            }).toList(), q);
        });
        s.e("/common/jobFairInfo", q -> {
            R f = d.need("fair", q.s("ecd031"), "招聘会不存在"), c = d.or("cd01", q.s("ecd001"));
            R b = booking(d, f.s("ecd031"), c.s("ecd001"));
            List<R> jobs = b == null ? List.of() : d.find("cd36", x -> x.is("ecd021", b.s("ecd021"))).stream().map(x -> d.get("cd20", x.s("ecd200")))
                    .map(p -> d.posItem(p, d.uid(q)).pick("ecd200 aaq001 ecc07n aac011 eec103 ecd217 acb216 isApply isCollect")).toList();
            String start = f.s("acb30b");
            return r("cd21", b == null ? new R() : b, "cd30", f.pick("ecd030 acb30g ecd214 aae004 aae005 acb302 acb404 ecd215"),
                    "cd31", f.pick("ecd031 ecd030 acb304 acb303 acb30b acb30e acb404 edc324").set("acb30b_date", start.substring(0, 10),
                            "acb30b_time", start.substring(Math.min(11, start.length())), "acb30i", split(f.s("booths")).size(), "acb30i_2", left(d, f),
                            "eec342", d.find("cd21", x -> x.is("ecd031", f.s("ecd031"))).size()),
                    "path", f.s("path"), "list", List.of(r("ecd001", c.s("ecd001"), "aab004", c.s("aab004"), "cd36", r("acb320", b == null ? "" : b.s("acb320")), "cd20List", jobs)));
        });
        s.e("/common/jobFair/venueUsedInfo", q -> {
            R f = d.need("fair", q.s("ecd031"), "招聘会不存在");
            return r("path", f.s("path"), "cd36", split(f.s("booths")).stream().map(no -> r("acb320", no, "ecd030", f.s("ecd030"), "path", f.s("path"),
                    "selected", d.one("cd21", x -> x.is("ecd031", f.s("ecd031")) && x.is("acb320", no)) == null ? "0" : "1",
                    "acb403", "1", "acb403_name", "标准展位", "aae100", no, "eec358", "")).toList());
        });
        s.e("/company/saveJobFairApplyNotInfo", q -> {
            R f = d.need("fair", q.s("ecd031"), "招聘会不存在"), c = d.company(q);
            String no = q.s("acb320");
            if (Db.now().compareTo(f.s("applyEnd")) > 0) throw new Fail("已过申请时间");
            if (booking(d, f.s("ecd031"), c.s("ecd001")) != null) throw new Fail("您已申请过该招聘会的摊位");
            if (!split(f.s("booths")).contains(no)) throw new Fail("请选择摊位");
            if (d.one("cd21", x -> x.is("ecd031", f.s("ecd031")) && x.is("acb320", no)) != null) throw new Fail("该摊位已被占用");
            d.add("cd21", new R().from(q, "aae011 floor").set("ecd031", f.s("ecd031"), "ecd030", f.s("ecd030"), "acb320", no, "ecd001", c.s("ecd001"),
                    "aae036", Db.now(), "eae052", "1"));
            return "申请成功";
        });
        s.e("/company/boothCancel", q -> {
            R b = booking(d, q.s("ecd031"), d.company(q).s("ecd001"));
            if (b == null) throw new Fail("未申请该招聘会的摊位");
            d.del("cd36", x -> x.is("ecd021", b.s("ecd021")));
            d.table("cd21").remove(b.s("ecd021"));
            return "撤销成功";
        });
        s.e("/company/boothSearchList", q -> {
            String id = d.company(q).s("ecd001");
            return page(rev(d.find("cd21", b -> b.is("ecd001", id))).stream().map(b -> fairItem(d, d.get("fair", b.s("ecd031")), b))
                    .toList(), q);
        });
        s.e("/company/boothMaintain/sel", q -> boothPositions(d, q, true));
        s.e("/company/boothMaintain/unSelect", q -> boothPositions(d, q, false));
        s.e("/company/addBoothMaintain", q -> {
            R c = d.company(q), b = booking(d, q.s("ecd031"), c.s("ecd001"));
            if (b == null) b = d.get("cd21", q.s("ecd021"));
            if (b == null || !b.is("ecd001", c.s("ecd001"))) throw new Fail("请先申请摊位");
            for (String id : split(q.s("ecd200s") + "," + q.s("ecd200"))) {
                R p = d.need("cd20", id, "职位不存在"), bk = b;
                if (p.is("ecd001", c.s("ecd001")) && d.one("cd36", x -> x.is("ecd021", bk.s("ecd021")) && x.is("ecd200", id)) == null)
                    d.add("cd36", r("ecd021", b.s("ecd021"), "ecd031", b.s("ecd031"), "ecd001", c.s("ecd001"), "ecd200", id));
            }
            return "增加成功";
        });
        s.e("/company/delBoothMaintain", q -> {
            String v = q.s("ecd300");
            int before = d.table("cd36").size();
            d.del("cd36", x -> x.is("ecd300", v) || x.is("ecd200", v));
            if (d.table("cd36").size() == before) throw new Fail("记录不存在");
            return "删除成功";
        });
    }

    static String resumeText(Db d, R p) {
        StringBuilder b = new StringBuilder(p.s("aac003")).append(d.nm("ACA112", p.s("ecc621"))).append(p.s("acc486"));
        d.find("ce03", x -> x.is("baseinfoid", p.s("baseinfoid"))).forEach(x -> b.append(x.s("aac180")));
        d.find("ce04", x -> x.is("baseinfoid", p.s("baseinfoid"))).forEach(x -> b.append(x.s("aab004")).append(x.s("acc325")));
        return b.toString();
    }

    /** Applications to the caller's positions (or to one of them), newest first. */
    static R applications(Db d, Q q, String ecd200) {
        String id = d.company(q).s("ecd001");
        return page(rev(d.find("ce33", a -> a.is("ecd001", id) && (ecd200.isEmpty() || a.is("ecd200", ecd200)))).stream().map(d::applyItem)
                .toList(), q);
    }

    /** The caller's released ("1") or unreleased ("0") positions, top ones first, then newest. */
    static R positions(Db d, Q q, String rel) {
        String id = d.company(q).s("ecd001");
        return page(d.find("cd20", p -> p.is("ecd001", id) && p.is("rel", rel)).stream()
                .sorted(Comparator.comparing((R p) -> (p.is("top", "1") ? "1" : "0") + p.s("ecd210") + p.s("aae036")).reversed()).map(p -> {
                    long days = ChronoUnit.DAYS.between(LocalDate.now(),
                            !p.s("ecc073_str").matches("\\d{4}-\\d{2}-\\d{2}.*") ? LocalDate.now() : LocalDate.parse(p.s("ecc073_str").substring(0, 10)));
                    return d.posItem(p, "").set("acb21i", p.s("ecd217"), "count5", String.valueOf(d.find("ce33", a -> a.is("ecd200", p.s("ecd200"))).size()),
                            "count1", String.valueOf(n(p.s("views"))), "count3", String.valueOf(d.find("fav", a -> a.is("ecd200", p.s("ecd200"))).size()),
                            "count4", p.s("ecc073_str").compareTo(today()) >= 0 ? "1" : "0", "floag", String.valueOf(days), "aae036", p.s("aae036"),
                            "aae100", p.s("rel"), "aae101", p.s("top"));
                }).toList(), q);
    }

    static R booking(Db d, String ecd031, String ecd001) {
        return d.one("cd21", b -> b.is("ecd031", ecd031) && b.is("ecd001", ecd001));
    }

    static int left(Db d, R f) {
        return split(f.s("booths")).size() - d.find("cd21", b -> b.is("ecd031", f.s("ecd031"))).size();
    }

    /** A fair session row (with the caller's booking, if any). */
    static R fairItem(Db d, R f, R b) {
        return f.pick("ecd031 ecd030 acb304 acb30g acb30b acb30e acb302 acb303 acb404").set("acb30b_a", f.s("acb30b"), "acb30e_a", f.s("acb30e"),
                "leftnum", String.valueOf(left(d, f)), "acb30i", String.valueOf(split(f.s("booths")).size()), "acb322", left(d, f),
                "zrs", String.valueOf(split(f.s("booths")).size()), "finish", Db.now().compareTo(f.s("acb30e")) > 0 ? "1" : "0",
                "ecd021", b == null ? "" : b.s("ecd021"), "acb320", b == null ? "" : b.s("acb320"), "eec342", String.valueOf(d.find("cd21", x -> x.is("ecd031", f.s("ecd031"))).size()));
    }

    /** The caller's positions in its booth at a fair (sel) or its released ones not yet there. */
    static R boothPositions(Db d, Q q, boolean in) {
        R c = d.company(q), b = booking(d, q.s("ecd031"), c.s("ecd001"));
        List<R> links = b == null ? List.of() : d.find("cd36", x -> x.is("ecd021", b.s("ecd021")));
        List<R> rows = in ? links.stream().filter(x -> d.get("cd20", x.s("ecd200")) != null).map(x -> item(d, d.get("cd20", x.s("ecd200"))).set("ecd300", x.s("ecd300")))
                .toList() : d.find("cd20", p -> p.is("ecd001", c.s("ecd001")) && d.open(p) && links.stream().noneMatch(x -> x.is("ecd200", p.s("ecd200"))))
                .stream().map(p -> item(d, p)).toList();
        return page(rows, q);
    }

    private static R item(Db d, R p) {
        return d.posItem(p, "").set("acb21i", p.s("ecd217"));
    }
}
