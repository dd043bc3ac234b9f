package com.zallevan.virsical.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.personal.FeedbackHelperActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import backend.SettingsApi;

import static com.zallevan.virsical.TestApp.click;
import static com.zallevan.virsical.TestApp.idleUntil;
import static com.zallevan.virsical.TestApp.lastToast;
import static com.zallevan.virsical.TestApp.login;
import static com.zallevan.virsical.TestApp.next;
import static com.zallevan.virsical.TestApp.open;
import static com.zallevan.virsical.TestApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {

    @Test
    public void sendsFeedbackOfTheChosenTypeWithTheDevice() {
        Activity main = login("alice", "alice123");
        Activity helper = open(new Intent(main, FeedbackHelperActivity_.class));
        click(helper, R.id.feedback_ly);
        Activity feedback = next(helper);
        TextView typeTv = feedback.findViewById(R.id.user_detial_type_value_tv);
        idleUntil(() -> "Suggestion".equals(typeTv.getText().toString()));

        click(feedback, R.id.toolbar_right_text_bt);
        assertEquals("Content cannot be empty", lastToast());

        click(feedback, R.id.select_feedback_type);
        ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        types.performItemClick(types.getChildAt(1), 1, 1);
        assertEquals("Problem", typeTv.getText().toString());
        int before = SettingsApi.feedbacks().size();
        type(feedback, R.id.user_detial_feedback_message_tv, "The calendar does not sync");
        click(feedback, R.id.toolbar_right_text_bt);
        idleUntil(() -> SettingsApi.feedbacks().size() > before);

        Map<String, String> sent = SettingsApi.feedbacks().get(before);
        assertEquals("alice", sent.get("userId"));
        assertEquals("2", sent.get("typeId"));
        assertEquals("The calendar does not sync", sent.get("content"));
        assertTrue(sent.get("terminalSystem").startsWith("android "));
        idleUntil(() -> ((TextView) feedback.findViewById(R.id.user_detial_feedback_message_tv)).getText().length() == 0);
        assertEquals("Suggestion", typeTv.getText().toString());
    }
}
