// Stands in for the API server's recharge and withdraw part: the bound card, gateway recharge orders, protocol (协议) binding and recharge, withdrawal.
package server;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Random;

import static server.Reply.map;

/** The balance rises on a recharge the pay gateway pays or a protocol recharge, falls on a withdrawal; each adds a deal. */
final class RechargeEndpoints {
    /** our merchant number at the pay gateway (PayGateway knows its key) */
    static final String MCHNTCD = "0002900F0345178";
    private static final Random RANDOM = new Random();

    private RechargeEndpoints() {
    }

    static void install(ApiServer server) {
        PayGateway.install(server);

        // RechargeActivity(New), WithdrawActivity, ChangeBankActivity: userId → data{card, totalAmt, isVerify, isXYPay}.
        server.route("/api/isDepositoryAcno", (p, s) -> {
            State.User u = user(p, s);
            Map<String, Object> card = map(); // no card yet: empty (the screens read its fields unchecked)
            if (u.isVerify) {
                State.Bank b = bank(s, u);
                card = map("bankName", u.bankName, "bankCode", u.bankCode, "oneLimitAmt", b == null ? null : b.oneLimitAmt,
                        "dayLimitAmt", b == null ? null : b.dayLimitAmt, "mothLimitAmt", b == null ? null : b.mothLimitAmt,
                        "cardNo", u.acno, "lastNo", lastNo(u));
            }
            return Reply.ok(map("card", card, "totalAmt", u.balance, "isVerify", u.isVerify, "isXYPay", u.isXYPay));
        });

        // RechargeActivity's older form: userId, cardno, idcardno, username, phone, bankName, province, city, region →
        // the card is bound (as /agreement/bindCard binds it, without an SMS code), at the address named; data = the card.
        server.route("/api/pay/bindcard", (p, s) -> {
            State.User u = user(p, s);
            String realName = p.require("username");
            String idNo = p.require("idcardno");
            String cardNo = p.require("cardno");
            String province = p.require("province");
            p.require("phone");
            State.Bank bank = BankEndpoints.bankNamed(s, p.get("bankName"));
            u.province = province;
            u.city = p.get("city", "");
            u.region = p.get("region", "");
            u.regionCode = null; // the form names the place, it sends no code
            BankEndpoints.bind(u, realName, idNo, cardNo, bank);
            return Reply.ok(map("bankName", u.bankName, "lastNo", lastNo(u)));
        });

        // RechargeActivity(New): userId, amt, payChannel, payPlatform, realName, cardNo, idNo, phone (empty: the bound
        // card's) → a 待支付 order, data = the gateway order fields (FuYouBean) and their SIGN, which the SDK sends. BACKURL is where
        // a real gateway would post its result; the stand-in settles in-process through settle().
        server.route("/api/auth", (p, s) -> {
            State.User u = verified(p, s);
            BigDecimal amt = amount(p, "amt");
            State.Bank b = bank(s, u);
            if (b != null && amt.compareTo(b.oneLimitAmt.multiply(new BigDecimal(10000))) > 0) {
                throw ApiError.badParam("超过单笔限额");
            }
            State.RechargeOrder o = new State.RechargeOrder();
            o.orderId = "CZ" + System.currentTimeMillis() + s.rechargeOrders.size();
            o.userId = u.id;
            o.amt = amt;
            o.status = "待支付";
            o.date = now();
            s.rechargeOrders.add(o);
            Map<String, Object> order = map("MCHNTCD", MCHNTCD, "MCHNTORDERID", o.orderId, "USERID", u.id,
                    "AMT", amt.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString(), "BANKCARD", p.get("cardNo", u.acno),
                    "NAME", p.get("realName", u.realName), "IDNO", p.get("idNo", u.identity), "IDTYPE", "0",
                    "BACKURL", s.baseUrl + "/api/pay/notify");
            // signed as the SDK sends it (TYPE 02, VERSION 2.0), with the merchant key that only the server side holds
            order.put("SIGN", PayGateway.md5(String.join("|", "02", "2.0", MCHNTCD, o.orderId, String.valueOf(u.id),
                    (String) order.get("AMT"), (String) order.get("BANKCARD"), (String) order.get("BACKURL"),
                    (String) order.get("NAME"), (String) order.get("IDNO"), "0") + "|" + PayGateway.MERCHANT_KEYS.get(MCHNTCD)));
            return Reply.ok(order);
        });

        // ProtocolBindCardActivity: userId → an SMS code for opening protocol payment on the bound card, data.orderId.
        server.route("/agreement/new/bindMsg", (p, s) -> {
            State.User u = verified(p, s);
            State.SmsCode c = sendCode(s, u, "协议绑卡");
            c.orderId = "XY" + System.currentTimeMillis() + s.smsCodes.size();
            return Reply.ok(map("orderId", c.orderId));
        });

        // ProtocolBindCardActivity: userId, orderId, msgCode → the card is open for protocol payment.
        server.route("/agreement/new/bindCard", (p, s) -> {
            State.User u = verified(p, s);
            State.SmsCode c = code(s, u, "协议绑卡");
            if (c == null || !c.orderId.equals(p.get("orderId"))) {
                throw ApiError.badParam("请重新获取验证码");
            }
            checkCode(s, c, p.get("msgCode"));
            u.isXYPay = true;
            return Reply.ok(null);
        });

        // ProtocolPayActivity: userId → an SMS code for a protocol recharge.
        server.route("/agreement/code", (p, s) -> {
            State.User u = verified(p, s);
            if (!u.isXYPay) {
                throw ApiError.badParam("请先开通协议支付");
            }
            sendCode(s, u, "协议充值");
            return Reply.ok(null);
        });

        // ProtocolPayActivity: userId, rechargeAmt, validateCode → the card is charged, the balance rises.
        server.route("/agreement/xyAccountRecharge", (p, s) -> {
            State.User u = verified(p, s);
            BigDecimal amt = amount(p, "rechargeAmt");
            if (!u.isXYPay) {
                throw ApiError.badParam("请先开通协议支付");
            }
            checkCode(s, code(s, u, "协议充值"), p.get("validateCode"));
            u.balance = u.balance.add(amt);
            addDeal(s, u, "充值", amt, u.bankName + "(" + lastNo(u) + ")协议充值");
            return Reply.ok(null);
        });

        // WithdrawActivity: userId → an SMS code for a withdrawal.
        server.route("/api/pay/balanceInvestCode", (p, s) -> {
            sendCode(s, verified(p, s), "提现");
            return Reply.ok(null);
        });

        // WithdrawActivity: userId, withdrawAmt, code, payChannel → the balance falls, the money goes to the bound card.
        server.route("/api/accWithDraw", (p, s) -> {
            State.User u = verified(p, s);
            BigDecimal amt = amount(p, "withdrawAmt");
            if (amt.compareTo(u.balance) > 0) {
                throw ApiError.badParam("可用余额不足");
            }
            checkCode(s, code(s, u, "提现"), p.get("code"));
            u.balance = u.balance.subtract(amt);
            addDeal(s, u, "提现", amt, "提现到" + u.bankName + "(" + lastNo(u) + ")");
            return Reply.ok(null);
        });
    }

    /**
     * The pay gateway's word on an order (called by PayGateway under the state's lock): paid credits the user.
     * Returns false when there is no such 待支付 order of that user and amount.
     */
    static boolean settle(State s, String orderId, String userId, String amt, boolean paid) {
        for (State.RechargeOrder o : s.rechargeOrders) {
            if (o.orderId.equals(orderId) && String.valueOf(o.userId).equals(userId) && "待支付".equals(o.status)
                    && o.amt.compareTo(new BigDecimal(amt)) == 0) {
                o.status = paid ? "成功" : "失败";
                if (paid) {
                    State.User u = s.user(o.userId);
                    u.balance = u.balance.add(o.amt);
                    addDeal(s, u, "充值", o.amt, u.bankName + "(" + lastNo(u) + ")充值");
                }
                return true;
            }
        }
        return false;
    }

    private static State.User user(Params p, State s) {
        State.User u = s.user(p.requireInt("userId"));
        if (u == null) {
            throw new ApiError(Reply.NOT_FOUND, "用户不存在");
        }
        return u;
    }

    private static State.User verified(Params p, State s) {
        State.User u = user(p, s);
        if (!u.isVerify) {
            throw ApiError.badParam("请先绑定银行卡");
        }
        return u;
    }

    private static BigDecimal amount(Params p, String name) {
        try {
            BigDecimal amt = new BigDecimal(p.require(name));
            if (amt.signum() > 0 && amt.scale() <= 2) {
                return amt;
            }
        } catch (NumberFormatException e) {
            // falls through
        }
        throw ApiError.badParam("金额无效");
    }

    private static State.Bank bank(State s, State.User u) {
        for (State.Bank b : s.banks) {
            if (b.bankCode.equals(u.bankCode)) {
                return b;
            }
        }
        return null;
    }

    private static String lastNo(State.User u) {
        return u.acno.substring(Math.max(0, u.acno.length() - 4));
    }

    /** A new code for the purpose replaces the user's last one. */
    private static State.SmsCode sendCode(State s, State.User u, String purpose) {
        s.smsCodes.remove(code(s, u, purpose));
        State.SmsCode c = new State.SmsCode();
        c.userId = u.id;
        c.purpose = purpose;
        c.code = String.format("%06d", RANDOM.nextInt(1000000));
        s.smsCodes.add(c);
        return c;
    }

    private static State.SmsCode code(State s, State.User u, String purpose) {
        for (State.SmsCode c : s.smsCodes) {
            if (c.userId == u.id && c.purpose.equals(purpose)) {
                return c;
            }
        }
        return null;
    }

    /** A right code is used up. */
    private static void checkCode(State s, State.SmsCode c, String given) {
        if (c == null) {
            throw ApiError.badParam("请先获取验证码");
        }
        if (!c.code.equals(given)) {
            throw ApiError.badParam("验证码错误");
        }
        s.smsCodes.remove(c);
    }

    private static void addDeal(State s, State.User u, String type, BigDecimal amt, String remark) {
        State.Deal d = new State.Deal();
        for (State.Deal other : s.deals) {
            d.id = Math.max(d.id, other.id);
        }
        d.id++;
        d.userId = u.id;
        d.type = type;
        d.amt = amt;
        d.status = "成功";
        d.remark = remark;
        d.date = now();
        s.deals.add(d);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
