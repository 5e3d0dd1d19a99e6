/*
 * Stand-in for the app's backend (its server can't be had), written from the app's calls: the
 * small HTML pages behind the URLs the server hands out (server-contract.md section 9): resume H5,
 * articles, notices, the about site and company style files.
 */
package stubserver;

import java.util.List;
import java.util.Map;
import stubserver.Db.R;

final class Pages {
    private Pages() {
    }

    /** The page at /wxjy-api/h5/<path>, or null if there is none. */
    static String page(Server s, String path, Map<String, String> query) {
        Db d = s.db;
        String[] p = path.split("/", 2);
        String id = p.length > 1 ? p[1] : "";
        switch (p[0]) {
            case "resume": {
                R per = d.get("person", query.getOrDefault("eec001", ""));
                if (per == null) return null;
                String viewer = query.getOrDefault("baseinfoid", "");
                if (d.get("cd01", viewer) != null)
                    d.add("view", Db.r("ecd001", viewer, "eec001", per.s("baseinfoid"), "eec112", Db.now()));
                R o = d.named(per);
                StringBuilder b = new StringBuilder("<p>").append(esc(o.s("aac004_name") + " " + o.s("age") + "岁 " + o.s("aac011_name") + " " + o.s("eec103_name")))
                        .append("</p><p>电话：").append(esc(o.s("aae005"))).append("</p><p>现住地址：").append(esc(o.s("eec358_name_all")))
                        .append("</p><h3>求职意向</h3><p>").append(esc(String.join(" ", o.s("ecc06z_name"), o.s("ecc621_name"), o.s("ecc060_name"), o.s("acb21i_name"))))
                        .append("</p><h3>自我评价</h3><p>").append(esc(o.s("acc486"))).append("</p><h3>教育经历</h3>");
                rows(b, d.find("ce03", x -> x.is("baseinfoid", per.s("baseinfoid"))), d, "acc331 acc332 aac180 aac183_name aac011_name");
                b.append("<h3>工作经历</h3>");
                rows(b, d.find("ce04", x -> x.is("baseinfoid", per.s("baseinfoid"))), d, "acc321 acc322 aab004 acc325 acc324");
                b.append("<h3>语言能力</h3>");
                rows(b, d.find("ce05", x -> x.is("baseinfoid", per.s("baseinfoid"))), d, "acc334_name acc335_name aae013");
                return html(per.s("aac003") + "的简历", b.toString());
            }
            case "article": {
                R a = d.get("article", id);
                if (a == null) return null;
                a.put("f_views", String.valueOf(Db.n(a.s("f_views")) + 1));
                return html(a.s("f_title"), "<p>" + esc(a.s("f_publish_date")) + "</p><p>" + esc(a.s("body")) + "</p>");
            }
            case "notice": {
                R n = d.get("notice", id);
                if (n == null) return null;
                n.put("flag", "1");
                return html(n.s("noticetitle"), "<p>" + esc(n.s("sfcode") + " " + n.s("sddate")) + "</p><p>" + esc(n.s("body")) + "</p>");
            }
            case "about":
                return html(d.info.s("aboutTitle"), "<p>" + esc(d.info.s("aboutText")) + "</p><p>电话：" + esc(d.info.s("webLinkPhone")) + "</p>");
            case "file": {
                R f = d.get("style", id);
                if (f == null) return null;
                String u = f.s("file_rel_path");
                return html(f.s("file_type"), f.is("video", "1") ? "<video src=\"" + u + "\" controls width=\"100%\"></video>" : "<img src=\"" + u + "\" width=\"100%\">");
            }
            default:
                return null;
        }
    }

    private static void rows(StringBuilder b, List<R> rows, Db d, String keys) {
        for (R r : rows) {
            R o = d.named(r);
            b.append("<p>");
            for (String k : keys.split(" ")) b.append(esc(o.s(k))).append(' ');
            b.append("</p>");
        }
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + esc(title) + "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
