package com.zallevan.virsical.approve.activity;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.zallevan.virsical.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.zallevan.virsical.TestApp.click;
import static com.zallevan.virsical.TestApp.idleUntil;
import static com.zallevan.virsical.TestApp.login;
import static com.zallevan.virsical.TestApp.next;
import static com.zallevan.virsical.TestApp.texts;
import static com.zallevan.virsical.TestApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApproveTest {

    private ActivityController<ApproveActivity_> approvalsController;

    private ApproveActivity_ openApprovals() {
        approvalsController = Robolectric.buildActivity(ApproveActivity_.class).setup();
        return approvalsController.get();
    }

    /** Taps "+" in the approval list and picks the approval type with the given name. */
    private static Activity startByType(ApproveActivity_ approvals, String name) {
        click(approvals, R.id.toolbar_right_image_bt);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) dialog.findViewById(R.id.approval_dialog_gridview);
        assertFalse("daily logs are not started here", texts(grid).contains("Daily log"));
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (texts(grid.getChildAt(i)).contains(name)) {
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
        return next(approvals);
    }

    /** Hands the finished screen's result back and resumes the screen that started it, as the system does. */
    private void returnToApprovals(Activity finished) {
        approvalsController.pause();
        shadowOf(approvalsController.get()).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        approvalsController.resume();
    }

    private static RecyclerView list(Activity activity, int page) {
        android.support.v4.view.ViewPager pager = activity.findViewById(R.id.id_page_vp);
        pager.setCurrentItem(page);
        idleUntil(() -> true);
        return (RecyclerView) ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager()
                .getFragments().get(page).getView().findViewById(R.id.recyclerview);
    }

    @Test
    public void leaveRequestIsStartedThenApprovedByTheApprover() {
        login("alice", "alice123");
        ApproveActivity_ approvals = openApprovals();
        Activity leave = startByType(approvals, "Leave");
        TextView leaveType = leave.findViewById(R.id.approval_leave_type);
        TextView flow = leave.findViewById(R.id.approval_process_type);
        idleUntil(() -> "Annual leave".equals(leaveType.getText().toString()) && "Bob Li".equals(flow.getText().toString()));

        type(leave, R.id.approval_leave_value_et, "Family trip");
        click(leave, R.id.toolbar_right_text_bt);
        assertEquals("Enter the number of days first", false, leave.isFinishing());
        type(leave, R.id.approval_leave_day, "2");
        click(leave, R.id.toolbar_right_text_bt);
        idleUntil(leave::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(leave).getResultCode());
        returnToApprovals(leave);
        assertEquals(1, ((android.support.v4.view.ViewPager) approvals.findViewById(R.id.id_page_vp)).getCurrentItem());

        RecyclerView started = list(approvals, 1);
        idleUntil(() -> texts(started).contains("Family trip"));
        assertTrue(texts(started).contains("Approving"));

        login("bob", "bob123");
        ApproveActivity_ bobs = openApprovals();
        RecyclerView pending = list(bobs, 0);
        idleUntil(() -> texts(pending).contains("Family trip"));
        pending.getChildAt(0).performClick();
        Activity detail = next(bobs);
        idleUntil(() -> texts(detail.findViewById(R.id.sv_approve_detail)).contains("Annual leave"));
        assertTrue(texts(detail.findViewById(R.id.tv_type)).contains("2"));

        click(detail, R.id.lin_agree);
        TextView state = detail.findViewById(R.id.tv_request_state);
        idleUntil(() -> "Approved".equals(state.getText().toString()));
    }
}
