// Stands in for the API server's user summary (/api/user/index) that 我的, the old user centre and the account screen read.
package server;

import java.math.BigDecimal;
import java.util.Map;

import static server.Reply.map;

/** The user's figures computed from the state: balance, investments, coupons, messages, points, card and address. */
final class MineEndpoints {
    private MineEndpoints() {
    }

    static void install(ApiServer server) {
        // MineFragment, UserCenterFragment, AccountActivity: userId → data.userInfo.
        server.route("/api/user/index", (p, s) -> {
            State.User u = s.user(p.requireInt("userId"));
            if (u == null) {
                throw new ApiError(Reply.NOT_FOUND, "用户不存在");
            }
            BigDecimal investCapital = BigDecimal.ZERO;
            BigDecimal unpayProfit = BigDecimal.ZERO;
            BigDecimal paidProfit = BigDecimal.ZERO;
            int unpayNum = 0;
            for (State.Invest i : s.investsOf(u.id)) {
                if ("待还款".equals(i.status)) {
                    investCapital = investCapital.add(i.amt);
                    unpayProfit = unpayProfit.add(i.profit);
                    unpayNum++;
                } else if ("已还款".equals(i.status)) {
                    paidProfit = paidProfit.add(i.profit);
                }
            }
            long now = System.currentTimeMillis();
            int couponNum = 0;
            for (State.Coupon c : s.coupons) {
                if (c.userId == u.id && "0".equals(c.status) && c.validDate >= now) {
                    couponNum++;
                }
            }
            int msgNum = 0;
            for (State.Message m : s.messages) {
                if (m.userId == u.id && !"已读".equals(m.isRead)) {
                    msgNum++;
                }
            }
            int credits = 0;
            for (State.Credit c : s.credits) {
                if (c.userId == u.id) {
                    credits += c.exchange ? -c.award : c.award;
                }
            }
            Map<String, Object> info = map("id", u.id, "userKey", u.userKey, "telephone", State.maskPhone(u.telephone),
                    "realName", u.realName, "identity", u.identity, "bankName", u.bankName, "acno", u.acno,
                    "isVerify", u.isVerify, "isAddr", u.isAddr, "surplus", u.balance, "investCapital", investCapital,
                    "unpayTotalProfit", unpayProfit, "totalprofitAmt", paidProfit, "unpayNum", unpayNum,
                    "cashAmt", investCapital, "isExistMsg", msgNum > 0, "msgNum", msgNum, "couponNum", couponNum,
                    "cardNum", couponNum, "creditsNum", credits,
                    "currentAssetAmt", WalletEndpoints.assetAmt(WalletEndpoints.walletOrEmpty(s, u.id)));
            return Reply.ok(map("userInfo", info));
        });
    }
}
