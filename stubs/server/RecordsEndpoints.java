// Stands in for the API server's investment records, unpaid orders, order detail, fund details and gift money.
package server;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static server.Reply.map;

/** Lists computed from state.invests (paid ones 待还款/已还款, unpaid orders 支付中/失败), state.deals and state.cashes. */
final class RecordsEndpoints {
    /** An unpaid order (支付中) can be paid within this window after it was placed. */
    static final long PAY_WINDOW_MS = 15 * 60 * 1000L;

    private RecordsEndpoints() {
    }

    static void install(ApiServer server) {
        // CapitalNewActivity: userId, statusInfo 全部/未兑付/已兑付, sortNum 1 bought ↓, 2 bought ↑, 3 repaid ↑, 4 repaid ↓,
        // pageSize, currentPage → data.products[]{id, productName, typeName, status, corpus, profit, investDate, expireDate}.
        server.route("/api/user/invest/holdproduct", (p, s) -> {
            State.User u = user(p, s);
            String statusInfo = p.get("statusInfo", "全部");
            if (!Arrays.asList("全部", "未兑付", "已兑付").contains(statusInfo)) {
                throw ApiError.badParam("参数statusInfo无效");
            }
            List<State.Invest> all = new ArrayList<>();
            for (State.Invest i : paidInvests(s, u.id, null)) {
                if ("全部".equals(statusInfo) || statusInfo.equals(statusInfo(i))) {
                    all.add(i);
                }
            }
            int sortNum = p.getInt("sortNum", 1);
            if (sortNum < 1 || sortNum > 4) {
                throw ApiError.badParam("参数sortNum无效");
            }
            Comparator<State.Invest> order = sortNum <= 2 ? Comparator.comparingLong(i -> millis(i.investDate))
                    : Comparator.comparingLong(i -> millis(s.product(i.productId).expireDate));
            all.sort((sortNum == 1 || sortNum == 4 ? order.reversed() : order).thenComparingInt(i -> i.id));
            int pageSize = p.positiveInt("pageSize", 10);
            int currentPage = p.positiveInt("currentPage", 1);
            List<Map<String, Object>> products = new ArrayList<>();
            for (State.Invest i : State.page(all, currentPage, pageSize)) {
                State.Product pr = s.product(i.productId);
                products.add(map("id", i.id, "orderId", i.orderId, "productName", pr.name, "typeName", pr.typeName,
                        "status", statusInfo(i), "corpus", i.amt, "profit", i.profit,
                        "investDate", millis(i.investDate), "expireDate", millis(pr.expireDate)));
            }
            return Reply.ok(map("products", products), all.size(), currentPage, pageSize);
        });

        // CapitalActivity (tab counts: page.totalNum), CapitalListFragment: status 待还款/已还款, userId, pageSize
        // → data.totalAmt, data.products[]{id, orderId, productName, corpus, profit, investDate, expireDate}.
        server.route("/api/user/invest/product", (p, s) -> {
            State.User u = user(p, s);
            String status = p.require("status");
            if (!"待还款".equals(status) && !"已还款".equals(status)) {
                throw ApiError.badParam("参数status无效");
            }
            List<State.Invest> all = paidInvests(s, u.id, status);
            all.sort(Comparator.comparingLong((State.Invest i) -> millis(i.investDate)).reversed());
            // totalAmt is the user's 持有本金 (still 待还款), whichever page is asked: both pages show it in one header
            BigDecimal totalAmt = BigDecimal.ZERO;
            for (State.Invest i : paidInvests(s, u.id, "待还款")) {
                totalAmt = totalAmt.add(i.amt);
            }
            int pageSize = p.positiveInt("pageSize", 10);
            int currentPage = p.positiveInt("currentPage", 1);
            List<Map<String, Object>> products = new ArrayList<>();
            for (State.Invest i : State.page(all, currentPage, pageSize)) {
                products.add(capital(s, i));
            }
            return Reply.ok(map("totalAmt", totalAmt, "products", products), all.size(), currentPage, pageSize);
        });

        // UnpayCapitalActivity: userId, accessToken → data.products[] of the user's unpaid orders, newest first;
        // an order 支付中 is left out once its 15 minutes are over.
        server.route("/api/user/invest/unpay", (p, s) -> {
            State.User u = s.requireSession(p);
            long now = System.currentTimeMillis();
            List<State.Invest> all = new ArrayList<>();
            for (State.Invest i : s.investsOf(u.id)) {
                if ("失败".equals(i.status) || ("支付中".equals(i.status) && millis(i.investDate) + PAY_WINDOW_MS > now)) {
                    all.add(i);
                }
            }
            all.sort(Comparator.comparingLong((State.Invest i) -> millis(i.investDate)).reversed());
            List<Map<String, Object>> products = new ArrayList<>();
            for (State.Invest i : all) {
                Map<String, Object> c = capital(s, i);
                c.put("status", i.status);
                c.put("payStatus", i.payStatus);
                c.put("isWaiting", i.isWaiting);
                products.add(c);
            }
            return Reply.ok(map("products", products), all.size(), 1, Math.max(all.size(), 1));
        });

        // InvestProDetailActivity: id (an investment's) → data.investProDetail.
        server.route("/api/user/invest/productDetail", (p, s) -> {
            int id = p.requireInt("id");
            for (State.Invest i : s.invests) {
                if (i.id == id) {
                    State.Product pr = s.product(i.productId);
                    Map<String, Object> d = capital(s, i);
                    d.putAll(map("typeName", pr.typeName, "status", statusInfo(i), "rate", pr.rate,
                            "extraRate", pr.extraRate, "duration", pr.duration));
                    return Reply.ok(map("investProDetail", d));
                }
            }
            throw new ApiError(Reply.NOT_FOUND, "订单不存在");
        });

        // DealDetailFragment: userId, type 充值/本金/兑付/提现, pageSize, currentPage → data.details[]{id, type, remark,
        // amt, status, date}, newest first. 本金: each paid investment; 兑付: each repaid one (principal + profit).
        server.route("/api/deal/alltypelist", (p, s) -> {
            State.User u = user(p, s);
            String type = p.require("type");
            List<Map<String, Object>> all = new ArrayList<>();
            if ("充值".equals(type) || "提现".equals(type)) {
                for (State.Deal d : s.deals) {
                    if (d.userId == u.id && type.equals(d.type)) {
                        all.add(map("id", d.id, "type", d.type, "remark", d.remark, "amt", d.amt, "status", d.status,
                                "date", millis(d.date)));
                    }
                }
            } else if ("本金".equals(type) || "兑付".equals(type)) {
                for (State.Invest i : paidInvests(s, u.id, "本金".equals(type) ? null : "已还款")) {
                    State.Product pr = s.product(i.productId);
                    boolean invest = "本金".equals(type);
                    all.add(map("id", i.id, "type", type, "remark", pr.name, "amt", invest ? i.amt : i.amt.add(i.profit),
                            "status", "成功", "date", millis(invest ? i.investDate : pr.expireDate)));
                }
            } else {
                throw ApiError.badParam("参数type无效");
            }
            all.sort(Comparator.comparingLong((Map<String, Object> d) -> (Long) d.get("date")).reversed());
            int pageSize = p.positiveInt("pageSize", 10);
            int currentPage = p.positiveInt("currentPage", 1);
            return Reply.ok(map("details", State.page(all, currentPage, pageSize)), all.size(), currentPage, pageSize);
        });

        // CashActivity: userId → data.details[]{amt, source, status, date, repayDate}, newest first.
        server.route("/api/cash/list", (p, s) -> {
            State.User u = user(p, s);
            List<State.Cash> all = new ArrayList<>();
            for (State.Cash c : s.cashes) {
                if (c.userId == u.id) {
                    all.add(c);
                }
            }
            all.sort(Comparator.comparingLong((State.Cash c) -> c.date).reversed());
            List<Map<String, Object>> details = new ArrayList<>();
            for (State.Cash c : all) {
                details.add(map("amt", c.amt, "source", c.source, "status", c.status, "date", c.date,
                        "repayDate", c.repayDate));
            }
            return Reply.ok(map("details", details));
        });
    }

    private static State.User user(Params p, State s) {
        State.User u = s.user(p.requireInt("userId"));
        if (u == null) {
            throw new ApiError(Reply.NOT_FOUND, "用户不存在");
        }
        return u;
    }

    /** The user's paid investments (待还款 and 已还款), or those of one status. */
    private static List<State.Invest> paidInvests(State s, int userId, String status) {
        List<State.Invest> out = new ArrayList<>();
        for (State.Invest i : s.investsOf(userId)) {
            if (status == null ? "待还款".equals(i.status) || "已还款".equals(i.status) : status.equals(i.status)) {
                out.add(i);
            }
        }
        return out;
    }

    /** 待还款 → 未兑付, 已还款 → 已兑付 */
    private static String statusInfo(State.Invest i) {
        return "已还款".equals(i.status) ? "已兑付" : "待还款".equals(i.status) ? "未兑付" : i.status;
    }

    private static Map<String, Object> capital(State s, State.Invest i) {
        State.Product pr = s.product(i.productId);
        return map("id", i.id, "orderId", i.orderId, "productName", pr.name, "corpus", i.amt, "profit", i.profit,
                "investDate", millis(i.investDate), "expireDate", millis(pr.expireDate));
    }

    /** "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd" (this machine's zone) → ms. */
    static long millis(String date) {
        try {
            return new SimpleDateFormat(date.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(date).getTime();
        } catch (ParseException e) {
            throw new IllegalStateException("bad date in state: " + date, e);
        }
    }
}
