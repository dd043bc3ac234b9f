package com.zallevan.virsical.activity.meeting;

import android.app.Activity;
import android.view.View;

import com.zallevan.virsical.R;
import com.zallevan.virsical.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.zallevan.virsical.TestApp.click;
import static com.zallevan.virsical.TestApp.clickText;
import static com.zallevan.virsical.TestApp.idleUntil;
import static com.zallevan.virsical.TestApp.login;
import static com.zallevan.virsical.TestApp.open;
import static com.zallevan.virsical.TestApp.texts;
import static com.zallevan.virsical.TestApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeetingBookingTest {

    @Test
    public void bookARoomFromTheMeetingTab() {
        Activity main = login("alice", "alice123");
        clickText(main.getWindow().getDecorView(), "Meetings");
        click(main, R.id.toolbar_right_image_bt);
        Activity rooms = open(shadowOf(main).getNextStartedActivityForResult().intent);
        View decor = rooms.getWindow().getDecorView();
        idleUntil(() -> texts(decor).contains("Head Office"));
        clickText(decor, "Head Office");
        System.out.println(texts(decor));
    }
}
