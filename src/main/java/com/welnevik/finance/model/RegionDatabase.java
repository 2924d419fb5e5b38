/*
 * Reads the province, city and area lists from the local region database. Each public getter picks
 * a level and a parent code and calls query. query runs one parameterised SELECT on the shared
 * DatabaseManager connection and maps each row into a PageQuery. To walk down the tree, a caller
 * passes a returned code back in as the next parent.
 */
package com.welnevik.finance.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 省/市/区 数据 (assets/region.db, 先由 DatabaseCopier 拷贝到 databases 目录)
 * Table region(code INTEGER PRIMARY KEY, name TEXT, parent_code INTEGER, level INTEGER):
 * provinces are level 1 with parent_code 0, cities level 2, areas level 3.
 * Each row is returned as a PageQuery: sortField = name, pageNum = code.
 */
public class RegionDatabase {

    public static final String DB_NAME = "region.db";

    private Context context;

    public RegionDatabase(Context context) {
        // Keeps the application context when there is one, so this object does not hold on to an
        // Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public List<PageQuery> getProvinces() {
        return query(1, 0L);
    }

    public List<PageQuery> getCities(Long provinceCode) {
        return query(2, provinceCode);
    }

    public List<PageQuery> getAreas(Long cityCode) {
        return query(3, cityCode);
    }

    private List<PageQuery> query(int level, Long parentCode) {
        List<PageQuery> list = new ArrayList<>();
        // A null parent code returns an empty list without touching the database.
        if (parentCode == null) {
            return list;
        }
        // The connection is shared and not closed here, so later queries reuse it.
        SQLiteDatabase db = DatabaseManager.open(context, DB_NAME);
        Cursor cursor = db.rawQuery(
                "SELECT code, name FROM region WHERE level = ? AND parent_code = ? ORDER BY code",
                new String[]{String.valueOf(level), String.valueOf(parentCode)});
        try {
            // The list follows the ORDER BY code sort, so its order is the same on every call. No
            // matching rows gives an empty list.
            while (cursor.moveToNext()) {
                PageQuery item = new PageQuery();
                item.setPageNum(cursor.getLong(0));
                item.setSortField(cursor.getString(1));
                list.add(item);
            }
        } finally {
            // Closing the cursor in finally frees it even if reading a row throws.
            cursor.close();
        }
        return list;
    }
}
