/*
 * Turns the product list in a server reply into rows of a recycler list, each of which opens the
 * product detail screen when tapped.
 */
package com.welnevik.finance.product;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welnevik.finance.R;
import com.welnevik.finance.base.BaseRecyclerAdapter;
import com.welnevik.finance.base.BaseViewHolder;
import com.welnevik.finance.entity.Product;
import com.welnevik.finance.entity.ResultData;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public class ProductListAdapter extends BaseRecyclerAdapter<Product>{

    public ProductListAdapter(ResultData result, RecyclerView mListView,Context context) {
        super(result, mListView,context);
    }

    @Override
    public List<Product> parseData(ResultData result) {
        // The products entry of the reply's data map is written back to JSON so Gson can build
        // typed Product objects; the TypeToken keeps the List<Product> element type that erasure
        // would otherwise lose.
        Object data = ((Map)result.getData()).get("products");
        List<Product> products = gson.fromJson(gson.toJson(data), new TypeToken<List<Product>>() {}.getType());
        return products;
    }

    @Override
    public int getLayoutId() {
        return R.layout.produce_item;
    }

    @Override
    public BaseViewHolder createHolder(View itemView) {
        return new ProductViewHolder(itemView);
    }

    @Override
    public void onItemClick(View view, int position) {
        // items is read at position minus one, so adapter position 1 opens the first product; its
        // id goes out as the "id" extra that the detail screen reads.
        Product product=items.get(position-1);
        Context context=view.getContext();
        Intent intent=new Intent(context,ProductDetailNewActivity.class);
        intent.putExtra("id",product.getId());
        context.startActivity(intent);
    }
}
