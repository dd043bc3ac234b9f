package com.zallevan.virsical.activity.mysign;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.mysign.device.DeviceSignManager;
import com.zallevan.virsical.activity.mysign.mode.UserSignInfo;
import com.zallevan.virsical.activity.setting.BindService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

import static com.zallevan.virsical.TestApp.click;
import static com.zallevan.virsical.TestApp.idleUntil;
import static com.zallevan.virsical.TestApp.lastToast;
import static com.zallevan.virsical.TestApp.open;
import static com.zallevan.virsical.TestApp.type;
import static com.zallevan.virsical.activity.mysign.SignMainTest.moveTo;
import static com.zallevan.virsical.activity.mysign.SignMainTest.openAttendance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SignMainTest.StreetGeocoder.class)
public class SignRecordsTest {

    static View currentPage(Activity calendar) {
        ViewPager pager = calendar.findViewById(R.id.calendar_vp);
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    /** Today's cell in the month page on show. */
    static View todayCell(Activity calendar) {
        GridView grid = currentPage(calendar).findViewById(R.id.cardGrid);
        String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (cell.hasOnClickListeners() && today.equals(((TextView) cell.findViewById(R.id.value)).getText().toString())) {
                return cell;
            }
        }
        throw new AssertionError("no cell for today");
    }

    @Test
    public void anOutOfRangeSignIsAppealedAndShownInTheCalendar() {
        // carol is 2 km from the office: the home screen says so, and the sign is kept as "out of range"
        SignMainActivity_ home = openAttendance("carol", "carol123", 31.2480, 121.4737);
        idleUntil(() -> DeviceSignManager.getInstance().hasSignLocation());
        moveTo(home, 31.2481, 121.4737);
        TextView scope = home.findViewById(R.id.tv_sign_scope);
        idleUntil(() -> scope.getText().toString().contains("km"));
        BindService.setHadBind(true);
        home.findViewById(R.id.lin_sign).performClick();
        idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Activity day = open(shadowOf(home).getNextStartedActivity());
        UserSignInfo record = (UserSignInfo) ((ListView) day.findViewById(R.id.listView)).getAdapter().getItem(0);
        assertEquals(9, record.getStatus());
        assertTrue(day.findViewById(R.id.button_complain).isEnabled());

        click(day, R.id.button_complain);
        Intent appealIntent = shadowOf(day).getNextStartedActivity();
        assertEquals("action.sign.shenshu", appealIntent.getAction());
        Activity appeal = open(appealIntent);
        ListView abnormal = appeal.findViewById(R.id.lv_shenshu_record);
        idleUntil(() -> abnormal.getAdapter() != null);
        assertEquals(1, abnormal.getAdapter().getCount());

        click(appeal, R.id.submit_bt);
        assertEquals(appeal.getString(R.string.input_state_reason), lastToast());
        type(appeal, R.id.user_sign_in_message_et, "GPS drifted while I was at my desk");
        click(appeal, R.id.submit_bt);
        idleUntil(appeal::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(appeal).getResultCode());

        // the personal calendar marks today and lists the record, now under appeal
        click(day, R.id.toolbar_right_image_bt);
        Activity calendar = open(shadowOf(day).getNextStartedActivity());
        idleUntil(() -> !calendar.findViewById(R.id.button_complain).isEnabled());
        idleUntil(() -> todayCell(calendar).findViewById(R.id.center_point_iv).getVisibility() == View.VISIBLE);
        todayCell(calendar).performClick();
        ListView dayList = currentPage(calendar).findViewById(R.id.schedule_lv);
        idleUntil(() -> dayList.getAdapter().getCount() == 1);
        assertEquals(10, ((UserSignInfo) dayList.getAdapter().getItem(0)).getStatus());
        assertEquals(appeal.getString(R.string.attendance_status_10),
                ((TextView) dayList.getAdapter().getView(0, null, dayList).findViewById(R.id.mysign_tv_status)).getText().toString());
    }
}
