// Stands in for the app's API server: the old product list (/api/product/list) of product.ProductListFragment.
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static server.Reply.map;

final class ProductEndpoints {
    private ProductEndpoints() {
    }

    static void install(ApiServer server) {
        // product.ProductListFragment: pageSize, currentPage → data.products[] (entity.Product), the
        // current-wallet product (category 随存随取) first, then the newest.
        server.route("/api/product/list", (p, s) -> {
            int pageSize = p.positiveInt("pageSize", 20);
            int currentPage = p.positiveInt("currentPage", 1);
            List<State.Product> all = new ArrayList<>(s.products);
            all.sort(Comparator.comparing((State.Product pr) -> !"随存随取".equals(pr.category))
                    .thenComparing(pr -> -pr.id));
            List<Map<String, Object>> products = new ArrayList<>();
            for (State.Product pr : State.page(all, currentPage, pageSize)) {
                products.add(map("id", pr.id, "name", pr.name, "type", pr.type, "category", pr.category,
                        "status", pr.status, "duration", pr.duration, "rate", pr.rate, "extraRate", pr.extraRate,
                        "remainAmt", pr.remainAmt));
            }
            return Reply.ok(map("products", products), all.size(), currentPage, pageSize);
        });
    }
}
