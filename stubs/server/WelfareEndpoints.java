// Stands in for the app's API server: coupons, invitations, points and messages.
package server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static server.Reply.map;

/** Coupon list and claim, invitation lists, point lists, message list and detail. All take the user as userId. */
final class WelfareEndpoints {

    private WelfareEndpoints() {
    }

    static void install(ApiServer server) {
        // WelfareActivity, WelfareNewActivity: userId → data.coupons[] (all of the user's, newest first).
        server.route("/api/coupon/list", (p, s) -> {
            State.User u = user(p, s);
            List<Map<String, Object>> coupons = new ArrayList<>();
            List<State.Coupon> own = new ArrayList<>();
            for (State.Coupon c : s.coupons) {
                if (c.userId == u.id) {
                    own.add(c);
                }
            }
            own.sort(Comparator.comparingLong((State.Coupon c) -> c.date).reversed().thenComparingInt(c -> -c.id));
            for (State.Coupon c : own) {
                coupons.add(map("id", c.id, "status", status(c), "type", c.type, "typeName", c.typeName, "amt", c.amt,
                        "investAmtStart", c.investAmtStart, "periodStart", c.periodStart, "date", c.date,
                        "validDate", c.validDate));
            }
            return Reply.ok(map("coupons", coupons));
        });

        // Claim a type-"2" coupon: userId, id → its amount goes to the user's balance.
        server.route("/api/coupon/exchange", (p, s) -> {
            State.User u = user(p, s);
            int id = p.requireInt("id");
            State.Coupon coupon = null;
            for (State.Coupon c : s.coupons) {
                if (c.id == id && c.userId == u.id) {
                    coupon = c;
                }
            }
            if (coupon == null) {
                throw new ApiError(Reply.NOT_FOUND, "优惠券不存在");
            }
            if (!"2".equals(coupon.type)) {
                throw ApiError.badParam("该优惠券购买理财时使用，不能领取");
            }
            if ("2".equals(status(coupon))) {
                throw ApiError.badParam("优惠券已过期");
            }
            if (!"0".equals(coupon.status)) {
                throw ApiError.badParam("优惠券已领取");
            }
            coupon.status = "1";
            u.balance = u.balance.add(coupon.amt);
            return Reply.ok(map("balance", u.balance));
        });

        // InviteActivity: userId, pageSize, currentPage → data.invites[], data.encodeLink.
        server.route("/api/invite/list", (p, s) -> {
            State.User u = user(p, s);
            int pageSize = p.positiveInt("pageSize", 20);
            int currentPage = p.positiveInt("currentPage", 1);
            List<State.Invitation> all = invitationsOf(s, u);
            return Reply.ok(map("invites", invites(State.page(all, currentPage, pageSize)), "encodeLink",
                    inviteLink(s, u)), all.size(), currentPage, pageSize);
        });

        // InvateFriendActivity: the same list with the total reward of all the user's invitations.
        server.route("/api/invite/listForCJ", (p, s) -> {
            State.User u = user(p, s);
            int pageSize = p.positiveInt("pageSize", 20);
            int currentPage = p.positiveInt("currentPage", 1);
            List<State.Invitation> all = invitationsOf(s, u);
            BigDecimal total = BigDecimal.ZERO;
            for (State.Invitation i : all) {
                total = total.add(i.award);
            }
            return Reply.ok(map("totalAmt", total, "encodeLink", inviteLink(s, u), "invites",
                    invites(State.page(all, currentPage, pageSize))), all.size(), currentPage, pageSize);
        });

        // IntegralListFragment: isExchange (true/false), userId, currentPage, pageSize → data.totalCredit, data.credits[].
        server.route("/api/credit/list", (p, s) -> {
            State.User u = user(p, s);
            String kind = p.require("isExchange");
            if (!"true".equals(kind) && !"false".equals(kind)) {
                throw ApiError.badParam("参数isExchange无效");
            }
            boolean exchange = Boolean.parseBoolean(kind);
            int pageSize = p.positiveInt("pageSize", 20);
            int currentPage = p.positiveInt("currentPage", 1);
            int total = 0;
            List<State.Credit> all = new ArrayList<>();
            for (State.Credit c : s.credits) {
                if (c.userId == u.id) {
                    total += c.exchange ? -c.award : c.award;
                    if (c.exchange == exchange) {
                        all.add(c);
                    }
                }
            }
            all.sort(Comparator.comparingLong((State.Credit c) -> c.date).reversed());
            List<Map<String, Object>> credits = new ArrayList<>();
            for (State.Credit c : State.page(all, currentPage, pageSize)) {
                credits.add(map("source", c.source, "award", c.award, "date", c.date));
            }
            return Reply.ok(map("totalCredit", total, "credits", credits), all.size(), currentPage, pageSize);
        });

        // MessageActivity: userId, currentPage, pageSize → data.messages[], newest first.
        server.route("/api/message/list", (p, s) -> {
            State.User u = user(p, s);
            int pageSize = p.positiveInt("pageSize", 20);
            int currentPage = p.positiveInt("currentPage", 1);
            List<State.Message> all = new ArrayList<>();
            for (State.Message m : s.messages) {
                if (m.userId == u.id) {
                    all.add(m);
                }
            }
            all.sort(Comparator.comparingLong((State.Message m) -> m.sendTime).reversed());
            List<Map<String, Object>> messages = new ArrayList<>();
            for (State.Message m : State.page(all, currentPage, pageSize)) {
                messages.add(message(m));
            }
            return Reply.ok(map("messages", messages), all.size(), currentPage, pageSize);
        });

        // MessageDetailActivity: userId, msgId → data.messageItem; the message is now read.
        server.route("/api/message/detail", (p, s) -> {
            State.User u = user(p, s);
            int msgId = p.requireInt("msgId");
            for (State.Message m : s.messages) {
                if (m.msgId == msgId && m.userId == u.id) {
                    m.isRead = "已读";
                    return Reply.ok(map("messageItem", message(m)));
                }
            }
            throw new ApiError(Reply.NOT_FOUND, "消息不存在");
        });
    }

    /** The user of userId; errCode "-2" when not logged in (-1 or absent), "2" when unknown. */
    private static State.User user(Params p, State s) {
        State.User u = s.optionalUser(p);
        if (u == null) {
            throw new ApiError(Reply.SESSION_EXPIRED, "请先登录");
        }
        return u;
    }

    /** "0" 未使用, "1" 已领取/已使用, "2" 已过期 (also a "0" whose validity has passed). */
    private static String status(State.Coupon c) {
        return "0".equals(c.status) && c.validDate < System.currentTimeMillis() ? "2" : c.status;
    }

    private static List<State.Invitation> invitationsOf(State s, State.User u) {
        List<State.Invitation> all = new ArrayList<>();
        for (State.Invitation i : s.invitations) {
            if (i.userId == u.id) {
                all.add(i);
            }
        }
        all.sort(Comparator.comparingLong((State.Invitation i) -> i.inviteDate).reversed());
        return all;
    }

    private static List<Map<String, Object>> invites(List<State.Invitation> page) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (State.Invitation i : page) {
            out.add(map("telephone", State.maskPhone(i.telephone), "inviteDate", i.inviteDate, "isInvest", i.isInvest,
                    "award", i.award));
        }
        return out;
    }

    /** The QR image of the user's invite code, served by this server. */
    private static String inviteLink(State s, State.User u) {
        return s.absolute("/img/invite_" + u.userKey + ".png");
    }

    private static Map<String, Object> message(State.Message m) {
        return map("msgId", m.msgId, "isRead", m.isRead, "title", m.title, "info", m.info, "msgType", m.msgType,
                "sendTime", m.sendTime);
    }
}
