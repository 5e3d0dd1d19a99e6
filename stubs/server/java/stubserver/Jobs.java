/*
 * Stand-in for the app's backend (its server can't be had), written from the app's calls: the
 * endpoints of accounts, common content, code tables, the job seeker's profile and resume, and
 * positions (server-contract.md sections 7.1 to 7.5).
 */
package stubserver;

import static stubserver.Db.has;
import static stubserver.Db.match;
import static stubserver.Db.n;
import static stubserver.Db.page;
import static stubserver.Db.r;
import static stubserver.Db.rev;
import static stubserver.Db.split;
import static stubserver.Db.today;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import stubserver.Db.R;
import stubserver.Server.Fail;
import stubserver.Server.H;
import stubserver.Server.Q;

final class Jobs {
    private static final SecureRandom RANDOM = new SecureRandom();

    private Jobs() {
    }

    static void routes(Server s) {
        Db d = s.db;
        // 7.1 accounts and session
        s.a("/appUserLogin", q -> {
            R u = account(d, q.s("username"));
            if (u == null || !pwOk(u, q.s("password"))) throw new Fail("用户名或密码错误");
            q.msg = "登录成功";
            return login(d, u);
        });
        s.a("/common/login/mobile", q -> {
            R u = account(d, q.s("username"));
            if (u == null) throw new Fail("该手机号未注册");
            checkSms(s, q.s("username"), "登录", q.s("mobileverifycode"));
            q.msg = "登录成功";
            return login(d, u);
        });
        s.a("/common/verifyCode/getMobileLoginCord", q -> sendSms(s, q.s("mobile"), "登录", true));
        s.a("/verifycode/app/getCode", q -> sendSms(s, q.s("mobile"), "注册", false));
        s.a("/common/verifyCode/getMobilePwdBackCord", q -> sendSms(s, q.s("mobile"), "找回密码", true));
        s.a("/common/pregist/checkmobile", q -> {
            if (account(d, q.s("mobile")) != null) throw new Fail("该手机号已注册");
            return "该手机号可以注册";
        });
        s.a("/pregist/save", q -> {
            String m = q.s("mobile");
            if (account(d, m) != null) throw new Fail("该手机号已注册");
            checkSms(s, m, "注册", q.s("mobileverifycode"));
            newUser(d, m, m, "1", q.s("password"));
            return "注册成功";
        });
        s.a("/common/appPwdBackSave", q -> {
            R u = account(d, q.s("mobile"));
            if (u == null) throw new Fail("该手机号未注册");
            checkSms(s, q.s("mobile"), "找回密码", q.s("mobileverifycode"));
            setPw(u, q.s("password"));
            return "密码重置成功";
        });
        s.a("/common/companyRegister", q -> {
            String name = q.s("username");
            if (name.isEmpty()) throw new Fail("请输入用户名");
            if (account(d, name) != null) throw new Fail("该用户名已注册");
            q.msg = "注册成功";
            return login(d, newUser(d, name, name.matches("1\\d{10}") ? name : "", "2", q.s("password")));
        });
        s.e("/ccard/save", q -> {
            R u = d.user(q);
            if (!u.is("usertype", "2")) throw new Fail("只有单位用户可以创建单位名片");
            if (d.get("cd01", u.s("baseinfoid")) == null)
                u.put("baseinfoid", d.add("cd01", r("userid", u.s("userid"), "aab004", u.s("nickname"), "eae052", "0", "aae036", Db.now())).s("ecd001"));
            q.msg = "创建成功";
            return r("baseinfoid", u.s("baseinfoid"));
        });
        s.e("/pcard/save", q -> {
            R u = d.user(q);
            R p = d.get("person", u.s("baseinfoid"));
            if (p == null) {
                p = d.add("person", r("userid", u.s("userid"), "acc302", "01", "aae045", today()));
                u.put("baseinfoid", p.s("baseinfoid"));
            }
            idCard(p.from(q, "aac003 aae005 eec103 eec358 aac002"));
            u.put("nickname", p.s("aac003"));
            q.msg = "保存成功";
            return r("baseinfoid", p.s("baseinfoid"));
        });
        H password = q -> {
            R u = d.user(q);
            if (!pwOk(u, q.s("oldpassword"))) throw new Fail("原密码错误");
            setPw(u, q.s("password"));
            return "密码修改成功";
        };
        s.e("/person/saveComPassword", password);
        s.e("/company/saveComPassword", password);
        s.e("/company/eae052", q -> r("eae052", d.company(q).s("eae052")));

        // 7.2 common content
        s.e("/common/index/banner", q -> d.find("banner", x -> true));
        s.e("/common/app/info", q -> d.info.pick("webAddress webLinkPhone"));
        s.e("/common/app/version", q -> {
            if (d.info.s("version").compareTo(q.s("version")) <= 0) throw new Fail("已是最新版本");
            return d.info.pick("content download_url");
        });
        s.e("/article/getList", q -> page(Db.newest(d.find("article", a -> a.is("f_node_id", q.s("f_node_id"))
                && (has(a.s("f_title"), q.s("keyword")) || has(a.s("body"), q.s("keyword")))), a -> a.s("f_publish_date")).stream()
                .map(a -> new R(a).set("body", null, "url", d.url("/wxjy-api/h5/article/" + a.s("f_info_id")))).toList(), q));
        s.e("/common/saveSecretaryMailIphone", q -> {
            R u = d.user(q);
            if (q.s("eec045").isEmpty() || q.s("eec046").isEmpty()) throw new Fail("请填写标题和内容");
            d.add("mail", new R().from(q, "eec045 eec046 acc302 aae005").set("userid", u.s("userid"), "aae036", Db.now(),
                    "eec049", "1", "eec049_name", "待回复", "eec048", ""));
            return "提交成功";
        });
        s.e("/common/SecretaryMailList/getSecretaryMailListIphone", q -> {
            String uid = d.user(q).s("userid");
            return page(rev(d.find("mail", m -> m.is("userid", uid))), q);
        });

        // 7.3 code tables
        s.e("/codetype/getInitCodeValueList", q -> {
            List<R> l = d.children(q.s("code_type"), "");
            if (q.s("code_type").equals("ECD211")) l.forEach(x -> x.put("selected", "0"));
            return l;
        });
        H children = q -> d.children(q.s("code_type").isEmpty() ? "AAB301" : q.s("code_type"), q.s("code_value"));
        s.e("/codetype/getChildrenByParentId", children);
        s.e("/codetype/getMulticodeValuebyType", children);

        // 7.4 job seeker: profile and resume
        s.e("/getPersonIndexInfo", q -> d.named(d.person(q)).set("add", null));
        s.e("/person/resume", q -> {
            R p = d.person(q), o = d.named(p);
            String id = p.s("baseinfoid");
            return r("eec001", id, "userInfo", new R(o).set("add", null), "lookJobIntention", p.s("ecc06z").isEmpty() ? null :
                    o.pick("ecc06z ecc06z_name ecc621 ecc621_name ecc060 ecc060_name ecc060_name_all acc343 acc343_name acb21i acb21i_name acc345 acc345_name"),
                    "list_ce03", rows(d, "ce03", id), "list_ce04", rows(d, "ce04", id), "list_ce05", rows(d, "ce05", id), "acc486", p.s("acc486"),
                    "acc302", p.s("acc302"), "acc302_name", o.s("acc302_name"), "jobAdditional", d.named(additional(p)), "aae045", p.s("aae045"),
                    "base_url", d.resumeUrl());
        });
        s.e("/person/saveBaseInfo", q -> {
            R p = idCard(d.person(q).from(q, "aac003 aac002 aac005 aac024 aac027 aac017 aac011 aac183 eec103 aac009 eec357 eec358 aae005 aae015 aac033 aac026 aac010 aac016 aac015 eec360 eec026 eec027_str"));
            if (!p.s("aac003").isEmpty()) d.get("user", p.s("userid")).put("nickname", p.s("aac003"));
            return "保存成功";
        });
        s.e("/person/resume/saveResumeWant", q -> {
            d.person(q).from(q, "ecc06z ecc621 ecc060 acc343 acb21i acc345");
            return "保存成功";
        });
        resumeRows(s, "Edu", "ce03", "eec003", "eec003", "acc331 acc332 aac180 aac011 aac183 aae013");
        resumeRows(s, "Work", "ce04", "eec004", "eec004", "acc321 acc322 acc325 aab004 acc328 acc326 acc327 acc324");
        resumeRows(s, "Language", "ce05", "eec005", "ecc005", "acc334 acc335 aae013");
        s.e("/person/resume/saveResumeSelfDesc", q -> {
            d.person(q).put("acc486", q.s("acc486"));
            return "保存成功";
        });
        s.e("/person/resume/getResumeSelfDesc", q -> r("acc486", d.person(q).s("acc486")));
        s.e("/person/resume/changeResumeStatus", q -> {
            d.person(q).put("acc302", q.s("acc302"));
            return "设置成功";
        });
        s.e("/person/resume/saveResumeOther", q -> {
            additional(d.person(q)).from(q, "ecc060 ecc063 aae100 acc354 eec002 acc347 eec007 acc348 acc353");
            return "保存成功";
        });
        s.e("/person/resume/refresh", q -> {
            d.person(q).put("aae045", today());
            return "刷新成功";
        });
        s.e("/person/sendEmailResume", q -> {
            R p = d.person(q);
            String to = q.s("receive_email");
            if (!to.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail("请输入正确的邮箱地址");
            System.out.println("[MAIL] to " + to + ": " + p.s("aac003") + "的简历 " + d.resumeUrl() + "?eec001=" + p.s("baseinfoid"));
            return "简历已发送至" + to;
        });
        s.e("/person/uploadLogo", q -> {
            R p = d.person(q);
            Server.Part f = q.files.get("uploadFile");
            if (f == null || f.data.length == 0) throw new Fail("请选择图片");
            p.put("logo_url", s.store(f));
            q.top.put("file_rel_path", p.s("logo_url"));
            return "上传成功";
        });

        // 7.5 job seeker: positions, companies, activity lists
        s.e("/common/jobSearchList", q -> page(search(d, q).stream().map(p -> d.posItem(p, d.uid(q))).toList(), q));
        s.e("/common/jobSearchAvg", q -> {
            List<R> l = search(d, q);
            double lo = l.stream().mapToInt(p -> salary(p.s("ecd217"))[0]).average().orElse(0);
            double hi = l.stream().mapToInt(p -> salary(p.s("ecd217"))[1]).average().orElse(0);
            return r("SALARYAVGMAX", String.valueOf(hi), "SALARYAVGMIN", String.valueOf(lo));
        });
        s.e("/common/position", q -> {
            R p = d.need("cd20", q.s("ecd200"), "职位不存在");
            p.put("views", String.valueOf(n(p.s("views")) + 1));
            R per = d.get("person", d.or("user", d.uid(q)).s("baseinfoid"));
            return d.posFull(p, d.uid(q)).set("ecd001_list", tags(d, p.s("ecd001_list"), false), "match", per == null ? "" : score(per, p) * 25 + "%");
        });
        s.e("/person/applyPosition", q -> {
            R u = d.user(q), per = d.get("person", u.s("baseinfoid")), p = d.need("cd20", q.s("ecd200"), "职位不存在");
            if (per == null) throw new Fail("请先创建简历");
            if (!d.open(p)) throw new Fail("该职位已停止招聘");
            if (d.applied(u.s("userid"), p.s("ecd200"))) throw new Fail("您已投递过该职位");
            d.add("ce33", new R().from(q, "eec117 eec118 eec123").set("eec001", per.s("baseinfoid"), "eec002", u.s("userid"), "ecd200", p.s("ecd200"),
                    "ecd001", p.s("ecd001"), "eec122", today(), "eec310flag", "1", "invited", "0", "eec125", ""));
            return "简历投递成功";
        });
        s.e("/person/collectPosition", q -> {
            R u = d.user(q), p = d.need("cd20", q.s("ecd200"), "职位不存在");
            if (d.collected(u.s("userid"), p.s("ecd200"))) throw new Fail("您已收藏过该职位");
            d.add("fav", r("userid", u.s("userid"), "eec001", u.s("baseinfoid"), "ecd200", p.s("ecd200"), "eec112", today()));
            return "收藏成功";
        });
        s.e("/person/recommendJob", q -> {
            R u = d.user(q), per = d.or("person", u.s("baseinfoid"));
            boolean any = d.find("cd20", d::open).stream().anyMatch(p -> score(per, p) > 0);
            return page(d.find("cd20", p -> d.open(p) && (!any || score(per, p) > 0)).stream().sorted(Comparator.comparing((R p) -> -score(per, p)))
                    .map(p -> {
                        R c = d.get("cd01", p.s("ecd001"));
                        return d.posItem(p, u.s("userid")).set("gps_lon", c.s("gps_lon"), "gps_lat", c.s("gps_lat"), "aab024", c.s("aab024"), "eab025", c.s("eab025"));
                    }).toList(), q);
        });
        s.e("/person/jobfavorites/getInfo", q -> {
            String uid = uidOf(d, q);
            return page(rev(d.find("fav", f -> f.is("userid", uid) && d.get("cd20", f.s("ecd200")) != null)).stream()
                    .map(f -> d.posItem(d.get("cd20", f.s("ecd200")), uid).set("eec001", f.s("eec001"), "eec112", f.s("eec112"))).toList(), q);
        });
        s.e("/person/feedback/getInfo", q -> {
            String uid = uidOf(d, q);
            return page(rev(d.find("ce33", a -> a.is("eec002", uid) && d.get("cd20", a.s("ecd200")) != null)).stream()
                    .map(a -> d.posItem(d.get("cd20", a.s("ecd200")), uid).set("eec310", a.s("eec122"), "eec122", a.s("eec122"), "eec125", a.s("eec125")))
                    .toList(), q);
        });
        s.e("/person/interviewnotice/getInfo", q -> {
            R per = d.person(q);
            return page(rev(d.find("ce34", i -> i.is("eec001", per.s("baseinfoid")) && d.get("cd20", i.s("ecd200")) != null)).stream().map(i -> {
                R p = d.get("cd20", i.s("ecd200")), c = d.get("cd01", p.s("ecd001"));
                return d.posItem(p, per.s("userid")).set("aca112", p.s("aaq001"), "gps_lat", c.s("gps_lat"), "gps_lon", c.s("gps_lon"))
                        .set("ecc009", i.s("ecc009"), "aae006", i.s("aae006"), "aae004", i.s("aae004"), "aae005", i.s("aae005"), "ecc008", i.s("ecc008"));
            }).toList(), q);
        });
        s.e("/person/whoreadresume/getInfo", q -> {
            R per = d.person(q);
            return page(rev(d.find("view", v -> v.is("eec001", per.s("baseinfoid")))).stream().map(v -> {
                R c = d.coOut(d.get("cd01", v.s("ecd001")));
                return c.pick("ecd001 aab004 logo_url aae004 aae006 eab025 eac153 edc325 aab024 bus_uuid").set("aab301", c.s("aab301_name"),
                        "eec112", v.s("eec112"), "cs", String.valueOf(d.find("view", x -> x.is("eec001", v.s("eec001")) && x.is("ecd001", v.s("ecd001"))).size()));
            }).toList(), q);
        });
        H company = q -> {
            R c = d.need("cd01", q.s("ecd001"), "单位不存在");
            String id = c.s("ecd001"), uid = d.uid(q);
            List<R> style = d.find("style", f -> f.is("file_bus_id", id));
            R video = style.stream().filter(f -> f.is("video", "1")).reduce((a, b) -> b).map(f -> r("file_path", f.s("file_rel_path"),
                    "file_path_jpg", f.s("path"), "aae013", f.s("file_bus_description"), "bus_uuid", f.s("bus_uuid"))).orElse(null);
            return r("cd01", d.coOut(c).set("aab019", d.nm("AAB019", c.s("aab019"))),
                    "cd01List", d.find("cd01", x -> !x.is("ecd001", id) && x.is("eae052", "1")).stream().map(x -> x.pick("ecd001 aab004")).toList(),
                    "cd20List", d.find("cd20", p -> p.is("ecd001", id) && d.open(p)).stream().map(p -> d.posItem(p, uid)).toList(),
                    "images", style.stream().filter(f -> !f.is("video", "1")).map(f -> r("file_path", f.s("file_rel_path"), "aae013",
                            f.s("file_bus_description"), "bus_uuid", f.s("bus_uuid"), "eae052", "1")).toList(), "video", video);
        };
        s.e("/common/company", company);
        s.e("/common/company/getPositionsByEid", q -> page(d.find("cd20", p -> p.is("ecd001", q.s("ecd001")) && d.open(p)).stream()
                .map(p -> d.posItem(p, d.uid(q))).toList(), q));
        s.e("/common/mapSearchJob", q -> {
            String kw = q.s("keyword");
            double lat = Db.dbl(q.s("gps_lat")), lon = Db.dbl(q.s("gps_lon"));
            return page(d.find("cd01", c -> true).stream().map(c -> {
                List<R> jobs = d.find("cd20", p -> p.is("ecd001", c.s("ecd001")) && d.open(p) && (has(p.s("aaq001"), kw) || has(c.s("aab004"), kw)))
                        .stream().map(p -> d.posItem(p, d.uid(q))).toList();
                R o = d.coOut(c);
                double km = Db.km(lat, lon, (Double) o.get("gps_lat"), (Double) o.get("gps_lon"));
                return jobs.isEmpty() ? null : o.pick("ecd001 aab004 logo_url aab024 eab025 gps_lon gps_lat").set("aab019", o.s("aab019_name"),
                        "km", km, "distance", String.format("%.1fkm", km), "job_list", jobs, "recommend_job_list", jobs.subList(0, Math.min(2, jobs.size())));
            }).filter(Objects::nonNull).sorted(Comparator.comparing(o -> (Double) o.get("km"))).toList(), q);
        });
    }

    // ---- accounts

    static R account(Db d, String name) {
        return name.isEmpty() ? null : d.one("user", u -> u.is("username", name) || u.is("tel", name));
    }

    static R newUser(Db d, String name, String tel, String type, String md5) {
        if (md5.isEmpty()) throw new Fail("请输入密码");
        R u = d.add("user", r("username", name, "tel", tel, "usertype", type, "nickname", name, "email", "", "baseinfoid", "",
                "token", "", "lastlogintime", "", "logintimes", "0", "isblacklist", "0"));
        setPw(u, md5);
        return u;
    }

    static void setPw(R u, String md5) {
        if (md5.isEmpty()) throw new Fail("请输入密码");
        String salt = Db.token();
        u.set("salt", salt, "pw", Wire.md5(salt + md5.toLowerCase()));
    }

    static boolean pwOk(R u, String md5) {
        return u.is("pw", Wire.md5(u.s("salt") + md5.toLowerCase()));
    }

    /** Opens a session: a fresh token, login count and time; returns the User the app stores. */
    static R login(Db d, R u) {
        if (u.is("isblacklist", "1")) throw new Fail("该账号已被停用");
        u.set("token", Db.token(), "logintimes", String.valueOf(n(u.s("logintimes")) + 1), "lastlogintime", Db.now());
        d.sessions.put(u.s("token"), u.s("userid"));
        return u.pick("userid usertype tel nickname email baseinfoid token lastlogintime logintimes isblacklist");
    }

    /** Makes a 6-digit code valid for 5 minutes and prints it in place of a text message. */
    static String sendSms(Server s, String mobile, String purpose, boolean registered) {
        if (!mobile.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
        if ((account(s.db, mobile) != null) != registered) throw new Fail(registered ? "该手机号未注册" : "该手机号已注册");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        s.sms.put(mobile, code);
        s.sms.put(mobile + "|" + purpose, code + "|" + (System.currentTimeMillis() + 300_000));
        System.out.println("[SMS] " + mobile + ": 您的" + purpose + "验证码是 " + code + "，5分钟内有效。");
        return "验证码已发送";
    }

    static void checkSms(Server s, String mobile, String purpose, String code) {
        String v = s.sms.get(mobile + "|" + purpose);
        if (code.isEmpty() || v == null || !v.startsWith(code + "|") || Long.parseLong(v.substring(v.indexOf('|') + 1)) < System.currentTimeMillis())
            throw new Fail("验证码错误或已失效");
        s.sms.remove(mobile + "|" + purpose);
    }

    /** Sex, birth date and age from an 18-digit ID card number. */
    static R idCard(R p) {
        String id = p.s("aac002");
        if (id.matches("\\d{17}[\\dXx]")) try {
            LocalDate birth = LocalDate.parse(id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14));
            p.set("aac004", (id.charAt(16) - '0') % 2 == 1 ? "1" : "2", "aac006", birth.toString(), "age", String.valueOf(Period.between(birth, LocalDate.now()).getYears()));
        } catch (java.time.DateTimeException ignored) {
        }
        return p;
    }

    // ---- resume

    static R additional(R p) {
        return (R) p.computeIfAbsent("add", k -> new R());
    }

    static List<R> rows(Db d, String kind, String baseinfoid) {
        return d.find(kind, x -> x.is("baseinfoid", baseinfoid)).stream()
                .map(x -> d.named(x).set("aae013_name", x.get("aae013"), "acc324_name", x.get("acc324"), "acc322", x.s("acc322").isEmpty() ? null : x.s("acc322")))
                .toList();
    }

    /** save/delete/get of one kind of resume rows (education, work, language). */
    static void resumeRows(Server s, String name, String kind, String id, String delKey, String fields) {
        Db d = s.db;
        s.e("/person/resume/saveResume" + name, q -> {
            R p = d.person(q), x = q.s(id).isEmpty() ? d.add(kind, r("baseinfoid", p.s("baseinfoid"))) : d.get(kind, q.s(id));
            if (x == null || !x.is("baseinfoid", p.s("baseinfoid"))) throw new Fail("记录不存在");
            x.from(q, fields);
            return "保存成功";
        });
        s.e("/person/resume/deleteResume" + name, q -> {
            R p = d.person(q), x = d.get(kind, q.s(q.s(delKey).isEmpty() ? id : delKey));
            if (x == null || !x.is("baseinfoid", p.s("baseinfoid"))) throw new Fail("记录不存在");
            d.table(kind).remove(x.s(id));
            return "删除成功";
        });
        s.e("/person/resume/getResume" + name, q -> rows(d, kind, d.person(q).s("baseinfoid")));
    }

    // ---- positions

    /** Released positions in their window that match the search fields; top ones first, then newest. */
    static List<R> search(Db d, Q q) {
        String kw = q.s("keyword");
        return d.find("cd20", p -> {
            R c = d.or("cd01", p.s("ecd001"));
            return d.open(p) && (has(p.s("aaq001"), kw) || has(c.s("aab004"), kw) || has(p.s("acb216"), kw))
                    && match(q.s("ecc06z"), p.s("ecc06z")) && match(q.s("aab019"), c.s("aab019")) && match(q.s("ecd211"), p.s("ecd001_list"))
                    && match(q.s("ecc621"), p.s("aca112")) && Db.under(p.s("aab301"), q.s("ecc060")) && match(q.s("acb21i"), p.s("acb21i"))
                    && match(q.s("eec103"), p.s("eec103"));
        }).stream().sorted(Comparator.comparing((R p) -> (p.is("top", "1") ? "1" : "0") + p.s("ecd210")).reversed()).toList();
    }

    /** Salary range of a salary text such as "2000-3999元", "2000元以下", "6000元以上". */
    static int[] salary(String text) {
        List<Integer> v = split(text.replaceAll("\\D+", ",")).stream().map(Integer::parseInt).toList();
        if (v.isEmpty()) return new int[]{0, 0};
        return text.contains("以下") ? new int[]{0, v.get(0)} : new int[]{v.get(0), v.get(v.size() - 1)};
    }

    /** How many of the job seeker's wishes (nature, salary, work type, place) a position meets. */
    static int score(R per, R p) {
        int n = 0;
        if (!per.s("ecc06z").isEmpty() && match(per.s("ecc06z"), p.s("ecc06z"))) n++;
        if (!per.s("acb21i").isEmpty() && per.is("acb21i", p.s("acb21i"))) n++;
        if (!per.s("ecc621").isEmpty() && match(per.s("ecc621"), p.s("aca112"))) n++;
        if (split(per.s("ecc060")).stream().anyMatch(region -> Db.under(p.s("aab301"), region))) n++;
        return n;
    }

    /** The welfare tags (ECD211) with selected "1" for the chosen ones; all of them or only the chosen. */
    static List<R> tags(Db d, String chosen, boolean all) {
        List<String> c = split(chosen);
        return d.children("ECD211", "").stream().map(x -> x.set("selected", c.contains(x.s("code_value")) ? "1" : "0"))
                .filter(x -> all || x.is("selected", "1")).toList();
    }

    /** The job seeker a list is for: eec001 or aab004 (person or user id), else the caller. */
    static String uidOf(Db d, Q q) {
        for (String k : new String[]{"eec001", "aab004"}) {
            if (d.get("person", q.s(k)) != null) return d.get("person", q.s(k)).s("userid");
            if (d.get("user", q.s(k)) != null) return q.s(k);
        }
        return d.user(q).s("userid");
    }
}
