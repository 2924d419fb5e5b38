/*
 * Drives UpdateActivity under Robolectric against the shared test server from AppTestBase. That
 * server's state holds the version it advertises, and its requests log records each call as a path
 * followed by its parameters. Each test opens the screen through open(), which waits for the
 * version check to fill the info text. It then taps the update button and watches for an install
 * intent, toasts, the progress bar and download requests. Changes to server.state are made under
 * the state's lock because requests may be in flight. apkServer sets up a one-shot socket server
 * so a test controls exactly which head and how many body bytes the download receives.
 */
package com.welnevik.finance.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.welnevik.finance.AppTestBase;
import com.welnevik.finance.R;
import com.welnevik.finance.ui.UpdateActivity;
import com.welnevik.finance.update.ApkDownloader;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** UpdateActivity: the version check both ways, the APK download with its progress, the install intent, a failed download. */
public class UpdateTest extends AppTestBase {

    /**
     * Builds and sets up the activity, then polls until the info text is non-empty, which only
     * happens once the version check has answered; the logged request proves the app reported its
     * own version, 1.0.
     */
    private UpdateActivity open() throws Exception {
        UpdateActivity activity = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        TextView info = (TextView) activity.findViewById(R.id.app_is_need_download_info);
        waitFor(() -> info.getText().length() > 0);
        assertTrue(server.requests.contains("/api/version/check appVersion=1.0"));
        return activity;
    }

    private static String info(UpdateActivity activity) {
        return ((TextView) activity.findViewById(R.id.app_is_need_download_info)).getText().toString();
    }

    @Test
    public void latestVersionOffersNothing() throws Exception {
        synchronized (server.state) {
            // Advertising the app's own version, 1.0, makes the check answer that nothing newer
            // exists.
            server.state.appVersion.latest = "1.0";
        }
        UpdateActivity activity = open();
        assertEquals("已经是最新版本", info(activity));
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
        // Write access is granted before the click so that a missing permission cannot be what
        // stops the download; the fixed sleep gives a stray download request time to reach the
        // server before the test asserts that none came.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.update_btn_layout).performClick();
        Thread.sleep(300);
        assertFalse(server.requests.stream().anyMatch(r -> r.startsWith("/download/")));
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        UpdateActivity activity = open();
        assertEquals("发现新版本，点击下载", info(activity));
        // ApkDownloader keeps the external storage path of the test that loaded it; Robolectric makes a new one per test.
        File apk = new File(ReflectionHelpers.<String>getStaticField(ApkDownloader.class, "APK_FILE_PATH"));
        // Creates the directories above the APK path and removes any APK left by an earlier test,
        // so the length checked below comes from this download alone.
        apk.getParentFile().getParentFile().mkdirs();
        apk.delete();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.update_btn_layout).performClick();
        // waitFor polls the lambda and hands back its result, here the intent the activity starts
        // once the file has been written.
        Intent install = waitFor(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("file://" + apk, install.getDataString());
        // The saved file must be exactly the size the server advertises, and the progress bar must
        // end at 100 and then be hidden.
        assertEquals(server.state.appVersion.apkSize, apk.length());
        NumberProgressBar bar = (NumberProgressBar) activity.findViewById(R.id.show_version_update_info);
        assertEquals(100, bar.getProgress());
        assertEquals(View.GONE, bar.getVisibility());
        // A download has no parameters, so its log entry is the path followed by a single space.
        assertTrue(server.requests.contains(server.state.appVersion.downloadUrl + " "));
    }

    @Test
    public void downloadAsksForStorageAndAFailedDownloadInstallsNothing() throws Exception {
        UpdateActivity activity = open();
        // The activity already holds the URL from its check, so the click below still downloads
        // offered, while the server now lists another path.
        String offered = server.state.appVersion.downloadUrl;
        synchronized (server.state) {
            server.state.appVersion.downloadUrl = "/download/finance-1.2.apk";   // the offered file is gone
        }
        // No permission has been granted in this test, so this click only produces a permission
        // request.
        activity.findViewById(R.id.update_btn_layout).performClick();
        ShadowActivity.PermissionsRequest denied = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity).getNextStartedActivity();   // the system's permission dialog
        // A denial fed back through onRequestPermissionsResult must neither start a download nor
        // ask again; a second click then asks again for write access to external storage.
        activity.onRequestPermissionsResult(denied.requestCode, denied.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertSame(denied, shadowOf(activity).getLastRequestedPermission());   // not asked again at once
        activity.findViewById(R.id.update_btn_layout).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        shadowOf(activity).getNextStartedActivity();   // the system's permission dialog
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Once the download request reaches the server, the sleep and the main-looper idle let the
        // failure callback run. The test then checks that no install followed, the bar is hidden
        // and the offer text is shown again.
        waitFor(() -> server.requests.contains(offered + " "));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(View.GONE, activity.findViewById(R.id.show_version_update_info).getVisibility());
        assertEquals("发现新版本，点击下载", info(activity));
    }

    /** A server of the test's own: answers with this head and that many body bytes, then closes. */
    private static String apkServer(String head, int bytes) throws Exception {
        // Port 0 picks a free port, and a backlog of 1 is enough because only one connection is
        // ever accepted.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            // Try-with-resources closes the client and server sockets after the reply, and that
            // close is what ends a body sent without a Content-Length.
            try (ServerSocket s = socket; Socket c = s.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream()));
                // Reads and discards request header lines up to the blank line that ends them.
                while (!in.readLine().isEmpty()) {
                    // the request's head
                }
                // The extra blank line ends the given head; the body is that many zero bytes.
                c.getOutputStream().write((head + "\r\n\r\n").getBytes());
                c.getOutputStream().write(new byte[bytes]);
            } catch (IOException ignored) {
            }
        }).start();
        return "http://127.0.0.1:" + socket.getLocalPort() + "/apk";
    }

    @Test
    public void apkWithoutLengthIsInstalledWholeAndACutOffOneIsReported() throws Exception {
        File apk = new File(ReflectionHelpers.<String>getStaticField(ApkDownloader.class, "APK_FILE_PATH"));
        apk.getParentFile().getParentFile().mkdirs();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Under HTTP/1.0 with no length the body ends at socket close, and all 5000 bytes must be
        // saved before the install starts.
        server.state.appVersion.downloadUrl = apkServer("HTTP/1.0 200 OK", 5000);   // no Content-Length
        UpdateActivity activity = open();
        activity.findViewById(R.id.update_btn_layout).performClick();
        waitFor(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(5000, apk.length());

        // This head promises 5000 bytes but only 2500 arrive before the close. The activity must
        // then toast 下载失败, start no install, hide the bar and leave the progressed view visible.
        server.state.appVersion.downloadUrl = apkServer("HTTP/1.0 200 OK\r\nContent-Length: 5000", 2500);
        UpdateActivity cut = open();
        cut.findViewById(R.id.update_btn_layout).performClick();
        waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(cut).getNextStartedActivity());
        assertEquals(View.GONE, cut.findViewById(R.id.show_version_update_info).getVisibility());
        assertEquals(View.VISIBLE, cut.findViewById(R.id.progressed).getVisibility());
    }
}
