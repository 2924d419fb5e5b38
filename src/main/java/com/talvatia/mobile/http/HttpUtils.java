/*
 * Blocking helpers over HttpURLConnection: downloadFile opens a URL with openStream and hands the
 * stream to FileUtils.writeFile, and readStream drains a stream into a String. They do network I/O
 * on the calling thread, which Android forbids on the main thread.
 */
package com.talvatia.mobile.http;

import com.talvatia.mobile.util.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class HttpUtils {
    /**
     * Returns ERROR when writeFile reports it or anything throws, and SUCCESS otherwise; the
     * finally block closes the stream on every path.
     */
    public static FileUtils.WRITE_STATUS downloadFile(String downloadURL, String folder, String fileName) {
        InputStream inputStream = null;
        FileUtils.WRITE_STATUS writeStatus = FileUtils.WRITE_STATUS.SUCCESS;
        try {
            inputStream = openStream(downloadURL);
            writeStatus = FileUtils.writeFile(folder, fileName, inputStream);
            if (FileUtils.WRITE_STATUS.ERROR == writeStatus) {
                writeStatus = FileUtils.WRITE_STATUS.ERROR;
                return writeStatus;
            } else {
                return FileUtils.WRITE_STATUS.SUCCESS;
            }
        } catch (Exception e) {
            e.printStackTrace();
            writeStatus = FileUtils.WRITE_STATUS.ERROR;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return writeStatus;
    }

    /**
     * 获取URL对应数据流
     *
     */
    public static InputStream openStream(String path) throws MalformedURLException, IOException {
        // Waits up to 40 seconds to connect and up to 300 seconds between reads; the caller owns
        // the returned stream.
        URL url = new URL(path);
        HttpURLConnection httpUrlConnection = (HttpURLConnection) url.openConnection();
        httpUrlConnection.setConnectTimeout(40000);
        httpUrlConnection.setReadTimeout(300000);
        return httpUrlConnection.getInputStream();
    }

    /**
     * 读取数据流
     *
     */
    public static String readStream(InputStream in) throws IOException {
        // Reads one byte at a time until end of stream and decodes the bytes with the platform
        // default charset; the stream is left open.
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        while (true) {
            int rsz = in.read();
            if (rsz == -1) {
                break;
            } else {
                outStream.write(rsz);
            }
        }
        return outStream.toString();
    }

}
