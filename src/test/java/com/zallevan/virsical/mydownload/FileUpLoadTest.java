package com.zallevan.virsical.mydownload;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.TestApp;
import com.zallevan.virsical.activity.message.groupnotice.GroupNoticeListActivity;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.mina.processor.send.ReSendThread;
import com.zallevan.virsical.protocol.result.GroupInfo;
import com.zallevan.virsical.util.JSONUtils;
import com.zallevan.virsical.util.MD5Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Random;
import java.util.Scanner;

import backend.FileApi;

import static com.zallevan.virsical.TestApp.backend;
import static com.zallevan.virsical.TestApp.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileUpLoadTest {

    static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED));
    }

    static byte[] get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return readAll(in);
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The gallery as the media store shows it: one row per picture file. */
    public static final class Gallery extends ContentProvider {
        static File[] pictures = new File[0];

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.getPath().contains("images")) {
                for (File picture : pictures) {
                    cursor.addRow(new Object[]{picture.getPath(), picture.getName(), picture.lastModified() / 1000});
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Taps an item of the select dialog shown last. */
    static void choose(int position) {
        android.widget.ListView items = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
    }

    private static GroupInfo group(String id) throws Exception {
        String token = backend().store.users.get(PrefName.getCurrUserId()).token;
        try (InputStream in = new URL(backend().url() + "/vclient/group/getGroupInfoById?groupId=" + id + "&token=" + token).openStream();
             Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            JsonObject reply = JsonParser.parseString(s.next()).getAsJsonObject();
            return JSONUtils.fromJson(reply.get("resObj").toString(), GroupInfo.class);
        }
    }

    @Test
    public void aGroupNoticeTakesAPictureFromTheGalleryUploadsItAndPostsItsAddress() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        Activity main = TestApp.login("alice", "alice123");
        File picture = new File(main.getCacheDir(), "whiteboard.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.pictures = new File[]{picture};
        ShadowContentResolver.registerProviderInternal("media", Robolectric.setupContentProvider(Gallery.class));

        GroupNoticeListActivity.start(main, group("100"));
        Activity list = TestApp.next(main);
        TestApp.click(list, R.id.toolbar_right_image_bt);
        Activity notice = TestApp.next(list);
        TestApp.click(notice, R.id.addIv);
        choose(1);
        Intent pick = shadowOf(notice).getNextStartedActivityForResult().intent;
        Activity gallery = TestApp.open(pick);
        GridView grid = gallery.findViewById(R.id.mis_grid);
        idleUntil(() -> grid.getAdapter().getCount() == 2);
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        TestApp.click(gallery, R.id.mis_commit_btn);
        assertEquals(Arrays.asList(picture.getPath()), shadowOf(gallery).getResultIntent().getStringArrayListExtra("select_result"));
        shadowOf(notice).receiveResult(pick, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
        GridView images = notice.findViewById(R.id.imageGv);
        idleUntil(() -> images.getAdapter().getCount() == 1);

        TestApp.type(notice, R.id.title_et, "Whiteboard photo");
        TestApp.type(notice, R.id.content_et, "The plan we drew on Monday, for all to see.");
        TestApp.click(notice, R.id.toolbar_right_text_bt);
        idleUntil(() -> {
            TestApp.startServices();
            return notice.isFinishing();
        });

        JsonObject posted = com.google.gson.JsonParser.parseString(JSONUtils.toJsonString(
                shadowOf(notice).getResultIntent().getSerializableExtra("ext_submit_success_notice_info"))).getAsJsonObject();
        String url = posted.get("picUrl").getAsString();
        com.zallevan.virsical.UploadFile record = com.zallevan.virsical.database.DaoManager.getDaoSession().getUploadFileDao().queryBuilder()
                .where(com.zallevan.virsical.UploadFileDao.Properties.FileId.eq(url)).unique();
        assertEquals(FileUpLoad.STATUS_FINISH, (int) record.getStatus());
        assertEquals("groupNotice", FileApi.fromType(record.getMd5()));
        assertArrayEquals(Files.readAllBytes(new File(record.getFilePath()).toPath()), get(url));
    }

    /** What an earlier attempt got to the server: the first block of the file. */
    private static void sendFirstBlock(String md5, byte[] data) throws Exception {
        HttpURLConnection uc = (HttpURLConnection) new URL(backend().url() + "/storage/file/saveChunkedFile?fileToken=" + md5
                + "&fileName=plan.bin&fromType=chat&token=" + backend().store.users.get("alice").token).openConnection();
        uc.setDoOutput(true);
        uc.setRequestMethod("POST");
        uc.setRequestProperty("content-type", "text/html");
        uc.setRequestProperty("content-range", "bytes 0-102400/" + data.length);
        uc.getOutputStream().write(data, 0, 102400);
        assertTrue(new String(readAll(uc.getInputStream()), "UTF-8").contains("\"success\":true"));
    }

    private static long newMessageBroadcasts() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(intent -> "action_got_new_messages".equals(intent.getAction())).count();
    }

    /**
     * Waits until the app has stored the server's copy of the message it sent (its handled note to the server goes out
     * then), and lets the app's clock pass the half second after that send pass in which the chat's resend thread takes
     * no new message (a send then waits for its one-second timer), as a user's pause before the next send does.
     */
    private static void settleAfterSend(long broadcasts) {
        idleUntil(() -> newMessageBroadcasts() > broadcasts);
        Looper resend = ShadowLooper.getAllLoopers().stream().filter(looper -> looper.getThread() instanceof ReSendThread
                && looper.getThread().isAlive()).findFirst().get();
        shadowOf(resend).idle();
        shadowOf(resend).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void aChatFileOnMobileDataAsksFirstThenSendsOnlyWhatTheServerLacks() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        Activity main = TestApp.login("alice", "alice123");
        TestApp.startServices();
        idleUntil(() -> backend().push.isOnline("alice"));
        byte[] data = new byte[250000];
        new Random(7).nextBytes(data);
        File file = new File(main.getCacheDir(), "plan.bin");
        Files.write(file.toPath(), data);
        String md5 = MD5Utils.getFileMD5String(file);
        sendFirstBlock(md5, data);

        com.zallevan.virsical.activity.message.MessageActivity.start(main, "bob", "", "", false, 0);
        Activity chat = TestApp.next(main);
        for (int round = 0; round < 2; round++) {
            long broadcasts = newMessageBroadcasts();
            shadowOf(chat).callOnActivityResult(1001, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
            idleUntil(() -> {
                android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                return shown.isShowing() && ((android.widget.TextView) shown.findViewById(R.id.title_tv)).getText().toString()
                        .equals(chat.getString(R.string.upload_file_by_mobile_title));
            });
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
            idleUntil(() -> {
                TestApp.startServices();
                return FileApi.uploaded(md5) != null
                        && FileUpLoad.getFileUploadInfoByMd5(md5).getStatus() == FileUpLoad.STATUS_FINISH;
            });
            settleAfterSend(broadcasts);
            // the first block came from the earlier attempt; the second send finds the whole file there
            assertEquals(data.length, FileApi.received(md5));
        }
        assertArrayEquals(data, get(FileApi.uploaded(md5)));
        assertEquals(FileApi.uploaded(md5), FileUpLoad.getFileUploadInfoByMd5(md5).getFileId());
    }

    @Test
    public void aChatFileDeclinedOnMobileDataIsNotSentWhenTheFileIsSentAgain() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        Activity main = TestApp.login("alice", "alice123");
        TestApp.startServices();
        idleUntil(() -> backend().push.isOnline("alice"));
        byte[] data = new byte[30000];
        new Random(11).nextBytes(data);
        File file = new File(main.getCacheDir(), "budget.bin");
        Files.write(file.toPath(), data);
        String md5 = MD5Utils.getFileMD5String(file);

        com.zallevan.virsical.activity.message.MessageActivity.start(main, "bob", "", "", false, 0);
        Activity chat = TestApp.next(main);
        long broadcasts = newMessageBroadcasts();
        for (int answer : new int[]{R.id.cancel, R.id.confirm}) {
            shadowOf(chat).callOnActivityResult(1001, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
            idleUntil(() -> {
                android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                return shown.isShowing() && ((android.widget.TextView) shown.findViewById(R.id.title_tv)).getText().toString()
                        .equals(chat.getString(R.string.upload_file_by_mobile_title));
            });
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(answer).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        idleUntil(() -> {
            TestApp.startServices();
            return FileApi.uploaded(md5) != null;
        });
        settleAfterSend(broadcasts);
        long sent = com.zallevan.virsical.activity.message.Chat.api("bob", "bob123", "/vclient/msg/hisSearch",
                "target=alice&msgType=10&seekType=PRE&size=50").getAsJsonArray("resObjs").asList().stream()
                .filter(m -> "budget.bin".equals(m.getAsJsonObject().get("content").getAsString())).count();
        assertEquals(1, sent);
    }

    @Test
    public void aChatFileSavedAgainWithNewContentSendsTheNewContent() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        Activity main = TestApp.login("alice", "alice123");
        TestApp.startServices();
        idleUntil(() -> backend().push.isOnline("alice"));
        File file = new File(main.getCacheDir(), "minutes.bin");
        com.zallevan.virsical.activity.message.MessageActivity.start(main, "bob", "", "", false, 0);
        Activity chat = TestApp.next(main);
        for (int round = 0; round < 2; round++) {
            byte[] data = new byte[30000];
            new Random(round).nextBytes(data);
            Files.write(file.toPath(), data);
            long broadcasts = newMessageBroadcasts();
            shadowOf(chat).callOnActivityResult(1001, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
            idleUntil(() -> {
                TestApp.startServices();
                return newMessageBroadcasts() > broadcasts;
            });
            settleAfterSend(broadcasts);
            com.google.gson.JsonArray sent = com.zallevan.virsical.activity.message.Chat.api("bob", "bob123", "/vclient/msg/hisSearch",
                    "target=alice&msgType=10&seekType=PRE&size=50").getAsJsonArray("resObjs");
            assertArrayEquals(data, get(sent.get(sent.size() - 1).getAsJsonObject().get("source").getAsString()));
        }
    }
}
