// Stands in for the app's API server: the endpoints of the start path (splash, home tab, product list and detail).
package server;

import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static server.Reply.map;

/** Registers the endpoints. Each reads the parameter names the app sends and answers the fields it reads. */
final class Endpoints {
    static final List<String> PRODUCT_STATUSES = Arrays.asList("销售中", "已兑付", "售完", "待上架");

    private Endpoints() {
    }

    static void install(ApiServer server) {
        // SplashActivity: platform, deviceId → data.banners[].imageName (one is cached, several page).
        server.route("/api/banner/startupbanner", (p, s) -> {
            String platform = p.require("platform");
            List<Map<String, Object>> banners = new ArrayList<>();
            for (State.Banner b : publishedBanners(s, "启动页", platform)) {
                banners.add(banner(s, b));
            }
            return Reply.ok(map("banners", banners));
        });

        // SplashActivity: no form params; the device's IMEI/MacAddress and common params come as headers.
        server.route("/api/banner/saveDevice", (p, s) -> {
            String imei = p.paramOrHeader("IMEI");
            String mac = p.paramOrHeader("MacAddress");
            String deviceId = p.paramOrHeader("deviceId");
            if (imei == null && mac == null && deviceId == null) {
                throw ApiError.badParam("缺少设备标识");
            }
            State.Device d = null;
            for (State.Device known : s.devices) {
                if ((imei != null && imei.equals(known.imei)) || (deviceId != null && deviceId.equals(known.deviceId))
                        || (imei == null && deviceId == null && mac.equals(known.macAddress))) {
                    d = known;
                }
            }
            if (d == null) {
                d = new State.Device();
                s.devices.add(d);
            }
            d.imei = imei != null ? imei : d.imei;
            d.macAddress = mac != null ? mac : d.macAddress;
            d.deviceId = deviceId != null ? deviceId : d.deviceId;
            d.osName = p.paramOrHeader("osName");
            d.osVersion = p.paramOrHeader("osVersion");
            d.channel = p.paramOrHeader("channel");
            d.appVersion = p.paramOrHeader("appVersion");
            d.savedAt = now();
            return Reply.ok(map("isSave", "1"));
        });

        // IndexFragmentNew: pageSize, platform, position(首页) → data.banners[]{imageName, link...}
        server.route("/api/banner/homebanner", (p, s) -> {
            String platform = p.require("platform");
            String position = p.require("position");
            int pageSize = p.positiveInt("pageSize", 5);
            int currentPage = p.positiveInt("currentPage", 1);
            List<State.Banner> all = publishedBanners(s, position, platform);
            List<Map<String, Object>> banners = new ArrayList<>();
            for (State.Banner b : State.page(all, currentPage, pageSize)) {
                banners.add(banner(s, b));
            }
            return Reply.ok(map("banners", banners), all.size(), currentPage, pageSize);
        });

        // IndexFragmentNew: platform, position, pageSize, currentPage → data.notices[]{title, id}, newest first.
        server.route("/api/notice/getnotice", (p, s) -> {
            String platform = p.require("platform");
            String position = p.require("position");
            int pageSize = p.positiveInt("pageSize", 10);
            int currentPage = p.positiveInt("currentPage", 1);
            List<State.Notice> all = new ArrayList<>();
            for (State.Notice n : s.notices) {
                if (position.equals(n.position) && State.platformMatches(n.platform, platform)) {
                    all.add(n);
                }
            }
            all.sort(Comparator.comparing((State.Notice n) -> n.createdAt).reversed().thenComparing(n -> -n.id));
            List<Map<String, Object>> notices = new ArrayList<>();
            for (State.Notice n : State.page(all, currentPage, pageSize)) {
                notices.add(map("id", n.id, "title", n.title, "content", n.content, "position", n.position,
                        "platform", n.platform, "createdAt", n.createdAt));
            }
            return Reply.ok(map("notices", notices), all.size(), currentPage, pageSize);
        });

        // IndexFragmentNew: userId (only when logged in) → data.infos{state, products, firstProducts[]}.
        server.route("/api/index/info", (p, s) -> {
            State.User user = s.optionalUser(p);
            boolean invested = user != null && !s.investsOf(user.id).isEmpty();
            State.Product newcomer = null;
            List<Map<String, Object>> recommended = new ArrayList<>();
            for (State.Product pr : productsByNewest(s)) {
                if (!"销售中".equals(pr.status)) {
                    continue;
                }
                if ("是".equals(pr.isNew)) {
                    if (newcomer == null) {
                        newcomer = pr;
                    }
                } else if (recommended.size() < 3) {
                    recommended.add(map("id", pr.id, "name", pr.name, "type", pr.type, "typeName", pr.typeName,
                            "rate", pr.rate, "extraRate", pr.extraRate, "duration", pr.duration,
                            "amt", pr.amt, "remainAmt", pr.remainAmt, "status", pr.status));
                }
            }
            // The status icon: 0 logged out (→ 我的), 1 logged in without a verified bank card (→ bind card),
            // 2 verified, never invested, a newcomer product on sale (→ that product), 3 verified, never
            // invested, no newcomer product on sale (→ 理财), 4 has invested (→ 理财).
            int userState;
            if (user == null) {
                userState = 0;
            } else if (!user.isVerify) {
                userState = 1;
            } else if (invested) {
                userState = 4;
            } else {
                userState = newcomer != null ? 2 : 3;
            }
            Map<String, Object> infos = map("state", userState, "firstProducts", recommended);
            if (newcomer != null && !invested) {
                infos.put("products", map("id", newcomer.id, "name", newcomer.name, "typeName", newcomer.typeName,
                        "interestRate", newcomer.rate, "extraInterestRate", newcomer.extraRate,
                        "collectDuration", newcomer.duration, "amt", newcomer.amt,
                        "realCollectAmt", newcomer.amt.subtract(newcomer.remainAmt), "limitAmt", newcomer.limitAmt,
                        "isNew", newcomer.isNew));
            }
            return Reply.ok(map("infos", infos));
        });

        // ProductListFragment (Retrofit, form): status, pageNum (the page size), currentPage → data.products[].
        server.route("/api/product/list2App", (p, s) -> {
            String status = p.require("status");
            if (!PRODUCT_STATUSES.contains(status)) {
                throw ApiError.badParam("参数status无效");
            }
            int pageSize = p.positiveInt("pageNum", 5);
            int currentPage = p.positiveInt("currentPage", 1);
            List<State.Product> all = new ArrayList<>();
            for (State.Product pr : productsByNewest(s)) {
                if (status.equals(pr.status)) {
                    all.add(pr);
                }
            }
            List<Map<String, Object>> products = new ArrayList<>();
            // 销售中 is asked for once and never paged: every product on sale comes in that one reply
            for (State.Product pr : "销售中".equals(status) ? all : State.page(all, currentPage, pageSize)) {
                products.add(map("id", pr.id, "name", pr.name, "status", pr.status, "type", pr.type,
                        "typeName", pr.typeName, "rate", pr.rate, "extraRate", pr.extraRate,
                        "duration", pr.duration, "remainAmt", pr.remainAmt, "amt", pr.amt, "isNew", pr.isNew,
                        "limitAmt", pr.limitAmt));
            }
            return Reply.ok(map("products", products), all.size(), currentPage, pageSize);
        });

        // ProductDetailNewActivity: id → data{openKey, product{...}, top, last, first}.
        server.route("/api/product/detail", (p, s) -> {
            State.Product pr = s.product(p.requireInt("id"));
            if (pr == null) {
                throw new ApiError(Reply.NOT_FOUND, "产品不存在");
            }
            Map<String, Object> product = map("id", pr.id, "name", pr.name, "status", pr.status,
                    "type", pr.type, "typeName", pr.typeName, "amt", pr.amt, "remianAmt", pr.remainAmt,
                    "remainAmt", pr.remainAmt, "interestRate", pr.rate, "extraInterestRate", pr.extraRate,
                    "collectDuration", pr.duration, "limitAmt", pr.limitAmt, "incamt", pr.incamt,
                    "maxAmt", pr.maxAmt, "isNew", pr.isNew, "purchaseDate", pr.purchaseDate,
                    "expireDate", pr.expireDate, "date", "待上架".equals(pr.status) ? millisUntil(pr.purchaseDate) : 0);
            Map<String, Object> data = map("openKey", pr.openKey, "product", product);
            List<State.Invest> invests = s.investsIn(pr.id);
            if (!invests.isEmpty()) {
                State.Invest top = invests.get(0);
                State.Invest first = invests.get(0);
                State.Invest last = invests.get(0);
                for (State.Invest i : invests) {
                    if (i.amt.compareTo(top.amt) > 0) {
                        top = i;
                    }
                    if (i.investDate.compareTo(first.investDate) < 0) {
                        first = i;
                    }
                    if (i.investDate.compareTo(last.investDate) >= 0) {
                        last = i;
                    }
                }
                data.put("top", investor(s, top, "土豪榜", "单笔最高"));
                data.put("first", investor(s, first, "首投", "第一位投资"));
                if (!"销售中".equals(pr.status) && !"待上架".equals(pr.status)) {
                    data.put("last", investor(s, last, "收官", "最后一位投资"));
                }
            }
            return Reply.ok(data);
        });
    }

    private static List<State.Banner> publishedBanners(State s, String position, String platform) {
        List<State.Banner> out = new ArrayList<>();
        for (State.Banner b : s.banners) {
            if (position.equals(b.displayPosition) && State.platformMatches(b.displayPlatform, platform)
                    && !"是".equals(b.isDel) && "已发布".equals(b.publishStaus)) {
                out.add(b);
            }
        }
        out.sort(Comparator.comparingInt((State.Banner b) -> b.displayOrder).thenComparingInt(b -> b.id));
        return out;
    }

    private static Map<String, Object> banner(State s, State.Banner b) {
        return map("id", b.id, "name", b.name, "imageName", s.absolute(b.imageName), "link", b.link,
                "displayOrder", b.displayOrder, "createdAt", b.createdAt, "updateAt", b.updateAt, "isDel", b.isDel,
                "publishStaus", b.publishStaus, "displayPlatform", b.displayPlatform,
                "displayPosition", b.displayPosition);
    }

    private static List<State.Product> productsByNewest(State s) {
        List<State.Product> out = new ArrayList<>(s.products);
        out.sort(Comparator.comparingInt((State.Product pr) -> pr.id).reversed());
        return out;
    }

    private static Map<String, Object> investor(State s, State.Invest i, String title, String what) {
        State.User u = s.user(i.userId);
        String phone = u == null ? "" : State.maskPhone(u.telephone);
        return map("userId", i.userId, "productId", i.productId, "telphone", phone,
                "investDate", i.investDate, "investAmt", i.amt, "title", title,
                "content", phone + " " + what + " " + i.amt.setScale(2, RoundingMode.HALF_UP).toPlainString() + "元");
    }

    /** Milliseconds from now to the start of the day yyyy-MM-dd, 0 when past, at most Integer.MAX_VALUE. */
    private static long millisUntil(String day) {
        if (day == null) {
            return 0;
        }
        try {
            long ms = new SimpleDateFormat("yyyy-MM-dd").parse(day).getTime() - System.currentTimeMillis();
            return Math.max(0, Math.min(Integer.MAX_VALUE, ms));
        } catch (ParseException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
