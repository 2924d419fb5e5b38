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
    public List<Deal> deals = new ArrayList<>();
    public List<Cash> cashes = new ArrayList<>();
    public List<Banner> banners = new ArrayList<>();
    public List<Notice> notices = new ArrayList<>();
    public List<Activity> activities = new ArrayList<>();
    public List<Bank> banks = new ArrayList<>();
    public List<Device> devices = new ArrayList<>();
    /** captcha key (the phone) → the code its last image showed */
    public java.util.Map<String, String> captchas = new java.util.HashMap<>();
    /** feedback kept by /api/index/saveOpinion: userId (null when logged out), opinion, createdAt */
    public List<java.util.Map<String, Object>> opinions = new ArrayList<>();
    /** The app release offered by /api/version/check. */
    public AppVersion appVersion = new AppVersion();
    public List<Coupon> coupons = new ArrayList<>();
    public List<Invitation> invitations = new ArrayList<>();
    public List<Credit> credits = new ArrayList<>();
    public List<Message> messages = new ArrayList<>();
    public List<Region> regions = new ArrayList<>();
    public List<BindOrder> bindOrders = new ArrayList<>();
    /** the 灯塔钱包 product (category 随存随取): kept apart from the listed products, found by product(id) */
    public Product walletProduct;
    /** the 灯塔钱包 (current wallet) of each user who has one */
    public List<Wallet> wallets = new ArrayList<>();
    /** the wallets' money movements (转入, 收益, 提现), as the history lists them */
    public List<WalletDetail> walletDetails = new ArrayList<>();
    /** cards a user bound besides the one on the user (acno) */
    public List<Card> cards = new ArrayList<>();
    /** purchase payments: a request id per pay attempt of an order (invest), with the SMS code sent for it */
    public List<PayOrder> payOrders = new ArrayList<>();
    /** recharge orders made by /api/auth, settled by the pay gateway */
    public List<RechargeOrder> rechargeOrders = new ArrayList<>();
    /** SMS codes sent for protocol binding (with its orderId), protocol recharge and withdrawal */
    public List<SmsCode> smsCodes = new ArrayList<>();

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
        /** failed logins since the last good one; past LoginEndpoints.FREE_TRIES the captcha is asked */
        public int badCount;
        /** the bound card's address (开户地) */
        public String province;
        public String city;
        public String region;
        public String addr;
        public String regionCode;
        /** the bound card is open for protocol (协议) payment */
        public boolean isXYPay;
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
        /** 随存随取 for the current-wallet product (type 3), else null */
        public String category;
    }

    public static class Invest {
        public int id;
        public String orderId;
        public int userId;
        public int productId;
        public BigDecimal amt;
        public BigDecimal profit;
        /** 待还款 / 已还款; an order not yet paid: 支付中 / 失败 */
        public String status;
        public String investDate;
        /** for 支付中 / 失败 orders: 未知 / 支付结果确认中 / 支付失败 */
        public String payStatus;
        /** 是 / 否 */
        public String isWaiting;
    }

    /** A recharge (充值) or withdrawal (提现) of a user; investments and repayments are read from invests. */
    public static class Deal {
        public int id;
        public int userId;
        public String type;
        public BigDecimal amt;
        public String status;
        public String remark;
        public String date;
    }

    /** Gift money (礼金) of a user; status 1 获得, 2 兑付 (on repayDate). Dates in ms. */
    public static class Cash {
        public int userId;
        public BigDecimal amt;
        public String source;
        public int status;
        public long date;
        public Long repayDate;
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

    /** A region (province level 1, city 2, area 3); top-level ones have parentCode "". */
    public static class Region {
        public String regionCode;
        public String regionName;
        public String parentCode;
        public int level;
    }

    /** A card-binding order: the SMS code sent for it and the card details it was sent for. */
    public static class BindOrder {
        public String orderId;
        public int userId;
        public String msgCode;
        public String realName;
        public String idNo;
        public String cardNo;
        public String mobile;
    }

    /** A user's 灯塔钱包: principal, profit accrued and not yet cashed out, cash-out rules, the designated card. */
    public static class Wallet {
        public int userId;
        public BigDecimal corpus = BigDecimal.ZERO;
        public BigDecimal profit = BigDecimal.ZERO;
        public BigDecimal yesterdayProfit = BigDecimal.ZERO;
        /** least cash-out, and the step above it (元) */
        public int limitAmt;
        public int incAmt;
        /** cash-outs left today */
        public int remainNum;
        /** the card money comes from and goes back to (a user's id for the bound card, else a Card id) */
        public Integer cardId;
        /** the SMS code last sent for a cash-out */
        public String cashCode;
    }

    /** type corpus / profit; status 1 in, 0 out; totalCurrentAmt the wallet's total after it; date ms. */
    public static class WalletDetail {
        public int userId;
        public String type;
        public int status;
        public BigDecimal amt;
        public String info;
        public long date;
        public BigDecimal totalCurrentAmt;
    }

    public static class Card {
        public int id;
        public int userId;
        public String bankCode;
        public String acno;
    }

    /** A recharge through the pay gateway: 待支付 until the gateway pays (成功) or declines (失败) it. */
    public static class RechargeOrder {
        public String orderId;
        public int userId;
        public BigDecimal amt;
        public String status;
        public String date;
    }

    /** purpose 协议绑卡 / 协议充值 / 提现 */
    public static class SmsCode {
        public int userId;
        public String purpose;
        public String orderId;
        public String code;
    }

    /** One pay attempt of an invest order: 待确认 (code sent), 确认中, 成功, 失败. */
    public static class PayOrder {
        public String requestId;
        public int investId;
        public int userId;
        public int cardId;
        public String msgCode;
        public String status;
        /** why it failed */
        public String message;
    }

    /** A user's coupon. type "0" 加息, "1" 抵扣本金, "2" 充值到余额; status "0" 未使用, "1" 已领取/已使用, "2" 已过期. Dates in ms. */
    public static class Coupon {
        public int id;
        public int userId;
        public String type;
        public String typeName;
        public BigDecimal amt;
        public BigDecimal investAmtStart;
        public int periodStart;
        public String status;
        public long date;
        public long validDate;
    }

    /** A friend invited by userId: the invitee's phone, when, whether they invested, the reward. */
    public static class Invitation {
        public int userId;
        public String telephone;
        public long inviteDate;
        public boolean isInvest;
        public BigDecimal award;
    }

    /** Points earned (exchange false) or spent in an exchange (exchange true). */
    public static class Credit {
        public int userId;
        public String source;
        public int award;
        public long date;
        public boolean exchange;
    }

    /** A message to a user; isRead "已读" / "未读". */
    public static class Message {
        public int msgId;
        public int userId;
        public String msgType;
        public String title;
        public String info;
        public long sendTime;
        public String isRead;
    }

    public static class AppVersion {
        /** latest version name, e.g. 1.1 */
        public String latest;
        /** path of the APK on this server; replies carry the full URL */
        public String downloadUrl;
        /** APK size in bytes */
        public int apkSize;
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
        return walletProduct != null && walletProduct.id == id ? walletProduct : null;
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
