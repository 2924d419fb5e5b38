/*
 * Downloads an image with Glide as encoded bytes and writes them to a file under external storage.
 * savePictureFromUrl needs the Context constructor, since the no-argument one leaves context null
 * when it is handed to Glide.with.
 */
package com.welnevik.finance.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.FileOutputStream;

public class ImageSaver {
    private Context context;

    public ImageSaver() {

    }

    public ImageSaver(Context context) {
        this.context = context;
    }

    public void savePictureFromUrl(final String fileName, String url) {
        Glide.with(context)
                .load(url)
                .asBitmap()
                .toBytes()
                .into(new SimpleTarget<byte[]>() {
                    @Override
                    public void onResourceReady(byte[] resource, GlideAnimation<? super byte[]> glideAnimation) {
                        try {
                            Log.e("save", "success");
                            writeBytesToFile(fileName, resource);
                        } catch (Exception e) {
                            Log.e("save", "fail");
                            e.printStackTrace();
                        }
                    }
                });

    }

    public void writeBytesToFile(String name, byte[] bytes) throws Exception {
        String path;
        // When external storage is not mounted, nothing is written and no exception is raised.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            String externalStorageDirectory = Environment.getExternalStorageDirectory().getCanonicalPath();
            // Each call creates a new directory named after the current time in milliseconds, with
            // a fixed subfolder inside it, so repeated saves land in different folders.
            path = externalStorageDirectory + "/" + System.currentTimeMillis() + "/exampleco";
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            path += "/" + name;
            FileOutputStream os = new FileOutputStream(path);
            os.write(bytes);
            os.close();
        }
    }
}
