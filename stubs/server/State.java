// Stands in for the app's API server: its in-memory data, seeded from stubs/server/seed.json.
package server;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * The server's data. Handlers run one at a time under the lock of this object; a test that reads or
 * changes it while the app is running should synchronize on it too.
 */
public final class State {
    /** Seed file, relative to the working directory (the project root in builds and tests). */
    public static final String SEED_FILE = "stubs/server/seed.json";
    /** Class-path fallback for the seed when the file is not there. */
    public static final String SEED_RESOURCE = "/server/seed.json";

    /** This server's address, set at start; image paths in replies are made absolute with it. */
    public transient String baseUrl = "";

    public List<User> users = new ArrayList<>();
    public List<Product> products = new ArrayList<>();
    public List<Invest> invests = new ArrayList<>();
    public List<Banner> banners = new ArrayList<>();
    public List<Notice> notices = new ArrayList<>();
    public List<Activity> activities = new ArrayList<>();
    public List<Bank> banks = new ArrayList<>();
    public List<Device> devices = new ArrayList<>();

    public static class User {
        public int id;
        public String telephone;
        public String password;
        public String accessToken;
        public String userKey;
        public String realName;
        public String identity;
        public boolean isVerify;
        public boolean isAddr;
        public String bankCode;
        public String bankName;
        public String acno;
        public BigDecimal balance = BigDecimal.ZERO;
        public String createdAt;
    }

    public static class Product {
        public int id;
        public String name;
        /** 销售中 / 已兑付 / 售完 / 待上架 */
        public String status;
        /** period code: 0 月度, 1 季度, 2 半年, 3 其他, 4 年度 */
        public String type;
        public String typeName;
        /** yearly rate, percent */
        public BigDecimal rate;
        public BigDecimal extraRate = BigDecimal.ZERO;
        /** days */
        public int duration;
        public BigDecimal amt;
        public BigDecimal remainAmt;
        public BigDecimal limitAmt;
        public int incamt;
        public BigDecimal maxAmt;
        /** 是 / 否: only for new investors */
        public String isNew = "否";
        public String purchaseDate;
        public String expireDate;
        /** invitation reward shown on the detail page */
        public boolean openKey;
    }

    public static class Invest {
        public int id;
        public String orderId;
        public int userId;
        public int productId;
        public BigDecimal amt;
        public BigDecimal profit;
        /** 待还款 / 已还款 */
        public String status;
        public String investDate;
    }

    public static class Banner {
        public int id;
        public String name;
        /** path on this server, e.g. /img/banner1.png; replies carry the full URL */
        public String imageName;
        public String link;
        public int displayOrder;
        /** Android / iOS / all */
        public String displayPlatform;
        /** 首页 / 启动页 */
        public String displayPosition;
        public String isDel = "否";
        public String publishStaus = "已发布";
        public long createdAt;
        public long updateAt;
    }

    public static class Notice {
        public int id;
        public String title;
        public String content;
        public String position;
        /** Android / iOS / all */
        public String platform;
        public String createdAt;
    }

    public static class Activity {
        public int id;
        public String title;
        public String imgUrl;
        public String pageUrl;
        public String startDate;
        public String endDate;
    }

    public static class Bank {
        public int id;
        public String name;
        public String bankCode;
        public BigDecimal oneLimitAmt;
        public BigDecimal dayLimitAmt;
        public BigDecimal mothLimitAmt;
    }

    public static class Device {
        public String imei;
        public String macAddress;
        public String deviceId;
        public String osName;
        public String osVersion;
        public String channel;
        public String appVersion;
        public String savedAt;
    }

    /** Loads the seed: the file {@link #SEED_FILE} if present, else the class-path resource {@link #SEED_RESOURCE}. */
    public static State load() {
        Path file = Paths.get(SEED_FILE);
        try {
            if (Files.isRegularFile(file)) {
                try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                    return parse(r);
                }
            }
            InputStream in = State.class.getResourceAsStream(SEED_RESOURCE);
            if (in == null) {
                throw new IllegalStateException("seed not found: " + file.toAbsolutePath() + " nor resource " + SEED_RESOURCE);
            }
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return parse(r);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed", e);
        }
    }

    public static State parse(Reader json) {
        State s = new Gson().fromJson(json, State.class);
        if (s.devices == null) {
            s.devices = new ArrayList<>();
        }
        if (s.invests == null) {
            s.invests = new ArrayList<>();
        }
        return s;
    }

    public User user(int id) {
        for (User u : users) {
            if (u.id == id) {
                return u;
            }
        }
        return null;
    }

    public User userByPhone(String telephone) {
        for (User u : users) {
            if (u.telephone.equals(telephone)) {
                return u;
            }
        }
        return null;
    }

    public Product product(int id) {
        for (Product p : products) {
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }

    /** The user named by the optional userId parameter, null when absent; errCode "1" when no such user. */
    public User optionalUser(Params params) {
        Integer id = params.getInt("userId", null);
        if (id == null || id == -1) {
            return null;
        }
        User u = user(id);
        if (u == null) {
            throw new ApiError(Reply.NOT_FOUND, "用户不存在");
        }
        return u;
    }

    /** The user of userId whose issued token equals the accessToken parameter; errCode "-2" otherwise. */
    public User requireSession(Params params) {
        String token = params.get("accessToken");
        Integer id = params.getInt("userId", null);
        User u = null;
        if (token != null) {
            for (User candidate : users) {
                if (token.equals(candidate.accessToken) && (id == null || candidate.id == id)) {
                    u = candidate;
                }
            }
        }
        if (u == null) {
            throw new ApiError(Reply.SESSION_EXPIRED, "登录已过期，请重新登录");
        }
        return u;
    }

    /** A new access token for the user (a login). */
    public String issueToken(User u) {
        u.accessToken = UUID.randomUUID().toString().replace("-", "");
        return u.accessToken;
    }

    public List<Invest> investsOf(int userId) {
        List<Invest> out = new ArrayList<>();
        for (Invest i : invests) {
            if (i.userId == userId) {
                out.add(i);
            }
        }
        return out;
    }

    public List<Invest> investsIn(int productId) {
        List<Invest> out = new ArrayList<>();
        for (Invest i : invests) {
            if (i.productId == productId) {
                out.add(i);
            }
        }
        return out;
    }

    /** The full URL of a path on this server (/img/banner1.png); other URLs are returned as they are. */
    public String absolute(String pathOrUrl) {
        return pathOrUrl != null && pathOrUrl.startsWith("/") ? baseUrl + pathOrUrl : pathOrUrl;
    }

    /** One page (1-based) of a list. */
    public static <T> List<T> page(List<T> all, int currentPage, int pageSize) {
        long from = (long) (currentPage - 1) * pageSize;
        if (from >= all.size()) {
            return Collections.emptyList();
        }
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + pageSize)));
    }

    /** 13800000003 → 138****0003 */
    public static String maskPhone(String telephone) {
        if (telephone == null || telephone.length() < 8) {
            return telephone;
        }
        return telephone.substring(0, 3) + "****" + telephone.substring(telephone.length() - 4);
    }

    /** Android matches Android and all. */
    public static boolean platformMatches(String itemPlatform, String requested) {
        return itemPlatform == null || "all".equalsIgnoreCase(itemPlatform) || itemPlatform.equalsIgnoreCase(requested);
    }
}
