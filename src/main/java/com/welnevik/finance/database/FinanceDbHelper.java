/*
 * Creates and opens the app's SQLite file through SQLiteOpenHelper, building CREATE TABLE
 * statements by joining FinanceContract names with the type and separator constants below. The
 * file is opened lazily: onCreate runs the first time getReadableDatabase or getWritableDatabase
 * is called on a fresh file, not in the constructor. ProductDao calls one of these on every
 * operation. On each open, the version stored in the file is compared with DATABASE_VERSION to
 * decide whether onUpgrade runs. onCreate executes SQL_CREATE_PRODUCT, the statement whose columns
 * ProductDao reads and writes.
 */
package com.welnevik.finance.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welnevik.finance.database.FinanceContract.BankEntry;
import com.welnevik.finance.database.FinanceContract.CapitalEntry;
import com.welnevik.finance.database.FinanceContract.CardEntry;
import com.welnevik.finance.database.FinanceContract.CashEntry;
import com.welnevik.finance.database.FinanceContract.CashInfoEntry;
import com.welnevik.finance.database.FinanceContract.CurrentInfoEntry;
import com.welnevik.finance.database.FinanceContract.DealDetailEntry;
import com.welnevik.finance.database.FinanceContract.IntegralEntry;
import com.welnevik.finance.database.FinanceContract.InvitationEntry;
import com.welnevik.finance.database.FinanceContract.MessageEntry;
import com.welnevik.finance.database.FinanceContract.PageEntry;
import com.welnevik.finance.database.FinanceContract.ProductDetailEntry;
import com.welnevik.finance.database.FinanceContract.ProductEntry;
import com.welnevik.finance.database.FinanceContract.ProductInfoEntry;
import com.welnevik.finance.database.FinanceContract.UpdateInfoEntry;
import com.welnevik.finance.database.FinanceContract.UserInfoEntry;

public class FinanceDbHelper extends SQLiteOpenHelper {

    // If you change the database schema, you must increment the database version.
    public static final int DATABASE_VERSION = 1;
    /**
     * The file lives in the app's private databases directory. Changing this name makes the next
     * open start a new, empty file and leaves the old one untouched.
     */
    public static final String DATABASE_NAME = "Jicai.db";

    /**
     * Each type fragment starts with a space, so "name" + TYPE_TEXT yields "name TEXT" without a
     * separate space constant.
     */
    private static final String TYPE_TEXT = " TEXT";
    private static final String TYPE_INTEGER = " INTEGER";
    /**
     * Holds the same text as TYPE_INTEGER, so either one yields an INTEGER column with integer
     * affinity.
     */
    private static final String TYPE_INT = " INTEGER";
    /**
     * SQLite gives a declared FLOAT the REAL affinity, so these columns hold floating point
     * numbers. ProductDao reads them back with getFloat.
     */
    private static final String TYPE_FLOAT = " FLOAT";
    /**
     * SQLite has no DATETIME storage class, so a column declared this way gets NUMERIC affinity.
     * Numeric-looking text becomes a number and other text stays text.
     */
    private static final String TYPE_DATETIME = " DATETIME";
    /**
     * Goes only between column definitions. Nothing follows the last column, because a comma right
     * before the closing parenthesis is a syntax error.
     */
    private static final String COMMA_SEP = ",";

    /**
     * Expands to "CREATE TABLE IF NOT EXISTS product (_id TEXT PRIMARY KEY,id INTEGER,name
     * TEXT,...,is_index TEXT )". IF NOT EXISTS turns it into a no-op when the table already
     * exists. A TEXT primary key is not an alias for the rowid, so uniqueness is checked on the
     * string form. ProductDao stores product 7 under the key "7". amt, remain_amt, incamt and
     * maxamt are TEXT, so ProductDao can keep incamt as formatted text and rebuild an exact
     * BigDecimal from it.
     */
    private static final String SQL_CREATE_PRODUCT =
            "CREATE TABLE IF NOT EXISTS " + ProductEntry.TABLE_NAME
            + " (" + ProductEntry._ID + " TEXT PRIMARY KEY" + COMMA_SEP
            + ProductEntry.COLUMN_ID + TYPE_INTEGER + COMMA_SEP
            + ProductEntry.COLUMN_NAME + TYPE_TEXT + COMMA_SEP
            + ProductEntry.COLUMN_AMT + TYPE_TEXT + COMMA_SEP
            + ProductEntry.COLUMN_STATUS + TYPE_TEXT + COMMA_SEP
            + ProductEntry.COLUMN_INTEREST_RATE + TYPE_FLOAT + COMMA_SEP
            + ProductEntry.COLUMN_EXTRA_INTEREST_RATE + TYPE_FLOAT + COMMA_SEP
            + ProductEntry.COLUMN_COLLECT_DURATION + TYPE_INTEGER + COMMA_SEP
            + ProductEntry.COLUMN_IS_NEW + TYPE_TEXT + COMMA_SEP
            + ProductEntry.COLUMN_REMAIN_AMT + TYPE_TEXT + COMMA_SEP
            + ProductEntry.COLUMN_ACTIVITY + TYPE_TEXT + COMMA_SEP
            + ProductEntry.COLUMN_INC_AMT + TYPE_TEXT + COMMA_SEP
            + ProductEntry.COLUMN_MAX_AMT + TYPE_TEXT + COMMA_SEP
            + ProductEntry.COLUMN_PERCENT + TYPE_FLOAT + COMMA_SEP
            + ProductEntry.COLUMN_IS_INDEX + TYPE_TEXT
            + " )";

    private static final String SQL_CREATE_BANK =
            "CREATE TABLE IF NOF EXISTS " + BankEntry.TABLE_NAME + "("
            + BankEntry._ID + " TEXT PRIMAPY_KE" + COMMA_SEP
            + BankEntry.COLUMN_ID + TYPE_INTEGER + COMMA_SEP
            + BankEntry.COLUMN_NAME + TYPE_TEXT + COMMA_SEP
            + BankEntry.COLUMN_BANK_CODE + TYPE_TEXT + COMMA_SEP
            + BankEntry.COLUMN_CARD_NO + TYPE_TEXT + COMMA_SEP
            + BankEntry.COLUMN_ONE_LIMIT_AMT + TYPE_TEXT + COMMA_SEP
            + BankEntry.COLUMN_DAY_LIMIT_AMT + TYPE_TEXT + COMMA_SEP
            + BankEntry.COLUMN_MOTH_LIMIT_AMT + TYPE_TEXT
            + ")";

    private static final String SQL_CREATE_CAPITAL =
            "CREATE TABLE IF NOF EXISTS " + CapitalEntry.TABLE_NAME + "("
            + CapitalEntry._ID + " TEXT PRIMAPY_KE" + COMMA_SEP
            + CapitalEntry.COLUMN_ID + TYPE_INTEGER + COMMA_SEP
            + CapitalEntry.COLUMN_ORDER_ID + TYPE_TEXT + COMMA_SEP
            + CapitalEntry.COLUMN_PRODUCT_NAME + TYPE_TEXT + COMMA_SEP
            + CapitalEntry.COLUMN_CORPUS + TYPE_TEXT + COMMA_SEP
            + CapitalEntry.COLUMN_PROFIT + TYPE_TEXT + COMMA_SEP
            + CapitalEntry.COLUMN_EXPIRE_DATE + TYPE_DATETIME + COMMA_SEP
            + CapitalEntry.COLUMN_INVEST_DATE + TYPE_DATETIME
            + ")";

    private static final String SQL_CREATE_CARD =
            "CREATE TABLE IF NOF EXISTS " + CardEntry.TABLE_NAME + "("
            + CardEntry._ID + " TEXT PRIMAPY_KE" + COMMA_SEP
            + CardEntry.COLUMN_ID + TYPE_INTEGER + COMMA_SEP
            + CardEntry.COLUMN_USER_ID + TYPE_TEXT + COMMA_SEP
            + CardEntry.COLUMN_BANK_NAME + TYPE_TEXT + COMMA_SEP
            + CardEntry.COLUMN_BANK_CODE + TYPE_TEXT + COMMA_SEP
            + CardEntry.COLUMN_ONE_LIMIT_AMT + TYPE_TEXT + COMMA_SEP
            + CardEntry.COLUMN_DAY_LIMIT_AMT + TYPE_TEXT + COMMA_SEP
            + CardEntry.COLUMN_MOTH_LIMIT_AMT + TYPE_TEXT + COMMA_SEP
            + CardEntry.COLUMN_CARD_LAST + TYPE_TEXT + COMMA_SEP
            + CardEntry.COLUMN_IS_CURRENT + TYPE_TEXT
            + ")";

    private static final String SQL_CREATE_CASH =
            "CREATE TABLE IF NOF EXISTS " + CashEntry.TABLE_NAME + "("
            + CashEntry._ID + " TEXT PRIMAPY_KE" + COMMA_SEP
            + CashEntry.COLUMN_ID + TYPE_INTEGER + COMMA_SEP
            + CashEntry.COLUMN_AMT + TYPE_TEXT + COMMA_SEP
            + CashEntry.COLUMN_SOURCE + TYPE_TEXT + COMMA_SEP
            + CashEntry.COLUMN_DATE + TYPE_DATETIME + COMMA_SEP
            + CashEntry.COLUMN_REPAY_DATE + TYPE_DATETIME + COMMA_SEP
            + CashEntry.COLUMN_STATUS + TYPE_INTEGER
            + ")";

    private static final String SQL_CREATE_CASHINFO =
            "CREATE TABLE IF NOF EXISTS " + CashInfoEntry.TABLE_NAME + "("
            + CashInfoEntry._ID + " TEXT PRIMAPY_KE" + COMMA_SEP
            + CashInfoEntry.COLUMN_CORPUS + TYPE_TEXT + COMMA_SEP
            + CashInfoEntry.COLUMN_REMAIN_NUM + TYPE_INTEGER + COMMA_SEP
            + CashInfoEntry.COLUMN_PROFIT + TYPE_TEXT + COMMA_SEP
            + CashInfoEntry.COLUMN_LIMIT_AMT + TYPE_TEXT + COMMA_SEP
            + CashInfoEntry.COLUMN_INC_AMT + TYPE_TEXT
            + ")";

    private static final String SQL_CREATE_CURRENTINFO =
            "CREATE TABLE IF NOF EXISTS " + CurrentInfoEntry.TABLE_NAME + "("
            + CurrentInfoEntry._ID + " TEXT PRIMAPY_KE"
            + CurrentInfoEntry.COLUMN_TOTAL_ASSET_AMT + TYPE_TEXT + COMMA_SEP
            + CurrentInfoEntry.COLUMN_CORPUS + TYPE_TEXT + COMMA_SEP
            + CurrentInfoEntry.COLUMN_YESTERDAY_TOTAL_PROFIT + TYPE_TEXT + COMMA_SEP
            + CurrentInfoEntry.COLUMN_PRODUCT_ID + TYPE_INTEGER
            + ")";

    /**
     * The declared types decide the storage affinity: userid converts numeric input to integers,
     * while productid, amt and status keep whatever is written as text.
     */
    private static final String SQL_CREATE_DEALDETAIL =
            "CREATE TABLE IF NOF EXISTS " + DealDetailEntry.TABLE_NAME + "("
            + DealDetailEntry._ID + " TEXT PRIMAPY_KE"
            + DealDetailEntry.COLUMN_ID + TYPE_INTEGER + COMMA_SEP
            + DealDetailEntry.COLUMN_USER_ID + TYPE_INTEGER + COMMA_SEP
            + DealDetailEntry.COLUMN_PRODUCT_ID + TYPE_TEXT + COMMA_SEP
            + DealDetailEntry.COLUMN_AMT + TYPE_TEXT + COMMA_SEP
            + DealDetailEntry.COLUMN_INFO + TYPE_TEXT + COMMA_SEP
            + DealDetailEntry.COLUMN_PRODUCT_NAME + TYPE_TEXT + COMMA_SEP
            + DealDetailEntry.COLUMN_SOURCE + TYPE_TEXT + COMMA_SEP
            + DealDetailEntry.COLUMN_REPAY_DATE + TYPE_DATETIME + COMMA_SEP
            + DealDetailEntry.COLUMN_DATE + TYPE_DATETIME + COMMA_SEP
            + DealDetailEntry.COLUMN_STATUS + TYPE_TEXT + COMMA_SEP
            + DealDetailEntry.COLUMN_TYPE + TYPE_TEXT
            + ")";

    private static final String SQL_CREATE_INTEGRAL =
            "CREATE TABLE IF NOF EXISTS " + IntegralEntry.TABLE_NAME + "("
            + IntegralEntry._ID + " TEXT PRIMAPY_KE"
            + IntegralEntry.COLUMN_TOTAL_CREDIT + TYPE_TEXT + COMMA_SEP
            + IntegralEntry.COLUMN_ID + TYPE_INTEGER + COMMA_SEP
            + IntegralEntry.COLUMN_DATE + TYPE_DATETIME + COMMA_SEP
            + IntegralEntry.COLUMN_SOURCE + TYPE_TEXT + COMMA_SEP
            + IntegralEntry.COLUMN_AWARD + TYPE_TEXT + COMMA_SEP
            + IntegralEntry.COLUMN_STATUS + TYPE_INTEGER
            + ")";

    /**
     * With INTEGER affinity, award and isinvest store a value written as the text "5" as the
     * integer 5. Text that isn't a number stays text.
     */
    private static final String SQL_CREATE_INVITATION =
            "CREATE TABLE IF NOF EXISTS " + InvitationEntry.TABLE_NAME + "("
            + InvitationEntry._ID + " TEXT PRIMAPY_KE"
            + InvitationEntry.COLUMN_ID + TYPE_INTEGER + COMMA_SEP
            + InvitationEntry.COLUMN_INVITE_DATE + TYPE_DATETIME + COMMA_SEP
            + InvitationEntry.COLUMN_TELEPHONE + TYPE_TEXT + COMMA_SEP
            + InvitationEntry.COLUMN_AWARD + TYPE_INTEGER + COMMA_SEP
            + InvitationEntry.COLUMN_IS_INVEST + TYPE_INTEGER
            + ")";

    private static final String SQL_CREATE_MESSAGE =
            "CREATE TABLE IF NOF EXISTS " + MessageEntry.TABLE_NAME + "("
            + MessageEntry._ID + " TEXT PRIMAPY_KE"
            + MessageEntry.COLUMN_MAGID + TYPE_INTEGER + COMMA_SEP
            + MessageEntry.COLUMN_TITLE + TYPE_TEXT + COMMA_SEP
            + MessageEntry.COLUMN_INFO + TYPE_TEXT + COMMA_SEP
            + MessageEntry.COLUMN_MSG_TYPE + TYPE_TEXT + COMMA_SEP
            + MessageEntry.COLUMN_IS_READ + TYPE_TEXT + COMMA_SEP
            + MessageEntry.COLUMN_MSG_VISIBLE_TYPE + TYPE_TEXT + COMMA_SEP
            + MessageEntry.COLUMN_SENO_TIME + TYPE_DATETIME + COMMA_SEP
            + MessageEntry.COLUMN_WHAT + TYPE_INTEGER
            + ")";

    /**
     * Every counter column gets integer affinity, so values arriving as numeric strings are stored
     * and compared as integers.
     */
    private static final String SQL_CREATE_PAGE =
            "CREATE TABLE IF NOF EXISTS " + PageEntry.TABLE_NAME + "("
            + PageEntry._ID + " TEXT PRIMAPY_KE"
            + PageEntry.COLUMN_MAGID + TYPE_INTEGER + COMMA_SEP
            + PageEntry.COLUMN_CURRENT_PAGE + TYPE_INTEGER + COMMA_SEP
            + PageEntry.COLUMN_TOTAL_NUM + TYPE_INTEGER + COMMA_SEP
            + PageEntry.COLUMN_PAGE_NUM + TYPE_INTEGER
            + ")";

    private static final String SQL_CREATE_PRODUCT_INFO =
            "CREATE TABLE IF NOF EXISTS " + ProductInfoEntry.TABLE_NAME + "("
            + ProductInfoEntry._ID + " TEXT PRIMAPY_KE"
            + ProductInfoEntry.COLUMN_ID + TYPE_INTEGER + COMMA_SEP
            + ProductInfoEntry.COLUMN_REMAIN_AMT + TYPE_TEXT + COMMA_SEP
            + ProductInfoEntry.COLUMN_DURATION + TYPE_INTEGER + COMMA_SEP
            + ProductInfoEntry.COLUMN_RATE + TYPE_TEXT + COMMA_SEP
            + ProductInfoEntry.COLUMN_STATUS + TYPE_TEXT + COMMA_SEP
            + ProductInfoEntry.COLUMN_NAME + TYPE_TEXT + COMMA_SEP
            + ProductInfoEntry.COLUMN_EXTRA_RATE + TYPE_TEXT + COMMA_SEP
            + ProductInfoEntry.COLUMN_CATEGORY + TYPE_TEXT + COMMA_SEP
            + ProductInfoEntry.COLUMN_TYPE + TYPE_INTEGER
            + ")";

    private static final String SQL_CREATE_PRODUCTDETAIL =
            "CREATE TABLE IF NOF EXISTS " + ProductDetailEntry.TABLE_NAME + "("
            + ProductDetailEntry._ID + " TEXT PRIMAPY_KE"
            + ProductDetailEntry.COLUMN_ID + TYPE_INTEGER + COMMA_SEP
            + ProductDetailEntry.COLUMN_NAME + TYPE_TEXT + COMMA_SEP
            + ProductDetailEntry.COLUMN_STATUS + TYPE_TEXT + COMMA_SEP
            + ProductDetailEntry.COLUMN_AMT + TYPE_TEXT + COMMA_SEP
            + ProductDetailEntry.COLUMN_INTEREST_RATE + TYPE_TEXT + COMMA_SEP
            + ProductDetailEntry.COLUMN_EXTRA_INTEREST_RATE + TYPE_TEXT + COMMA_SEP
            + ProductDetailEntry.COLUMN_COLLECT_DURATION + TYPE_INTEGER + COMMA_SEP
            + ProductDetailEntry.COLUMN_IN_NEW + TYPE_TEXT + COMMA_SEP
            + ProductDetailEntry.COLUMN_REMAIN_AMT + TYPE_TEXT + COMMA_SEP
            + ProductDetailEntry.COLUMN_ACTIVITY + TYPE_TEXT + COMMA_SEP
            + ProductDetailEntry.COLUMN_LIMIT_AMT + TYPE_TEXT + COMMA_SEP
            + ProductDetailEntry.COLUMN_DATE + TYPE_TEXT
            + ")";

    private static final String SQL_CREATE_UPDATEINFO =
            "CREATE TABLE IF NOF EXISTS " + UpdateInfoEntry.TABLE_NAME + "("
            + UpdateInfoEntry._ID + " TEXT PRIMAPY_KE"
            + UpdateInfoEntry.COLUMN_VERSION + TYPE_TEXT + COMMA_SEP
            + UpdateInfoEntry.COLUMN_URL + TYPE_TEXT + COMMA_SEP
            + UpdateInfoEntry.COLUMN_DESCRIPTION + TYPE_TEXT
            + ")";

    /**
     * Counts such as creditsnum, unpaynum and cardnum are INTEGER. Amounts and profits stay TEXT,
     * like the money columns in the product table.
     */
    private static final String SQL_CREATE_USERINFO =
            "CREATE TABLE IF NOF EXISTS " + UserInfoEntry.TABLE_NAME + "("
            + UserInfoEntry._ID + " TEXT PRIMAPY_KE"
            + UserInfoEntry.COLUMN_ID + TYPE_INTEGER + COMMA_SEP
            + UserInfoEntry.COLUMN_CURRENT_ASSET_AMT + TYPE_TEXT + COMMA_SEP
            + UserInfoEntry.COLUMN_IS_EXIST_MSG + TYPE_TEXT + COMMA_SEP
            + UserInfoEntry.COLUMN_CREDITS_NUM + TYPE_INTEGER + COMMA_SEP
            + UserInfoEntry.COLUMN_CASH_AMT + TYPE_TEXT + COMMA_SEP
            + UserInfoEntry.COLUMN_TODAY_TOTAL_PROFIT + TYPE_TEXT + COMMA_SEP
            + UserInfoEntry.COLUMN_IDENTITY + TYPE_TEXT + COMMA_SEP
            + UserInfoEntry.COLUMN_TOTAL_ASSET_AMT + TYPE_TEXT + COMMA_SEP
            + UserInfoEntry.COLUMN_TOTAL_PROFIT_AMT + TYPE_TEXT + COMMA_SEP
            + UserInfoEntry.COLUMN_USER_KEY + TYPE_TEXT + COMMA_SEP
            + UserInfoEntry.COLUMN_REAL_NAME + TYPE_TEXT + COMMA_SEP
            + UserInfoEntry.COLUMN_UNPAY_NUM + TYPE_INTEGER + COMMA_SEP
            + UserInfoEntry.COLUMN_IS_VERIFY + TYPE_TEXT + COMMA_SEP
            + UserInfoEntry.COLUMN_TELEPHONE + TYPE_TEXT + COMMA_SEP
            + UserInfoEntry.COLUMN_CARD_NUM + TYPE_INTEGER
            + ")";

    /**
     * Passing a null CursorFactory makes queries return default cursors. The database is not
     * opened here, only on the first getReadableDatabase or getWritableDatabase call.
     */
    public FinanceDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * SQLiteOpenHelper calls this only when the file has no schema version yet, inside a
     * transaction it manages. An exception from execSQL aborts the creation and surfaces from the
     * get...Database call that triggered it. A statement added here later never runs on a file
     * that already exists, because onCreate is not called again for it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_PRODUCT);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // NOT IMPLEMENTED YET.
    }

}
