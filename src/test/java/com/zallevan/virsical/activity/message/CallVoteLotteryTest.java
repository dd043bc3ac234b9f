package com.zallevan.virsical.activity.message;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.zallevan.virsical.R;
import com.zallevan.virsical.TestApp;
import com.zallevan.virsical.caas.agora.VideoChannelHostActivity;
import com.zallevan.virsical.caas.agora.VoiceChannelHostActivity;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.message.lottery.LotteryHostActivity_;
import com.zallevan.virsical.message.lottery.NewLotteryActivity_;
import com.zallevan.virsical.model.ContentType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallVoteLotteryTest {

    /** Opens the input's "+" panel (unless still open) and taps one of its items. */
    private static void tap(MessageActivity chat, String item) {
        if (!chat.findViewById(R.id.external_view).isShown()) {
            TestApp.click(chat, R.id.external_ibtn);
        }
        TestApp.idleUntil(() -> TestApp.find(chat.findViewById(R.id.external_view), item) != null);
        TestApp.clickText(chat.findViewById(R.id.external_view), item);
    }

    private static Intent pick(MessageActivity chat, String item) {
        tap(chat, item);
        return shadowOf(chat).getNextStartedActivity();
    }

    /** Taps the bubble around a view, as the whole vote bubble takes the tap. */
    private static boolean clickParent(android.view.View view) {
        while (!view.hasOnClickListeners()) {
            view = (android.view.View) view.getParent();
        }
        return view.performClick();
    }

    @Test
    public void callsFromAPrivateChatAndVoteAndLotteryFromAGroup() {
        FragmentActivity main = Chat.loginAlice();
        MessageActivity.start(main, "bob", "", "", false, 0);
        TestApp.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        ActivityController<MessageActivity_> controller = Robolectric.buildActivity(MessageActivity_.class,
                shadowOf(main).getNextStartedActivity()).setup();
        MessageActivity chat = controller.get();
        for (int option = 0; option < 2; option++) {
            tap(chat, "Video call");
            Chat.choose(option);
            Intent call = shadowOf(chat).getNextStartedActivity();
            assertEquals((option == 0 ? VideoChannelHostActivity.class : VoiceChannelHostActivity.class).getName(),
                    call.getComponent().getClassName());
            assertEquals("bob", call.getStringExtra("EXTRA_USER_OR_GROUP_ID"));
            assertFalse(call.getBooleanExtra("EXTRA_IS_GROUP", true));
        }
        assertTrue(TestApp.find(chat.findViewById(R.id.external_view), "Vote") == null);
        controller.pause().stop().destroy();

        MessageActivity.start(main, "100", "", "", true, 0);
        MessageActivity group = (MessageActivity) TestApp.next(main);
        Intent vote = pick(group, "Vote");
        assertEquals(VoteActivity.class.getName(), vote.getComponent().getClassName());
        assertEquals(PrefName.getServerUrl() + "/questionMobile/mobile/index?groupId=100&token=" + PrefName.getToken(),
                vote.getStringExtra("ext.web.app.url"));

        Activity form = TestApp.open(pick(group, "Lottery"));
        assertTrue(form instanceof NewLotteryActivity_);
        TestApp.clickText(form.getWindow().getDecorView(), "Publish");
        assertEquals(form.getString(R.string.group_notice_title_null), TestApp.lastToast());
        TestApp.type(form, R.id.title_et, "  Team dinner  ");
        TestApp.clickText(form.getWindow().getDecorView(), "Publish");
        TestApp.idleUntil(() -> form.isFinishing() || !form.getString(R.string.group_notice_title_null).equals(TestApp.lastToast()));
        assertTrue(TestApp.lastToast(), form.isFinishing());
        TestApp.idleUntil(() -> group.messageDataData.stream().anyMatch(m -> m.getContentType() == ContentType.LOTTERY));
        assertTrue(Chat.bubble(group, m -> m.getContentType() == ContentType.LOTTERY).findViewById(R.id.file_layout).performClick());
        assertEquals(LotteryHostActivity_.class.getName(), shadowOf(group).getNextStartedActivity().getComponent().getClassName());
        JsonObject lottery = Chat.api("bob", "bob123", "/vclient/groupLottery/getGroupLottery4Other", "groupLotteryId="
                + group.messageDataData.stream().filter(m -> m.getContentType() == ContentType.LOTTERY).findFirst().get().getLotteryId())
                .getAsJsonObject("resObj");
        assertEquals("Team dinner", lottery.get("title").getAsString());

        Chat.send("bob", 61, "100", "VOTE", "Where shall we eat?", "77");
        TestApp.idleUntil(() -> group.messageDataData.stream().anyMatch(m -> m.getContentType() == ContentType.VOTE));
        assertTrue(clickParent(Chat.bubble(group, m -> m.getContentType() == ContentType.VOTE).findViewById(R.id.vote_message_tv)));
        assertTrue(shadowOf(group).getNextStartedActivity().getStringExtra("ext.web.app.url")
                .endsWith("/questionMobile/mobile/detail?groupId=100&questionnaireId=77&token=" + PrefName.getToken()));
    }
}
