// Stands in for the app's API server: the activity lists of the 资讯 tab, the version check and the APK download it names.
package server;

import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static server.Reply.map;

final class InfoEndpoints {
    private InfoEndpoints() {
    }

    static void install(ApiServer server) {
        // WonderfulFragment tag 0: no params → data = activities not over yet, newest first.
        server.route("/api/activity/list/normal", (p, s) -> Reply.ok(activities(s, false)));
        // WonderfulFragment tag 1: no params → data = activities already over (往期活动), newest first.
        server.route("/api/activity/list/noverdue", (p, s) -> Reply.ok(activities(s, true)));

        // UpdateActivity: appVersion → data{needUpdate 0 latest / 1 older, latestVersion, downloadUrl when 1}.
        server.route("/api/version/check", (p, s) -> {
            String appVersion = p.require("appVersion");
            State.AppVersion latest = s.appVersion;
            if (compareVersions(appVersion, latest.latest) >= 0) {
                return Reply.ok(map("needUpdate", 0, "latestVersion", latest.latest));
            }
            return Reply.ok(map("needUpdate", 1, "latestVersion", latest.latest,
                    "downloadUrl", s.absolute(latest.downloadUrl)));
        });

        // ApkDownloader: GET of the APK named by appVersion.downloadUrl; any other file is 404.
        server.http.createContext("/download/", exchange -> {
            try {
                server.requests.add(exchange.getRequestURI().getPath() + " ");
                int size = -1;
                synchronized (server.state) {
                    if (exchange.getRequestURI().getPath().equals(server.state.appVersion.downloadUrl)) {
                        size = server.state.appVersion.apkSize;
                    }
                }
                if (size < 0) {
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
                byte[] apk = new byte[size];
                for (int i = 0; i < size; i++) {
                    apk[i] = (byte) (i * 31 + 7);
                }
                exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
                exchange.sendResponseHeaders(200, size);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(apk);
                }
            } finally {
                exchange.close();
            }
        });
    }

    private static List<Map<String, Object>> activities(State s, boolean over) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        List<State.Activity> picked = new ArrayList<>();
        for (State.Activity a : s.activities) {
            if (over == (a.endDate.compareTo(today) < 0)) {
                picked.add(a);
            }
        }
        picked.sort(Comparator.comparing((State.Activity a) -> a.startDate).reversed());
        List<Map<String, Object>> out = new ArrayList<>();
        for (State.Activity a : picked) {
            out.add(map("id", a.id, "title", a.title, "imgUrl", s.absolute(a.imgUrl), "pageUrl", a.pageUrl,
                    "startDate", a.startDate, "endDate", a.endDate));
        }
        return out;
    }

    /** Compares dotted version names part by part as numbers: 1.10 &gt; 1.9; a missing part is 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            throw ApiError.badParam("参数appVersion无效");
        }
    }
}
