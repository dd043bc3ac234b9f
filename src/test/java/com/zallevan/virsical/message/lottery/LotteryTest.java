package com.zallevan.virsical.message.lottery;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.zallevan.virsical.Message;
import com.zallevan.virsical.R;
import com.zallevan.virsical.TestApp;
import com.zallevan.virsical.activity.message.Chat;
import com.zallevan.virsical.message.lottery.dto.LotteryPushStatus;
import com.zallevan.virsical.message.MessageDataDao;
import com.zallevan.virsical.message.MessageDataManager;
import com.zallevan.virsical.message.MsgUpdateCompleteCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LotteryTest {

    @Test
    public void aGroupLotteryIsCreatedJoinedByAnotherMemberAndDrawnByItsHost() {
        Activity main = TestApp.login("alice", "alice123");
        NewLotteryActivity.start(main, "100");
        Activity form = TestApp.next(main);
        TestApp.click(form, R.id.toolbar_right_text_bt);
        assertEquals(form.getString(R.string.group_notice_title_null), TestApp.lastToast());
        String title = "Prize draw " + System.nanoTime();
        TestApp.type(form, R.id.title_et, title);
        TestApp.click(form, R.id.toolbar_right_text_bt);
        TestApp.idleUntil(form::isFinishing);
        long lotteryId = lotteryIdInGroupChat(title);

        Activity bobMain = TestApp.login("bob", "bob123");
        assertEquals(lotteryId, lotteryIdInGroupChat(title));
        LotteryDetailActivity.start(bobMain, lotteryId);
        Activity detail = TestApp.next(bobMain);
        TestApp.idleUntil(() -> TestApp.texts(detail.getWindow().getDecorView()).contains(title + " (1 prizes)"));
        TestApp.click(detail, R.id.actionView);
        TestApp.idleUntil(() -> joined(detail));
        Activity aliceMain = TestApp.login("alice", "alice123");
        LotteryHostActivity.start(aliceMain, lotteryId);
        Activity host = TestApp.next(aliceMain);
        TestApp.idleUntil(() -> ((TextView) host.findViewById(R.id.countTv)).getText().toString().contains("1"));
        TestApp.click(host, R.id.startBtn);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        TestApp.idleUntil(() -> host.findViewById(R.id.resultLy).getVisibility() == View.VISIBLE
                && ((android.widget.GridView) host.findViewById(R.id.resultGv)).getAdapter().getCount() == 1);
    }

    @Test
    public void aMemberTapsAndShakesForPointsThatReachTheBackendAndSeesTheDrawResult() {
        Activity main = Chat.loginAlice();
        String title = "Shake draw " + System.nanoTime();
        long lotteryId = Chat.api("bob", "bob123", "/vclient/groupLottery/createGroupLottery", "groupId=100&prizeCount=1&autoJoin=1&title="
                + title.replace(' ', '+') + "&openTime=" + (System.currentTimeMillis() + 3600000))
                .getAsJsonObject("resObj").get("noticeId").getAsLong();
        int[] aliceScore = {0};
        LocalBroadcastManager.getInstance(main).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LotteryPushStatus status = (LotteryPushStatus) intent.getSerializableExtra(LotteryMsgHandler.EXT_PUSH_STATUS);
                status.getTopScoreUserList().stream().filter(u -> "alice".equals(u.getUserId())).forEach(u -> aliceScore[0] = u.getTotalScore());
            }
        }, new IntentFilter(LotteryMsgHandler.BROAD_CAST_LOTTERY_STATUS));
        SensorManager sensors = (SensorManager) main.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo(500, 0));

        LotteryDetailActivity.start(main, lotteryId);
        Activity detail = TestApp.next(main);
        TestApp.idleUntil(() -> joined(detail));
        TestApp.click(detail, R.id.actionView);
        Activity screen = TestApp.next(detail);
        assertTrue(screen instanceof LotteryActivityActivity_ && detail.isFinishing());
        TestApp.click(screen, R.id.backgroundLy);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{25f, 3f, 9.8f}).setTimestamp(1).build(), accelerometer);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{2f, 3f, 9.8f}).setTimestamp(2).build(), accelerometer);
        TestApp.idleUntil(() -> aliceScore[0] == 2);

        assertEquals(0, Chat.api("bob", "bob123", "/vclient/groupLottery/openGroupLottery", "groupLotteryId=" + lotteryId)
                .get("result").getAsInt());
        TestApp.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) result.findViewById(R.id.titleTv)).getText().toString());
        assertEquals(screen.getString(R.string.lottery_count_str, 1), ((TextView) result.findViewById(R.id.subTitleTv)).getText().toString());
        result.findViewById(R.id.viewResultBtn).performClick();
        assertEquals(LotteryDetailActivity_.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        TestApp.idleUntil(screen::isFinishing);
    }

    private static boolean joined(Activity detail) {
        return TestApp.texts(detail.findViewById(R.id.actionView)).contains(detail.getString(R.string.lottery_do_activity));
    }

    /** The lottery's id, as its bubble in the group chat carries it once the sessions are loaded from the server. */
    private static long lotteryIdInGroupChat(String title) {
        boolean[] done = {false};
        MessageDataManager.INSTANCE.loadMoreMessageSessions(new MsgUpdateCompleteCallback() {
            @Override
            public void onComplete() {
                done[0] = true;
            }

            @Override
            public void onError(String error) {
                done[0] = true;
            }
        });
        TestApp.idleUntil(() -> done[0]);
        List<Message> found = MessageDataDao.INSTANCE.searchMsg(title, true);
        assertTrue(title, found.size() == 1 && "LOTTERY".equals(found.get(0).getContentType()));
        return Long.parseLong(found.get(0).getExtAttr0());
    }
}
