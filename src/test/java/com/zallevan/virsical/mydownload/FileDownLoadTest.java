package com.zallevan.virsical.mydownload;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import com.zallevan.virsical.R;
import com.zallevan.virsical.TestApp;
import com.zallevan.virsical.activity.message.MessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import static com.zallevan.virsical.TestApp.backend;
import static com.zallevan.virsical.TestApp.idleUntil;
import static com.zallevan.virsical.mydownload.FileUpLoadTest.network;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileDownLoadTest {

    @Test
    public void aFileBobSentIsDownloadedFromTheChatWithProgressAndOpened() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        Activity main = TestApp.login("alice", "alice123");
        TestApp.startServices();
        idleUntil(() -> backend().push.isOnline("alice"));
        byte[] data = new byte[180000];
        new Random(3).nextBytes(data);
        String url = backend().putFile("minutes.txt", data);
        JsonObject message = new JsonObject();
        message.addProperty("operateType", "SENDMSG");
        message.addProperty("markId", java.util.UUID.randomUUID().toString());
        message.addProperty("msgType", "10");
        message.addProperty("target", "alice");
        message.addProperty("contentType", "ANNEX");
        message.addProperty("content", "minutes.txt");
        message.addProperty("source", url);
        message.addProperty("extAttr0", String.valueOf(data.length));
        backend().push.fromApp("bob", message);

        MessageActivity.start(main, "bob", "", "", false, 0);
        Activity chat = TestApp.next(main);
        View root = chat.getWindow().getDecorView();
        idleUntil(() -> TestApp.find(root, "minutes.txt") != null);
        TestApp.clickText(root, "minutes.txt");
        Activity preview = TestApp.next(chat);
        View open = preview.findViewById(R.id.open_tv);
        assertFalse(open.isShown());
        TestApp.click(preview, R.id.download_tv);
        List<Integer> seen = new CopyOnWriteArrayList<>();
        idleUntil(() -> {
            TestApp.startServices();
            seen.add(((android.widget.ProgressBar) preview.findViewById(R.id.progress_bar)).getProgress());
            return open.isShown();
        });
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());

        TestApp.click(preview, R.id.open_tv);
        Intent view = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        File saved = FileDownLoad.getDownloadFile(url);
        assertEquals("minutes.txt", saved.getName());
        assertArrayEquals(data, Files.readAllBytes(saved.toPath()));
        assertEquals(FileDownLoad.STATUS_FINISH, FileDownLoad.getFileDownloadStatus(url));
    }

    /**
     * A file server that sends half of what each download asks for, then waits for the test's go
     * (so that the test can stop the download while it runs); it answers Range requests with 206.
     */
    private static final class SlowServer {
        final HttpServer http;
        final Semaphore go = new Semaphore(0);
        final List<Long> starts = new CopyOnWriteArrayList<>();
        volatile boolean waiting;

        SlowServer(byte[] data) throws Exception {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            http.setExecutor(Executors.newCachedThreadPool());
            http.createContext("/", exchange -> {
                String range = exchange.getRequestHeaders().getFirst("Range");
                int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
                exchange.sendResponseHeaders(range == null ? 200 : 206, data.length - from);
                try (OutputStream out = exchange.getResponseBody()) {
                    if (range != null) {
                        starts.add((long) from);
                        int half = from + (data.length - from) / 2;
                        out.write(data, from, half - from);
                        out.flush();
                        waiting = true;
                        go.tryAcquire(10, TimeUnit.SECONDS);
                        waiting = false;
                        from = half;
                    }
                    out.write(data, from, data.length - from);
                } catch (Exception ignored) {
                    // the app hung up
                }
            });
            http.start();
        }

        String url(String name) {
            return "http://127.0.0.1:" + http.getAddress().getPort() + "/" + name;
        }
    }

    private static void untilStopped(String url, int atLeastPercent, Runnable stop, SlowServer server) {
        idleUntil(() -> {
            com.zallevan.virsical.DownloadFile info = FileDownLoad.getFileDownloadInfo(url);
            return info.getTotalSize() != null && FileDownLoad.getFileDownloadProgress(url) >= atLeastPercent
                    && server.waiting && downloaderWaitsOnServer();
        });
        stop.run();
        TestApp.startServices();
        server.go.release();
        idleUntil(() -> FileDownLoad.getFileDownloadStatus(url) == FileDownLoad.STATUS_STOP);
    }

    /**
     * Whether the app's download thread is parked in a socket read. The stop must reach it there:
     * Android's SQLite clears a thread's interrupt while it waits for a connection, so a stop that
     * arrives during the thread's own bookkeeping is lost and the old download runs on.
     */
    private static boolean downloaderWaitsOnServer() {
        return Thread.getAllStackTraces().values().stream().map(java.util.Arrays::toString)
                .anyMatch(stack -> stack.contains("FileDownloaderRunnable.download") && stack.contains("NioSocketImpl.park"));
    }

    private static void connectivityChangesTo(int type) {
        network(type);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void aWifiOnlyDownloadIsCancelledPausedOnMobileDataResumedOnWifiFromWhereItStoppedAndDeleted() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        TestApp.login("carol", "carol123");
        byte[] data = new byte[400000];
        new Random(5).nextBytes(data);
        SlowServer server = new SlowServer(data);
        String url = server.url("report.bin");
        try {
            FileDownLoad.downloadFile(url, "report.bin", false, true, true);
            TestApp.startServices();
            untilStopped(url, 40, () -> FileDownLoad.cancelDownload(url), server);

            FileDownLoad.downloadFile(url, "report.bin", false, true, true);
            TestApp.startServices();
            untilStopped(url, 70, () -> connectivityChangesTo(ConnectivityManager.TYPE_MOBILE), server);

            server.go.release();
            connectivityChangesTo(ConnectivityManager.TYPE_WIFI);
            idleUntil(() -> {
                TestApp.startServices();
                return FileDownLoad.getFileDownloadStatus(url) == FileDownLoad.STATUS_FINISH;
            });
        } finally {
            server.http.stop(0);
        }
        assertEquals(3, server.starts.size());
        assertTrue(server.starts.toString(), server.starts.get(0) == 0 && server.starts.get(1) > 0 && server.starts.get(2) > server.starts.get(1));
        File saved = FileDownLoad.getDownloadFile(url);
        assertArrayEquals(data, Files.readAllBytes(saved.toPath()));

        FileDownLoad.deleteDownload(url);
        TestApp.startServices();
        assertFalse(saved.exists());
        assertEquals(FileDownLoad.STATUS_NOT_START, FileDownLoad.getFileDownloadStatus(url));
    }

    @Test
    public void aDownloadedFileThatWasDeletedAsksFirstBeforeDownloadingAgainOnMobileData() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        TestApp.login("carol", "carol123");
        String url = backend().putFile("agenda.txt", "the agenda".getBytes("UTF-8"));
        FileDownLoad.downloadFile(url, "agenda.txt", false, true, false);
        idleUntil(() -> {
            TestApp.startServices();
            return FileDownLoad.getFileDownloadStatus(url) == FileDownLoad.STATUS_FINISH;
        });
        assertTrue(FileDownLoad.getDownloadFile(url).delete());

        network(ConnectivityManager.TYPE_MOBILE);
        FileDownLoad.downloadFile(url, "agenda.txt", false, true, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(shown != null && shown.isShowing() && ((android.widget.TextView) shown.findViewById(R.id.title_tv)).getText()
                .toString().equals(RuntimeEnvironment.getApplication().getString(R.string.download_file_by_mobile_title)));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void theFinishedContactsDownloadIsNotRunAgainOnReturnToWifi() {
        network(ConnectivityManager.TYPE_WIFI);
        com.zallevan.virsical.contacts.ContactsSyncTest.login("alice", "alice123");
        String zip = com.zallevan.virsical.mydownload.dao.DownLoadFileDataDao.INSTANCE.queryRestart4WifiTasks().get(0).getUrl();
        connectivityChangesTo(ConnectivityManager.TYPE_MOBILE);
        connectivityChangesTo(ConnectivityManager.TYPE_WIFI);
        TestApp.startServices();
        assertEquals(FileDownLoad.STATUS_FINISH, FileDownLoad.getFileDownloadStatus(zip));
    }
}
