package com.zallevan.virsical.message.lottery;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zallevan.virsical.Message;
import com.zallevan.virsical.R;
import com.zallevan.virsical.TestApp;
import com.zallevan.virsical.message.MessageDataDao;
import com.zallevan.virsical.message.MessageDataManager;
import com.zallevan.virsical.message.MsgUpdateCompleteCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
