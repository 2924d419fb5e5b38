// Stands in for the API server's 灯塔钱包 (current wallet) and purchase payment: overview, cash-out, history, buying with an SMS code.
package server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static server.Reply.map;

/** state.wallets / walletDetails, the user's cards (bound one + state.cards), invest orders paid through state.payOrders. */
final class WalletEndpoints {
    private static final Random RANDOM = new Random();
    /** cash-out rules of a wallet opened by a first purchase: from 100 yuan in steps of 100, 3 times a day */
    private static final int LIMIT_AMT = 100;
    private static final int INC_AMT = 100;
    private static final int CASH_TIMES = 3;

    private WalletEndpoints() {
    }

    static void install(ApiServer server) {
        // CurrentWalletActivity: userId → data.currentInfo{totalAssetAmt, corpus, yesterdayTotalProfit, productId}.
        server.route("/api/user/currentInfo", (p, s) -> {
            State.Wallet w = walletOrEmpty(s, session(p, s).id);
            State.Product pr = walletProduct(s);
            return Reply.ok(map("currentInfo", map("totalAssetAmt", assetAmt(w), "corpus", w.corpus,
                    "yesterdayTotalProfit", w.yesterdayProfit, "productId", pr == null ? null : pr.id)));
        });

        // CashWalletActivity: userId → data{cashInfo{corpus, remainNum, limitAmt, incAmt, profit}, card}.
        server.route("/api/user/cashInfo", (p, s) -> {
            State.User u = session(p, s);
            State.Wallet w = cashable(s, u.id);
            return Reply.ok(map("cashInfo", map("corpus", w.corpus, "remainNum", w.remainNum, "limitAmt", w.limitAmt,
                    "incAmt", w.incAmt, "profit", w.profit), "card", card(s, u, w.cardId)));
        });

        // CashWalletActivity: userId, cashAmt → data.profit, the accrued profit paid out with that much principal.
        server.route("/api/user/current/profit", (p, s) -> {
            State.Wallet w = cashable(s, session(p, s).id);
            return Reply.ok(map("profit", profitOf(w, amount(p, "cashAmt").min(w.corpus))));
        });

        // CashWalletActivity: userId → sends a cash-out SMS code.
        server.route("/api/user/current/code", (p, s) -> {
            // No SMS leaves this stub: the cash-out code is only kept on the wallet as cashCode
            // for /api/user/current/cash to compare, so a test has to read it from state.wallets.
            // A successful cash-out clears it.
            cashable(s, session(p, s).id).cashCode = code();
            return Reply.ok(null);
        });

        // CashWalletActivity: userId, cashAmt, validatecode → principal (and its profit) back to the wallet's card.
        server.route("/api/user/current/cash", (p, s) -> {
            State.User u = session(p, s);
            State.Wallet w = cashable(s, u.id);
            if (w.cashCode == null || !w.cashCode.equals(p.get("validatecode"))) {
                throw ApiError.badParam("验证码错误");
            }
            BigDecimal amt = amount(p, "cashAmt");
            if (w.remainNum <= 0) {
                throw ApiError.badParam("今日提现次数已用完");
            }
            if (amt.compareTo(w.corpus) > 0) {
                throw ApiError.badParam("最多可提现" + w.corpus.toPlainString() + "元");
            }
            BigDecimal over = amt.subtract(BigDecimal.valueOf(w.limitAmt));
            if (over.signum() < 0 || over.remainder(BigDecimal.valueOf(w.incAmt)).signum() != 0) {
                throw ApiError.badParam("提现金额须为" + w.limitAmt + "元起，" + w.incAmt + "元的整数倍");
            }
            BigDecimal profit = profitOf(w, amt);
            Map<String, Object> card = card(s, u, w.cardId);
            w.corpus = w.corpus.subtract(amt);
            w.remainNum--;
            w.cashCode = null;
            detail(s, w, "corpus", 0, amt, "提现至" + card.get("bankName") + "(" + card.get("cardLast") + ")");
            if (profit.signum() > 0) {
                w.profit = w.profit.subtract(profit);
                detail(s, w, "profit", 0, profit, "收益提现");
            }
            return Reply.ok(null);
        });

        // WalletDetailFragment: userId, status all/increase/decrease, type all/corpus/profit, currentPage, pageSize
        // → data.list[]{amt, info, status (1 in, 0 out), type, date, totalCurrentAmt}, newest first.
        server.route("/api/user/current/details", (p, s) -> {
            State.User u = session(p, s);
            String status = p.get("status", "all");
            String type = p.get("type", "all");
            if (!Arrays.asList("all", "increase", "decrease").contains(status)
                    || !Arrays.asList("all", "corpus", "profit").contains(type)) {
                throw ApiError.badParam("参数status或type无效");
            }
            List<State.WalletDetail> all = new ArrayList<>();
            for (State.WalletDetail d : s.walletDetails) {
                if (d.userId == u.id && ("all".equals(type) || type.equals(d.type))
                        && ("all".equals(status) || d.status == ("increase".equals(status) ? 1 : 0))) {
                    all.add(d);
                }
            }
            all.sort(Comparator.comparingLong((State.WalletDetail d) -> d.date).reversed());
            int pageSize = p.positiveInt("pageSize", 20);
            int currentPage = p.positiveInt("currentPage", 1);
            List<Map<String, Object>> list = new ArrayList<>();
            for (State.WalletDetail d : State.page(all, currentPage, pageSize)) {
                list.add(map("userId", d.userId, "amt", d.amt, "info", d.info, "status", d.status, "type", d.type,
                        "date", d.date, "totalCurrentAmt", d.totalCurrentAmt));
            }
            return Reply.ok(map("list", list), all.size(), currentPage, pageSize);
        });

        // WalletPayDetailActivity: productId, cardId (-1 none), orderId, userId → {product{id, name, rate}, card, ownCards[], remainAmt}.
        server.route("/api/invest/pay", (p, s) -> {
            State.User u = session(p, s);
            return payInfo(s, u, onSale(s, p.getInt("productId", -1)), p.getInt("cardId", -1));
        });

        // The same for an unpaid order (orderId).
        server.route("/api/invest/repeatpay", (p, s) -> {
            State.User u = session(p, s);
            return payInfo(s, u, s.product(unpaid(s, u, p.require("orderId")).productId), p.getInt("cardId", -1));
        });

        // productId, cardId, investAmt, userId → a new order (支付中, 未知) and its requestid; the SMS code is sent.
        server.route("/api/pay/invest", (p, s) -> {
            State.User u = session(p, s);
            State.Product pr = onSale(s, p.getInt("productId", -1));
            int cardId = ownCard(s, u, p.getInt("cardId", -1));
            BigDecimal amt = amount(p, "investAmt");
            checkAmount(pr, amt);
            State.Invest i = new State.Invest();
            for (State.Invest other : s.invests) {
                i.id = Math.max(i.id, other.id);
            }
            i.id++;
            i.orderId = new SimpleDateFormat("yyyyMMddHHmm").format(new Date()) + String.format("%06d", i.id);
            i.userId = u.id;
            i.productId = pr.id;
            i.amt = amt;
            i.profit = amt.multiply(pr.rate.add(pr.extraRate)).multiply(BigDecimal.valueOf(pr.duration))
                    .divide(BigDecimal.valueOf(36500), 2, RoundingMode.DOWN);
            i.status = "支付中";
            i.payStatus = "未知";
            i.isWaiting = "否";
            i.investDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            s.invests.add(i);
            return Reply.ok(map("requestid", payOrder(s, u, i, cardId)));
        });

        // orderId (an unpaid order of the user), cardId, userId → a new requestid for paying it; the SMS code is sent.
        server.route("/api/pay/repeatpay", (p, s) -> {
            State.User u = session(p, s);
            State.Invest i = unpaid(s, u, p.require("orderId"));
            int cardId = ownCard(s, u, p.getInt("cardId", -1));
            checkAmount(s.product(i.productId), i.amt);
            return Reply.ok(map("requestid", payOrder(s, u, i, cardId)));
        });

        // requestid → sends a new SMS code.
        server.route("/api/pay/sendmsg", (p, s) -> {
            State.PayOrder o = waiting(s, p.require("requestid"));
            o.msgCode = code();
            return Reply.ok(null);
        });

        // requestid, validatecode, userId → the payment goes to the bank (支付结果确认中).
        server.route("/api/pay/invest/confirm", (p, s) -> {
            State.User u = session(p, s);
            State.PayOrder o = waiting(s, p.require("requestid"));
            if (o.userId != u.id) {
                throw new ApiError(Reply.NOT_FOUND, "订单不存在");
            }
            if (!o.msgCode.equals(p.get("validatecode"))) {
                throw ApiError.badParam("验证码错误");
            }
            o.status = "确认中";
            invest(s, o).payStatus = "支付结果确认中";
            return Reply.ok(null);
        });

        // requestid → errCode "2" while the bank confirms (it settles as it answers), then "0" with
        // {productName, investAmt, profit, repayDate}, or "1" with why it failed.
        server.route("/api/pay/invest/status", (p, s) -> {
            State.PayOrder o = payOrderOf(s, p.require("requestid"));
            State.Invest i = invest(s, o);
            State.Product pr = s.product(i.productId);
            if ("确认中".equals(o.status)) {
                // This stub has no bank. The first status poll after /api/pay/invest/confirm
                // settles the order at once, yet it still answers errCode "2". The next poll then
                // reports 成功 with the figures or 失败 with the message settle stored.
                settle(s, o, i, pr);
                return Reply.error("2", "支付结果确认中");
            }
            if ("成功".equals(o.status)) {
                return Reply.ok(map("productName", pr.name, "investAmt", i.amt, "profit", i.profit,
                        "repayDate", RecordsEndpoints.millis(pr.expireDate)));
            }
            throw ApiError.badParam("失败".equals(o.status) ? o.message : "订单未确认");
        });
    }

    /** The app sends no token on these calls: the user of userId must hold a session (a login's token, gone after logout), else "-2". */
    private static State.User session(Params p, State s) {
        State.User u = s.user(p.getInt("userId", -1));
        String token = p.get("accessToken");
        if (u == null || u.accessToken == null || (token != null && !token.equals(u.accessToken))) {
            throw new ApiError(Reply.SESSION_EXPIRED, "登录已过期，请重新登录");
        }
        return u;
    }

    /** The user's cards as /api/card/list and the pay page list them: the bound card (id = the user's id), then the others. */
    static List<Map<String, Object>> cards(State s, State.User u) {
        List<Map<String, Object>> cards = new ArrayList<>();
        if (u.acno != null) {
            addCard(s, cards, u.id, u.id, u.bankCode, u.acno);
        }
        for (State.Card c : s.cards) {
            if (c.userId == u.id) {
                addCard(s, cards, u.id, c.id, c.bankCode, c.acno);
            }
        }
        return cards;
    }

    /** isCurrent: the wallet's designated card, which a purchase must use. */
    private static void addCard(State s, List<Map<String, Object>> cards, int userId, int id, String bankCode, String acno) {
        for (State.Bank b : s.banks) {
            if (b.bankCode.equals(bankCode)) {
                String last = acno.substring(Math.max(0, acno.length() - 4));
                State.Wallet w = walletOrEmpty(s, userId);
                cards.add(map("id", id, "name", b.name, "bankName", b.name, "bankCode", b.bankCode,
                        "cardNo", "**** **** **** " + last, "cardLast", last,
                        "isCurrent", w.cardId != null && w.cardId == id, "oneLimitAmt", b.oneLimitAmt,
                        "dayLimitAmt", b.dayLimitAmt, "mothLimitAmt", b.mothLimitAmt));
            }
        }
    }

    private static Map<String, Object> card(State s, State.User u, Integer id) {
        for (Map<String, Object> c : cards(s, u)) {
            if (c.get("id").equals(id)) {
                return c;
            }
        }
        return null;
    }

    private static Reply payInfo(State s, State.User u, State.Product pr, int cardId) {
        List<Map<String, Object>> cards = cards(s, u);
        Map<String, Object> card = card(s, u, cardId);
        for (Map<String, Object> c : cards) {
            if (card == null && Boolean.TRUE.equals(c.get("isCurrent"))) {
                card = c;
            }
        }
        if (card == null && !cards.isEmpty()) {
            card = cards.get(0);
        }
        return Reply.ok(map("product", map("id", pr.id, "name", pr.name, "rate", pr.rate.add(pr.extraRate)),
                "card", card, "ownCards", cards, "remainAmt", pr.remainAmt));
    }

    private static int ownCard(State s, State.User u, int cardId) {
        if (card(s, u, cardId) == null) {
            throw ApiError.badParam("请选择银行卡");
        }
        return cardId;
    }

    private static State.Product onSale(State s, int id) {
        State.Product pr = s.product(id);
        if (pr == null || !"销售中".equals(pr.status)) {
            throw new ApiError(Reply.NOT_FOUND, "产品不在销售中");
        }
        return pr;
    }

    private static State.Product walletProduct(State s) {
        if (s.walletProduct != null) {
            return s.walletProduct;
        }
        for (State.Product pr : s.products) {
            if ("随存随取".equals(pr.category)) {
                return pr;
            }
        }
        return null;
    }

    private static void checkAmount(State.Product pr, BigDecimal amt) {
        if (amt.compareTo(pr.remainAmt) > 0) {
            throw ApiError.badParam("最多可购买" + pr.remainAmt.toPlainString() + "元");
        }
        if (amt.compareTo(pr.limitAmt) < 0) {
            throw ApiError.badParam(pr.limitAmt.toPlainString() + "元起购");
        }
    }

    /** The user's order still awaiting payment within its window. */
    private static State.Invest unpaid(State s, State.User u, String orderId) {
        for (State.Invest i : s.investsOf(u.id)) {
            if (i.orderId.equals(orderId) && "支付中".equals(i.status) && "未知".equals(i.payStatus)
                    && RecordsEndpoints.millis(i.investDate) + RecordsEndpoints.PAY_WINDOW_MS > System.currentTimeMillis()) {
                return i;
            }
        }
        throw ApiError.badParam("订单不存在或已过期");
    }

    private static String payOrder(State s, State.User u, State.Invest i, int cardId) {
        State.PayOrder o = new State.PayOrder();
        o.requestId = "RQ" + System.currentTimeMillis() + s.payOrders.size();
        o.investId = i.id;
        o.userId = u.id;
        o.cardId = cardId;
        // As with the cash-out code, this purchase code only goes into state.payOrders and is
        // never sent. /api/pay/sendmsg replaces it, and a test reads it from there to confirm the
        // payment.
        o.msgCode = code();
        o.status = "待确认";
        s.payOrders.add(o);
        return o.requestId;
    }

    private static State.PayOrder payOrderOf(State s, String requestId) {
        for (State.PayOrder o : s.payOrders) {
            if (o.requestId.equals(requestId)) {
                return o;
            }
        }
        throw new ApiError(Reply.NOT_FOUND, "订单不存在");
    }

    private static State.PayOrder waiting(State s, String requestId) {
        State.PayOrder o = payOrderOf(s, requestId);
        if (!"待确认".equals(o.status)) {
            throw ApiError.badParam("订单已提交");
        }
        return o;
    }

    private static State.Invest invest(State s, State.PayOrder o) {
        for (State.Invest i : s.invests) {
            if (i.id == o.investId) {
                return i;
            }
        }
        throw new ApiError(Reply.NOT_FOUND, "订单不存在");
    }

    /** The balance pays first, the card the rest (up to its single-payment limit, 万). */
    private static void settle(State s, State.PayOrder o, State.Invest i, State.Product pr) {
        State.User u = s.user(o.userId);
        BigDecimal fromBalance = u.balance.min(i.amt);
        Map<String, Object> card = card(s, u, o.cardId);
        BigDecimal cardLimit = ((BigDecimal) card.get("oneLimitAmt")).multiply(BigDecimal.valueOf(10000));
        if (i.amt.compareTo(pr.remainAmt) > 0 || i.amt.subtract(fromBalance).compareTo(cardLimit) > 0) {
            o.status = "失败";
            o.message = i.amt.compareTo(pr.remainAmt) > 0 ? "产品剩余金额不足" : "超过" + card.get("bankName") + "单笔限额";
            i.status = "失败";
            i.payStatus = "支付失败";
            i.isWaiting = "是";
            return;
        }
        o.status = "成功";
        pr.remainAmt = pr.remainAmt.subtract(i.amt);
        u.balance = u.balance.subtract(fromBalance);
        i.status = "待还款";
        i.payStatus = null;
        if ("随存随取".equals(pr.category)) {
            State.Wallet w = walletOrEmpty(s, u.id);
            if (!s.wallets.contains(w)) {
                w.limitAmt = LIMIT_AMT;
                w.incAmt = INC_AMT;
                w.remainNum = CASH_TIMES;
                w.cardId = o.cardId;
                s.wallets.add(w);
            }
            w.corpus = w.corpus.add(i.amt);
            detail(s, w, "corpus", 1, i.amt, "转入");
        }
    }

    /** What the wallet holds: principal and the profit accrued on it. */
    static BigDecimal assetAmt(State.Wallet w) {
        return w.corpus.add(w.profit);
    }

    /** The user's wallet, or a new empty one not yet kept. */
    static State.Wallet walletOrEmpty(State s, int userId) {
        for (State.Wallet w : s.wallets) {
            if (w.userId == userId) {
                return w;
            }
        }
        State.Wallet w = new State.Wallet();
        w.userId = userId;
        return w;
    }

    private static State.Wallet cashable(State s, int userId) {
        State.Wallet w = walletOrEmpty(s, userId);
        if (w.cardId == null) {
            throw ApiError.badParam("您还没有转入灯塔钱包");
        }
        return w;
    }

    /** The accrued profit that goes with this much principal. */
    private static BigDecimal profitOf(State.Wallet w, BigDecimal amt) {
        return w.corpus.signum() == 0 ? BigDecimal.ZERO
                : w.profit.multiply(amt).divide(w.corpus, 2, RoundingMode.DOWN);
    }

    private static void detail(State s, State.Wallet w, String type, int status, BigDecimal amt, String info) {
        State.WalletDetail d = new State.WalletDetail();
        d.userId = w.userId;
        d.type = type;
        d.status = status;
        d.amt = amt;
        d.info = info;
        d.date = System.currentTimeMillis();
        d.totalCurrentAmt = w.corpus.add(w.profit);
        s.walletDetails.add(d);
    }

    private static BigDecimal amount(Params p, String name) {
        try {
            BigDecimal amt = new BigDecimal(p.require(name));
            if (amt.signum() > 0) {
                return amt;
            }
        } catch (NumberFormatException e) {
            // answered below
        }
        throw ApiError.badParam("金额无效");
    }

    private static String code() {
        return String.format("%06d", RANDOM.nextInt(1000000));
    }
}
