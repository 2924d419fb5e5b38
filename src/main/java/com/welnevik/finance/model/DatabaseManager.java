/*
 * Static cache of one read-only SQLite connection, keyed by file path and shared by every caller.
 * open reuses the connection while the same path is open; otherwise it closes it and opens the
 * requested file. Both methods lock on the class, so a reopen and a close cannot interleave.
 */
package com.welnevik.finance.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * Holds the one open connection to a read-only database in the databases folder (the region
 * database). open() returns the connection that is already open; close() releases it.
 */
public class DatabaseManager {

    private static SQLiteDatabase database;
    private static String openPath;

    public static synchronized SQLiteDatabase open(Context context, String name) {
        File file = context.getDatabasePath(name);
        // The connection is reused only while it is still open and only for the same path. Asking
        // for a different database closes this one, so any caller still holding the old handle
        // finds it closed.
        if (database != null && database.isOpen() && file.getPath().equals(openPath)) {
            return database;
        }
        close();
        // A read-only open cannot create the file, so it fails if the database has not yet been
        // copied into the databases folder.
        database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        openPath = file.getPath();
        return database;
    }

    public static synchronized void close() {
        if (database != null) {
            if (database.isOpen()) {
                database.close();
            }
            database = null;
            openPath = null;
        }
    }
}
