// Stands in for the API server's bank-card part: supported banks, regions, real-name card binding by SMS code, the user's cards and card address.
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static server.Reply.map;

/** Banks, regions, the card-binding SMS orders, the bound card (user.bankCode/bankName/acno), further cards and the address. */
final class BankEndpoints {
    private static final Random RANDOM = new Random();

    private BankEndpoints() {
    }

    static void install(ApiServer server) {
        // BindBankActivity, BankCardPopup: → data.banks[]{id, name, bankCode, one/day/mothLimitAmt (万)}.
        server.route("/api/bank", (p, s) -> {
            List<Map<String, Object>> banks = new ArrayList<>();
            for (State.Bank b : s.banks) {
                banks.add(map("id", b.id, "name", b.name, "bankCode", b.bankCode, "oneLimitAmt", b.oneLimitAmt,
                        "dayLimitAmt", b.dayLimitAmt, "mothLimitAmt", b.mothLimitAmt));
            }
            return Reply.ok(map("banks", banks));
        });

        // CityChooseActivity: parentCode ("" for the top), level → data = [{regionCode, regionName}].
        server.route("/api/region/list", (p, s) -> {
            int level = p.requireInt("level");
            String parent = p.get("parentCode", "");
            List<Map<String, Object>> list = new ArrayList<>();
            for (State.Region r : s.regions) {
                if (r.level == level && parent.equals(r.parentCode)) {
                    list.add(map("regionCode", r.regionCode, "regionName", r.regionName));
                }
            }
            return Reply.ok(list);
        });

        // BindBankActivity: userId, realName, idNo, cardNo, mobile → sends an SMS code, data.orderId.
        server.route("/agreement/bindMsg", (p, s) -> {
            State.User u = user(p, s);
            State.BindOrder o = new State.BindOrder();
            o.orderId = "BC" + System.currentTimeMillis() + s.bindOrders.size();
            o.userId = u.id;
            o.msgCode = String.format("%06d", RANDOM.nextInt(1000000));
            o.realName = p.require("realName");
            o.idNo = p.require("idNo");
            o.cardNo = p.require("cardNo");
            o.mobile = p.require("mobile");
            s.bindOrders.add(o);
            return Reply.ok(map("orderId", o.orderId));
        });

        // BindBankActivity: the bindMsg fields + orderId, msgCode, bankName, province, city, region, regionCode.
        server.route("/agreement/bindCard", (p, s) -> {
            State.User u = user(p, s);
            State.BindOrder o = null;
            for (State.BindOrder candidate : s.bindOrders) {
                if (candidate.orderId.equals(p.get("orderId")) && candidate.userId == u.id) {
                    o = candidate;
                }
            }
            if (o == null) {
                throw ApiError.badParam("请重新获取验证码");
            }
            if (!o.cardNo.equals(p.get("cardNo")) || !o.idNo.equals(p.get("idNo"))
                    || !o.realName.equals(p.get("realName")) || !o.mobile.equals(p.get("mobile"))) {
                throw ApiError.badParam("信息已修改，请重新获取验证码");
            }
            if (!o.msgCode.equals(p.get("msgCode"))) {
                throw ApiError.badParam("验证码错误");
            }
            State.Bank bank = bankNamed(s, p.get("bankName"));
            saveAddress(u, p, s, u.addr);
            s.bindOrders.remove(o);
            if (u.acno == null) {
                bind(u, o.realName, o.idNo, o.cardNo, bank);
            } else {
                // 添加银行卡: a further card beside the bound one
                State.Card c = new State.Card();
                for (State.Card other : s.cards) {
                    c.id = Math.max(c.id, other.id);
                }
                c.id = Math.max(c.id, 100) + 1; // above the bound cards' ids, which are their users' ids
                c.userId = u.id;
                c.bankCode = bank.bankCode;
                c.acno = o.cardNo;
                s.cards.add(c);
            }
            return Reply.ok(null);
        });

        // BankListActivity (and the wallet's card chooser): userId → data.cards[], the user's cards.
        server.route("/api/card/list", (p, s) -> {
            // the bound card and any other (state.cards); isCurrent marks the wallet's designated card
            return Reply.ok(map("cards", WalletEndpoints.cards(s, user(p, s))));
        });

        // ChangeBankActivity: userId → data{province, city, region, addr, regionCode}.
        server.route("/api/card/addr/info", (p, s) -> {
            State.User u = user(p, s);
            return Reply.ok(map("province", u.province, "city", u.city, "region", u.region, "addr", u.addr,
                    "regionCode", u.regionCode));
        });

        // ChangeBankActivity: userId, province, city, region, addr, regionCode → saves the card's address.
        server.route("/api/card/addr", (p, s) -> {
            State.User u = user(p, s);
            if (u.acno == null) {
                throw ApiError.badParam("请先绑定银行卡");
            }
            saveAddress(u, p, s, p.require("addr"));
            return Reply.ok(null);
        });
    }

    /** The supported bank of that name; errCode "1" when none. */
    static State.Bank bankNamed(State s, String name) {
        State.Bank bank = null;
        for (State.Bank b : s.banks) {
            if (b.name.equals(name)) {
                bank = b;
            }
        }
        if (bank == null) {
            throw ApiError.badParam("暂不支持该银行");
        }
        return bank;
    }

    /** Makes the card the user's bound card, with the real name and identity it was bound under. */
    static void bind(State.User u, String realName, String idNo, String cardNo, State.Bank bank) {
        u.realName = realName;
        u.identity = idNo;
        u.acno = cardNo;
        u.bankCode = bank.bankCode;
        u.bankName = bank.name;
        u.isVerify = true;
    }

    private static State.User user(Params p, State s) {
        State.User u = s.user(p.requireInt("userId"));
        if (u == null) {
            throw new ApiError(Reply.NOT_FOUND, "用户不存在");
        }
        return u;
    }

    /** Province and city are required and regionCode must name a known region. */
    private static void saveAddress(State.User u, Params p, State s, String addr) {
        String code = p.require("regionCode");
        boolean known = false;
        for (State.Region r : s.regions) {
            known |= r.regionCode.equals(code);
        }
        if (!known) {
            throw ApiError.badParam("地区无效");
        }
        String province = p.require("province");
        u.city = p.require("city");
        u.province = province;
        u.region = p.get("region", "");
        u.regionCode = code;
        u.addr = addr;
        u.isAddr = addr != null;
    }
}
