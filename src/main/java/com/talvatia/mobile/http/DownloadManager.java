/*
 * Runs package downloads one at a time from a static queue. enqueueDownload appends a DownloadTask
 * that saves mobilepaysdk.zip under the cache path and posts what 1, which makes the handler start
 * the task at currentIndex. A what 2 message moves currentIndex on and starts the next task, while
 * what 3 only records failure. status reads 1 after enqueueing, 2 once the queue is exhausted and
 * 3 after a failure message.
 */
package com.talvatia.mobile.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.talvatia.mobile.util.DownloadTask;
import com.talvatia.mobile.util.PathUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Description: 该类用于管理所有下载任务，每次下载时，
 * 添加到任务队列中并执行。
 */
public class DownloadManager {

    /**
     * Tasks are never removed, so currentIndex indexes into the full history of downloads made
     * since the class loaded.
     */
    private static List<DownloadTask> taskQueue = new ArrayList<DownloadTask>();
    private static Lock lock = new ReentrantLock();

    /**
     * 当前下载
     */
    private static int currentIndex = 0;

    public static int status;

    /**
     * Created without a Looper, so it binds to the looper of the thread that first loads this
     * class; it is also the handler given to each DownloadTask.
     */
    @SuppressLint("HandlerLeak")
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://执行下载任务

                    try {
                        lock.lock();
                        if (taskQueue != null) {
                            if (taskQueue.size() > currentIndex) {
                                // AsyncTask.execute may run only once per task, so only a PENDING
                                // task is started; a RUNNING task is left alone until a what 2
                                // message arrives.
                                if (taskQueue.get(currentIndex).getStatus() == AsyncTask.Status.PENDING) {//处于等待状态，执行
                                    taskQueue.get(currentIndex).execute();
                                } else if (taskQueue.get(currentIndex).getStatus() == AsyncTask.Status.FINISHED) {//上次下载失败，跳过执行下一个
                                    currentIndex++;
                                    sendEmptyMessage(1);
                                }
                            } else { //执行完成
                                status = 2;
                            }
                        } else {
                            status = 2;
                        }
                    } finally {
                        lock.unlock();
                    }

                    break;
                case 2: //下载结束

                    try {
                        lock.lock();
                        if (taskQueue.size() >= currentIndex) {
                            currentIndex++;
                            Message message = new Message();
                            message.what = 1;
                            sendMessage(message);
                        }
                    } finally {
                        lock.unlock();
                    }

                    break;

                case 3://下载失败
                    status = 3;
                    break;
            }
        }
    };

    /**
     * 添加下载任务并开始执行
     *
     * @param context 上下文
     * @param url 下载地址
     */
    public static void enqueueDownload(Context context, String url) {
        taskQueue.add(new DownloadTask(url, PathUtil.getCachePath(context), "mobilepaysdk.zip", handler));
        status = 1;
        Message msg = new Message();
        msg.what = 1;
        handler.sendMessage(msg);
    }

    public static int getStatus() {
        return status;
    }

}
