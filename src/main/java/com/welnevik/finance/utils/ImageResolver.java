/*
 * Maps a mipmap resource name to its id by reading the public int field of that name on R.mipmap
 * by reflection; if no such field exists it logs an error and returns 0.
 */
package com.welnevik.finance.utils;

import android.util.Log;

import com.welnevik.finance.R;

import java.lang.reflect.Field;

public class ImageResolver {
    public static int getResourceId(String pVariableName) {
        try {
            Field f = R.mipmap.class.getField(pVariableName);
            return f.getInt(f.getName());
        } catch (Exception e) {
            Log.e("ERROR", "PICTURE NOT　FOUND！");
            return 0;
        }
    }
}
