/*
 * Names every table and column of the local finance database as string constants, with one nested
 * holder class per table. FinanceDbHelper joins these strings into its CREATE TABLE statements,
 * and ProductDao uses the ProductEntry names for its query, insert and update. SQLite sees only
 * the string values, so renaming a Java constant changes nothing in the schema, but changing a
 * value renames the column in every statement built from it. Each holder implements BaseColumns,
 * which adds the _ID constant "_id". The helper declares that column as a TEXT primary key, next
 * to any separate "id" column.
 */
package com.welnevik.finance.database;

import android.provider.BaseColumns;

/**
 * Holds only static constants and carries no state, so callers import the nested entry classes
 * directly, as FinanceDbHelper and ProductDao do.
 */
public final class FinanceContract {

    /**
     * An instance has no members of its own, because everything reachable through this class is
     * static.
     */
    public FinanceContract() {
    }

    /**
     * COLUMN_ID is "id", a column separate from the inherited _ID "_id". SQL_CREATE_USERINFO
     * builds the table from these fifteen names plus _ID. It declares id, creditsnum, unpaynum and
     * cardnum as INTEGER and the amounts, flags and text fields as TEXT.
     */
    public static abstract class UserInfoEntry implements BaseColumns {
        public static final String TABLE_NAME = "userinfo";
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_CURRENT_ASSET_AMT = "currentassetamt";
        public static final String COLUMN_IS_EXIST_MSG = "isexistmsg";
        public static final String COLUMN_CREDITS_NUM = "creditsnum";
        public static final String COLUMN_CASH_AMT = "cashamt";
        public static final String COLUMN_TODAY_TOTAL_PROFIT = "todaytotalprofit";
        public static final String COLUMN_IDENTITY = "identity";
        public static final String COLUMN_TOTAL_ASSET_AMT = "totalassetamt";
        public static final String COLUMN_TOTAL_PROFIT_AMT = "totalprofitam";
        public static final String COLUMN_USER_KEY = "userkey";
        public static final String COLUMN_REAL_NAME = "realname";
        public static final String COLUMN_UNPAY_NUM = "unpaynum";
        public static final String COLUMN_IS_VERIFY = "isverify";
        public static final String COLUMN_TELEPHONE = "telephone";
        public static final String COLUMN_CARD_NUM = "cardnum";
    }

    /**
     * Has no "id" column, only the inherited _ID. Version, url and description are all declared
     * TEXT, so versions compare as strings in SQL.
     */
    public static abstract class UpdateInfoEntry implements BaseColumns {
        public static final String TABLE_NAME = "updatelnfo";
        public static final String COLUMN_VERSION = "version";
        public static final String COLUMN_URL = "url";
        public static final String COLUMN_DESCRIPTION = "description";
    }

    /**
     * Values such as "interestrate" and "collectduration" are written without underscores, while
     * ProductEntry uses "interest_rate" and "collect_duration". A statement must take its names
     * from the holder of the table it addresses. The helper declares only id and collectduration
     * as INTEGER and the rest, date included, as TEXT.
     */
    public static abstract class ProductDetailEntry implements BaseColumns {
        public static final String TABLE_NAME = "productdetail";
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_NAME = "name";
        public static final String COLUMN_STATUS = "status";
        public static final String COLUMN_AMT = "amt";
        public static final String COLUMN_INTEREST_RATE = "interestrate";
        public static final String COLUMN_EXTRA_INTEREST_RATE = "extrainterestrate";
        public static final String COLUMN_COLLECT_DURATION = "collectduration";
        public static final String COLUMN_IN_NEW = "innew";
        public static final String COLUMN_REMAIN_AMT = "remianamt";
        public static final String COLUMN_ACTIVITY = "activity";
        public static final String COLUMN_LIMIT_AMT = "limitamt";
        public static final String COLUMN_DATE = "date";
    }

    /**
     * SQL_CREATE_PRODUCT_INFO declares id, duration and type as INTEGER. The rates, status, name
     * and category are declared TEXT.
     */
    public static abstract class ProductInfoEntry implements BaseColumns {
        public static final String TABLE_NAME = "product";
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_REMAIN_AMT = "remainamt";
        public static final String COLUMN_DURATION = "duration";
        public static final String COLUMN_RATE = "rate";
        public static final String COLUMN_STATUS = "status";
        public static final String COLUMN_NAME = "name";
        public static final String COLUMN_EXTRA_RATE = "extrarate";
        public static final String COLUMN_CATEGORY = "category";
        public static final String COLUMN_TYPE = "type";
    }

    /**
     * SQL_CREATE_PAGE declares all four columns INTEGER. COLUMN_MAGID has the same value, "magid",
     * as MessageEntry.COLUMN_MAGID.
     */
    public static abstract class PageEntry implements BaseColumns {
        public static final String TABLE_NAME = "page";
        public static final String COLUMN_MAGID = "magid";
        public static final String COLUMN_CURRENT_PAGE = "currentpage";
        public static final String COLUMN_TOTAL_NUM = "totalnum";
        public static final String COLUMN_PAGE_NUM = "pagenum";
    }

    /**
     * The helper declares magid and what as INTEGER, senotime as DATETIME, and title, info and the
     * type and read flags as TEXT.
     */
    public static abstract class MessageEntry implements BaseColumns {
        public static final String TABLE_NAME = "message";
        public static final String COLUMN_MAGID = "magid";
        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_INFO = "info";
        public static final String COLUMN_MSG_TYPE = "msgtype";
        public static final String COLUMN_IS_READ = "isread";
        public static final String COLUMN_MSG_VISIBLE_TYPE = "msgvisibletype";
        public static final String COLUMN_SENO_TIME = "senotime";
        public static final String COLUMN_WHAT = "what";
    }

    /**
     * Declared types are id, award and isinvest INTEGER, invitedate DATETIME and telephone TEXT.
     * With INTEGER affinity, a flag written as the text "1" is stored as the integer 1.
     */
    public static abstract class InvitationEntry implements BaseColumns {
        public static final String TABLE_NAME = "invitation";
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_INVITE_DATE = "invitedate";
        public static final String COLUMN_TELEPHONE = "telephone";
        public static final String COLUMN_AWARD = "award";
        public static final String COLUMN_IS_INVEST = "isinvest";
    }

    /**
     * The helper lists totalcredit before id, matching the order here. The order in SQL comes only
     * from the create statement, never from the declaration order of these constants.
     */
    public static abstract class IntegralEntry implements BaseColumns {
        public static final String TABLE_NAME = "integral";
        public static final String COLUMN_TOTAL_CREDIT = "totalcredit";
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_DATE = "date";
        public static final String COLUMN_SOURCE = "source";
        public static final String COLUMN_AWARD = "award";
        public static final String COLUMN_STATUS = "status";
    }

    /**
     * userid is declared INTEGER while productid is TEXT. A product id of 12 written to this table
     * is therefore stored as the text "12". repaydate and date are DATETIME.
     */
    public static abstract class DealDetailEntry implements BaseColumns {
        public static final String TABLE_NAME = "dealdetail";
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_USER_ID = "userid";
        public static final String COLUMN_PRODUCT_ID = "productid";
        public static final String COLUMN_AMT = "amt";
        public static final String COLUMN_INFO = "info";
        public static final String COLUMN_PRODUCT_NAME = "productname";
        public static final String COLUMN_SOURCE = "source";
        public static final String COLUMN_REPAY_DATE = "repaydate";
        public static final String COLUMN_DATE = "date";
        public static final String COLUMN_STATUS = "status";
        public static final String COLUMN_TYPE = "type";
    }

    /**
     * Carries productid as INTEGER next to three TEXT amount columns, and no "id" column of its
     * own.
     */
    public static abstract class CurrentInfoEntry implements BaseColumns {
        public static final String TABLE_NAME = "currentinfo";
        public static final String COLUMN_TOTAL_ASSET_AMT = "totalassetamt";
        public static final String COLUMN_CORPUS = "corpus";
        public static final String COLUMN_YESTERDAY_TOTAL_PROFIT = "yrsterdaytotalprofit";
        public static final String COLUMN_PRODUCT_ID = "productid";
    }

    /**
     * COLUMN_INC_AMT has the value "incamt", the same string as ProductEntry.COLUMN_INC_AMT.
     * COLUMN_LIMIT_AMT has the same value, "limitamt", as ProductDetailEntry.COLUMN_LIMIT_AMT.
     */
    public static abstract class CashInfoEntry implements BaseColumns {
        public static final String TABLE_NAME = "cashinfo";
        public static final String COLUMN_CORPUS = "corpus";
        public static final String COLUMN_REMAIN_NUM = "remainnum";
        public static final String COLUMN_PROFIT = "profit";
        public static final String COLUMN_LIMIT_AMT = "limitamt";
        public static final String COLUMN_INC_AMT = "incamt";
    }

    /**
     * amt and source are TEXT, date and repaydate are DATETIME, and status is INTEGER here, while
     * DealDetailEntry's status is TEXT.
     */
    public static abstract class CashEntry implements BaseColumns {
        public static final String TABLE_NAME = "cash";
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_AMT = "amt";
        public static final String COLUMN_SOURCE = "source";
        public static final String COLUMN_DATE = "date";
        public static final String COLUMN_REPAY_DATE = "repaydate";
        public static final String COLUMN_STATUS = "status";
    }

    /**
     * The three limit columns share their string values with BankEntry, so the same names can
     * select limits from either table.
     */
    public static abstract class CardEntry implements BaseColumns {
        public static final String TABLE_NAME = "card";
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_USER_ID = "userid";
        public static final String COLUMN_BANK_NAME = "bankname";
        public static final String COLUMN_BANK_CODE = "bankcode";
        public static final String COLUMN_ONE_LIMIT_AMT = "onelimitamt";
        public static final String COLUMN_DAY_LIMIT_AMT = "daylimitamt";
        public static final String COLUMN_MOTH_LIMIT_AMT = "mothlimitamt";
        public static final String COLUMN_CARD_LAST = "cardlast";
        public static final String COLUMN_IS_CURRENT = "iscurrent";
    }

    /**
     * Keeps corpus and profit as TEXT and both dates as DATETIME, beside the INTEGER id and TEXT
     * orderid.
     */
    public static abstract class CapitalEntry implements BaseColumns {
        public static final String TABLE_NAME = "capital";
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_ORDER_ID = "orderid";
        public static final String COLUMN_PRODUCT_NAME = "productname";
        public static final String COLUMN_CORPUS = "corpus";
        public static final String COLUMN_PROFIT = "profit";
        public static final String COLUMN_EXPIRE_DATE = "expiredate";
        public static final String COLUMN_INVEST_DATE = "investdate";
    }

    /**
     * All columns except id are TEXT, including the card number and the three limit amounts.
     */
    public static abstract class BankEntry implements BaseColumns {
        public static final String TABLE_NAME = "bank";
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_NAME = "name";
        public static final String COLUMN_BANK_CODE = "bankcode";
        public static final String COLUMN_CARD_NO = "cardno";
        public static final String COLUMN_ONE_LIMIT_AMT = "onelimitamt";
        public static final String COLUMN_DAY_LIMIT_AMT = "daylimitamt";
        public static final String COLUMN_MOTH_LIMIT_AMT = "mothlimitamt";
    }

    /**
     * Supplies the names for SQL_CREATE_PRODUCT, the statement onCreate runs, and every name
     * ProductDao uses. ProductDao reads and writes id, name, is_new, percent, interest_rate,
     * incamt and collect_duration. It sets _ID and is_index only on insert.
     */
    public static abstract class ProductEntry implements BaseColumns {
        public static final String TABLE_NAME = "product";
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_NAME = "name";
        public static final String COLUMN_AMT = "amt";
        public static final String COLUMN_STATUS = "status";
        public static final String COLUMN_INTEREST_RATE = "interest_rate";
        public static final String COLUMN_EXTRA_INTEREST_RATE = "extralnterest_rate";
        public static final String COLUMN_COLLECT_DURATION = "collect_duration";
        public static final String COLUMN_IS_NEW = "is_new";
        public static final String COLUMN_REMAIN_AMT = "remain_amt";
        public static final String COLUMN_ACTIVITY = "activity";
        public static final String COLUMN_INC_AMT = "incamt";
        public static final String COLUMN_MAX_AMT = "maxamt";
        public static final String COLUMN_PERCENT = "percent";
        /**
         * ProductDao writes a fixed marker here on a buy click, and a detail click updates only
         * rows that carry it.
         */
        public static final String COLUMN_IS_INDEX = "is_index";
    }

}
