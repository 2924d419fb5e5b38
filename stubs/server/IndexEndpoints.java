// Stands in for the app's API server: the older home screens' calls (/api/product/indexProduct, /api/banner/list).
package server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static server.Reply.map;

final class IndexEndpoints {
    private IndexEndpoints() {
    }

    static void install(ApiServer server) {
        // index.view.IndexFragment: userId (only when logged in) → data.product (index.model.Product):
        // the newest product on sale, a newcomer one first for a user who never invested; none → no product.
        server.route("/api/product/indexProduct", (p, s) -> {
            State.User user = s.optionalUser(p);
            boolean newcomer = user == null || s.investsOf(user.id).isEmpty();
            List<State.Product> onSale = new ArrayList<>();
            for (State.Product pr : s.products) {
                if ("销售中".equals(pr.status) && (newcomer || !"是".equals(pr.isNew))) {
                    onSale.add(pr);
                }
            }
            onSale.sort(Comparator.comparing((State.Product pr) -> !"是".equals(pr.isNew))
                    .thenComparing(pr -> -pr.id));
            State.Product chosen = onSale.isEmpty() ? null : onSale.get(0);
            if (chosen == null) {
                return Reply.ok(map());
            }
            BigDecimal sold = chosen.amt.subtract(chosen.remainAmt);
            return Reply.ok(map("product", map("id", chosen.id, "name", chosen.name, "status", chosen.status,
                    "amt", chosen.amt, "remainAmt", chosen.remainAmt, "interestRate", chosen.rate,
                    "extraInterestRate", chosen.extraRate, "collectDuration", chosen.duration, "isNew", chosen.isNew,
                    "incamt", chosen.incamt, "limitAmt", chosen.limitAmt, "maxAmt", chosen.maxAmt,
                    "percent", sold.divide(chosen.amt, 4, RoundingMode.HALF_UP))));
        });

        // index.IndexFragment (灯塔): no params → data.banners[]{title, url ("#" = no link), imageUrl}, the
        // published Android home banners in display order.
        server.route("/api/banner/list", (p, s) -> {
            List<State.Banner> shown = new ArrayList<>();
            for (State.Banner b : s.banners) {
                if ("首页".equals(b.displayPosition) && State.platformMatches(b.displayPlatform, "Android")
                        && !"是".equals(b.isDel) && "已发布".equals(b.publishStaus)) {
                    shown.add(b);
                }
            }
            shown.sort(Comparator.comparingInt((State.Banner b) -> b.displayOrder).thenComparingInt(b -> b.id));
            List<Map<String, Object>> banners = new ArrayList<>();
            for (State.Banner b : shown) {
                banners.add(map("title", b.name, "url", b.link == null || b.link.isEmpty() ? "#" : b.link,
                        "imageUrl", s.absolute(b.imageName)));
            }
            return Reply.ok(map("banners", banners));
        });
    }
}
