/*
 * Copies a database bundled in assets into the app's databases directory the first time it is
 * needed. It writes to a ".tmp" file and renames that onto the target only after a full copy. The
 * early exit treats any non-empty target as complete, so a half-written file must never sit under
 * the real name.
 */
package com.welnevik.finance.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把 assets 中自带的数据库拷贝到应用的 databases 目录
 */
public class DatabaseCopier {

    private static final String TAG = "DatabaseCopier";

    /**
     * Copies assets/&lt;name&gt; to the databases folder under the same name. A copy that is
     * already there is kept.
     */
    public static void copyAssetDatabase(Context context, String name) {
        File target = context.getDatabasePath(name);
        // An existing but empty file is treated as missing and copied over.
        if (target.exists() && target.length() > 0) {
            return;
        }
        File dir = target.getParentFile();
        if (dir != null && !dir.exists()) {
            // The databases directory may not exist before any database has been opened.
            dir.mkdirs();
        }
        File temp = new File(target.getPath() + ".tmp");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(name);
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            // Closed before the rename so every byte is flushed. Setting out to null keeps the
            // finally block from closing it twice.
            out.close();
            out = null;
            if (!temp.renameTo(target)) {
                Log.e(TAG, "rename failed: " + target);
            }
        } catch (IOException e) {
            Log.e(TAG, "copy failed: " + name, e);
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            // The temp file is left only if the copy or the rename failed, so this always clears
            // leftovers.
            if (temp.exists()) {
                temp.delete();
            }
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
