/*
 * Stores product rows in the local database for a purchase flow, implementing PurchaseListener. A
 * buy click inserts a product, a detail click rewrites the stored copy, and loadProduct rebuilds
 * one by id for a callback. One process-wide instance holds a single FinanceDbHelper. Each method
 * opens the database, runs one statement on the calling thread and closes it again.
 */
package com.welnevik.finance.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import com.welnevik.finance.database.FinanceContract.ProductEntry;
import com.welnevik.finance.database.FinanceDbHelper;
import com.welnevik.finance.purchase.listener.PurchaseListener;
import com.welnevik.finance.index.model.Product;
import com.welnevik.finance.utils.MoneyUtils;
import com.google.gson.internal.$Gson$Preconditions;

import java.math.BigDecimal;

public class ProductDao implements PurchaseListener {

    /**
     * Built on the first getInstance call and kept afterwards. Later calls return it whatever
     * context they pass.
     */
    private static ProductDao instance;
    private FinanceDbHelper dbHelper;

    private ProductDao(@NonNull Context context) {
        // checkNotNull throws NullPointerException on null, so a missing context fails here and
        // not later inside the helper.
        $Gson$Preconditions.checkNotNull(context);
        dbHelper = new FinanceDbHelper(context);
    }

    public static ProductDao getInstance(@NonNull Context context) {
        if (instance == null)
            instance = new ProductDao(context);
        return instance;
    }

    @Override
    public void loadProduct(Integer productId, @NonNull Callback callback) {

        Product product = null;

        // Only the rows of this product id are read; the first one is used.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // For productId 7 the argument is the text "7". Compared against the INTEGER-affinity id
        // column, SQLite converts it to 7, so the row matches. A null productId becomes "null",
        // matches no row, and the callback gets onSuccess.
        Cursor c = db.query(
                // In which table to lookup information.
                ProductEntry.TABLE_NAME,
                // The array of columns to return (pass null to get all).
                new String[] {ProductEntry.COLUMN_ID, ProductEntry.COLUMN_NAME, ProductEntry.COLUMN_IS_NEW, ProductEntry.COLUMN_PERCENT, ProductEntry.COLUMN_INTEREST_RATE, ProductEntry.COLUMN_INC_AMT, ProductEntry.COLUMN_COLLECT_DURATION},
                // The columns for the WHERE clause.
                ProductEntry.COLUMN_ID + " = ?",
                // The values for the WHERE clause.
                new String[] {String.valueOf(productId)},
                // Don't group the rows.
                null,
                // Don't filter by row groups.
                null,
                // The sort order.
                null);

        if (c != null && c.getCount() > 0) {

            c.moveToFirst();
            int id = c.getInt(c.getColumnIndexOrThrow(ProductEntry.COLUMN_ID));
            String name = c.getString(c.getColumnIndexOrThrow(ProductEntry.COLUMN_NAME));
            String isNew = c.getString(c.getColumnIndexOrThrow(ProductEntry.COLUMN_IS_NEW));
            float percent = c.getFloat(c.getColumnIndexOrThrow(ProductEntry.COLUMN_PERCENT));
            float interestRate = c.getFloat(c.getColumnIndexOrThrow(ProductEntry.COLUMN_INTEREST_RATE));
            // The BigDecimal constructor throws on null or non-numeric text. Because incamt is
            // stored as text, an amount comes back with exactly the digits written.
            BigDecimal incamt = new BigDecimal(c.getString(c.getColumnIndexOrThrow(ProductEntry.COLUMN_INC_AMT)));
            int collectDuration = c.getInt(c.getColumnIndexOrThrow(ProductEntry.COLUMN_COLLECT_DURATION));

            product = new Product(id, name, interestRate, collectDuration, isNew, incamt, percent);
        }

        if (c != null)
            c.close();
        // Closing the database after each call means the next call reopens it through the helper.
        db.close();

        // The callback runs before loadProduct returns. onSuccess without a product is the signal
        // that no row matched.
        if (product != null)
            callback.onProductSuccess(product);
        else
            callback.onSuccess();
    }

    @Override
    public void onBuyClick(@NonNull Product product) {
        // A null product throws before the database is opened.
        $Gson$Preconditions.checkNotNull(product);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        // The product id is the row key, so a second buy click on the same product adds no row.
        values.put(ProductEntry._ID, String.valueOf(product.getId()));
        values.put(ProductEntry.COLUMN_ID, product.getId());
        values.put(ProductEntry.COLUMN_NAME, product.getName());
        values.put(ProductEntry.COLUMN_IS_NEW, product.getIsNew());
        values.put(ProductEntry.COLUMN_PERCENT, product.getPercent());
        values.put(ProductEntry.COLUMN_INTEREST_RATE, product.getInterestRate());
        values.put(ProductEntry.COLUMN_INC_AMT, MoneyUtils.format(product.getIncamt()));
        values.put(ProductEntry.COLUMN_COLLECT_DURATION, product.getCollectDuration());
        // This marker is the value onDetailClick's LIKE selection matches, so only rows inserted
        // here can later be updated.
        values.put(ProductEntry.COLUMN_IS_INDEX, "\u662f");

        db.insert(
                ProductEntry.TABLE_NAME,
                null,
                values
        );
        db.close();
    }

    @Override
    public void onDetailClick(@NonNull Product product) {
        // _ID and is_index are not in the values, so an update keeps the row key and the marker.
        // For a product that was never bought, no row matches, update returns 0 and nothing is
        // written.
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(ProductEntry.COLUMN_ID, product.getId());
        values.put(ProductEntry.COLUMN_NAME, product.getName());
        values.put(ProductEntry.COLUMN_IS_NEW, product.getIsNew());
        values.put(ProductEntry.COLUMN_PERCENT, product.getPercent());
        values.put(ProductEntry.COLUMN_INTEREST_RATE, product.getInterestRate());
        values.put(ProductEntry.COLUMN_INC_AMT, MoneyUtils.format(product.getIncamt()));
        values.put(ProductEntry.COLUMN_COLLECT_DURATION, product.getCollectDuration());

        // With no wildcard in the argument, LIKE compares the whole value, ignoring case only for
        // ASCII letters. Only the tagged row of this product's id is updated.
        String selection = ProductEntry.COLUMN_IS_INDEX + " LIKE ? AND " + ProductEntry.COLUMN_ID + " = ?";
        String[] selectionArgs = { "\u662f", String.valueOf(product.getId()) };
        db.update(
                ProductEntry.TABLE_NAME,
                values,
                selection,
                selectionArgs
        );
        db.close();
    }
}
