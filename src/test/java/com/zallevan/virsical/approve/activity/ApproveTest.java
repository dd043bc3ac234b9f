package com.zallevan.virsical.approve.activity;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.contacts.BaseContactsActivity;
import com.zallevan.virsical.contacts.ContactsCacheManager;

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
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.approval_dialog_gridview) != null);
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

    /** Her department comes from the contacts, which come once the push socket is online. */
    private static void loginAliceWithContacts() {
        login("alice", "alice123");
        idleUntil(() -> {
            com.zallevan.virsical.TestApp.startServices();
            return ContactsCacheManager.getInstance().getContactById("alice") != null;
        });
    }

    /** Hands a started screen's result back to the screen that started it, as the system does. */
    private static void deliver(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    @Test
    public void reimbursementWithCostLinesAndAPhotoIsSentBackWithAReasonAndAnswered() throws Exception {
        loginAliceWithContacts();
        ApproveActivity_ approvals = openApprovals();
        Activity form = startByType(approvals, "Reimbursement");
        TextView type = form.findViewById(R.id.type_value);
        TextView flow = form.findViewById(R.id.approval_process_type);
        idleUntil(() -> "Travel".equals(type.getText().toString()) && flow.getText().toString().contains("Carol"));
        type(form, R.id.content_et, "Client visit");
        type(form, R.id.cost_value_et, "30");

        click(form, R.id.detail_ly);
        Activity lines = next(form);
        editLine(lines, 0, "Taxi", "25");
        click(lines, R.id.toolbar_right_text_bt);
        assertTrue(lines.isFinishing());
        deliver(lines, form);
        assertEquals("1", ((TextView) form.findViewById(R.id.detail_value)).getText().toString());
        android.app.AlertDialog differs = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        differs.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TextView amount = form.findViewById(R.id.cost_value_et);
        idleUntil(() -> "25".equals(amount.getText().toString())); // the amount follows the lines

        java.io.File photo = java.io.File.createTempFile("receipt", ".jpg");
        java.nio.file.Files.write(photo.toPath(), new byte[]{1, 2, 3});
        android.content.Intent picked = new android.content.Intent().putStringArrayListExtra("select_result",
                new java.util.ArrayList<>(java.util.Collections.singletonList(photo.getPath())));
        click(form, R.id.attachment_ly);
        ShadowDialog.getLatestDialog().findViewById(R.id.file_dialog_image).performClick();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, picked);
        click(form, R.id.toolbar_right_text_bt);
        idleUntil(form::isFinishing);

        login("bob", "bob123");
        ApproveActivity_ bobs = openApprovals();
        RecyclerView pending = list(bobs, 0);
        idleUntil(() -> texts(pending).contains("Client visit"));
        pending.getChildAt(0).performClick();
        Activity detail = next(bobs);
        idleUntil(() -> texts(detail.findViewById(R.id.lin_cost_detail_add)).contains("Taxi"));
        assertTrue(texts(detail.findViewById(R.id.sv_approve_detail)).contains("25"));
        assertEquals(1, ((GridView) detail.findViewById(R.id.gv_approve_detail_img)).getAdapter().getCount());

        click(detail, R.id.lin_dahui);
        Dialog reason = ShadowDialog.getLatestDialog();
        ((TextView) reason.findViewById(R.id.et_dahui)).setText("Receipt unreadable");
        reason.findViewById(R.id.tv_sure).performClick();
        TextView state = detail.findViewById(R.id.tv_request_state);
        idleUntil(() -> "Sent back".equals(state.getText().toString()));

        click(detail, R.id.lin_feed);
        Activity reply = next(detail);
        type(reply, R.id.new_message_value_et, "Please scan it again");
        click(reply, R.id.toolbar_right_text_bt);
        idleUntil(reply::isFinishing);
        deliver(reply, detail);
        idleUntil(() -> texts(detail.findViewById(R.id.lv_feed)).contains("Please scan it again"));
        assertTrue(texts(detail.findViewById(R.id.lv_feed)).contains("Receipt unreadable"));

        click(detail, R.id.lin_flod);
        Activity chart = next(detail);
        android.widget.ListView nodes = chart.findViewById(R.id.lv_flow_chart);
        idleUntil(() -> nodes.getAdapter() != null && nodes.getAdapter().getCount() - nodes.getFooterViewsCount() == 3); // the applicant, Bob, Carol
    }

    /** Sets what a cost line is for and its amount, through the editors its row opens. */
    private static void editLine(Activity lines, int row, String useFor, String amount) {
        android.widget.ListView rows = lines.findViewById(R.id.lv_cost_detail);
        idleUntil(() -> rows.getChildCount() > row);
        rows.getChildAt(row).findViewById(R.id.relat_use_to).performClick();
        Activity useTo = next(lines);
        type(useTo, R.id.et_use_to, useFor);
        click(useTo, R.id.toolbar_right_text_bt);
        deliver(useTo, lines);
        rows.getChildAt(row).findViewById(R.id.relat_money).performClick();
        Activity money = next(lines);
        type(money, R.id.et_money, amount);
        click(money, R.id.toolbar_right_text_bt);
        deliver(money, lines);
    }

    /** Opens the detail of the request whose row on the given tab shows the text. */
    private static Activity openRow(ApproveActivity_ approvals, int page, String text) {
        RecyclerView rows = list(approvals, page);
        idleUntil(() -> texts(rows).contains(text));
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains(text)) {
                rows.getChildAt(i).performClick();
                break;
            }
        }
        return next(approvals);
    }

    /** Sends a one-day leave request from the approval list (Bob approves leave). */
    private void submitLeave(ApproveActivity_ approvals, String reason) {
        Activity leave = startByType(approvals, "Leave");
        TextView leaveType = leave.findViewById(R.id.approval_leave_type);
        idleUntil(() -> "Annual leave".equals(leaveType.getText().toString()));
        type(leave, R.id.approval_leave_value_et, reason);
        type(leave, R.id.approval_leave_day, "1");
        click(leave, R.id.toolbar_right_text_bt);
        idleUntil(leave::isFinishing);
        returnToApprovals(leave);
    }

    /** Taps "more" on a detail screen and then the entry of the menu it opens. */
    private static void more(Activity detail, int entry) {
        click(detail, R.id.lin_more);
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.findViewById(entry).isShown());
        menu.findViewById(entry).performClick();
    }

    @Test
    public void costApplicationWithACostLineIsEditedWithASecondLine() {
        loginAliceWithContacts();
        ApproveActivity_ approvals = openApprovals();
        Activity form = startByType(approvals, "Cost application");
        TextView type = form.findViewById(R.id.approval_leave_type);
        TextView flow = form.findViewById(R.id.approval_process_type);
        idleUntil(() -> "Office supplies".equals(type.getText().toString()) && flow.getText().toString().contains("Carol"));
        type(form, R.id.approval_leave_value_et, "Printer supplies");
        type(form, R.id.approval_leave_day, "40");
        click(form, R.id.approval_leave_cost_detail_ly);
        Activity lines = next(form);
        editLine(lines, 0, "Paper", "40");
        click(lines, R.id.toolbar_right_text_bt);
        deliver(lines, form);
        assertEquals("1", ((TextView) form.findViewById(R.id.approval_leave_cost_detail)).getText().toString());
        click(form, R.id.toolbar_right_text_bt);
        idleUntil(form::isFinishing);
        returnToApprovals(form);

        Activity detail = openRow(approvals, 1, "Printer supplies");
        idleUntil(() -> texts(detail.findViewById(R.id.lin_cost_detail_add)).contains("Paper"));
        click(detail, R.id.lin_edit);
        Activity edit = next(detail);
        TextView amount = edit.findViewById(R.id.approval_leave_day);
        idleUntil(() -> "40".equals(amount.getText().toString()));
        assertEquals("Office supplies", ((TextView) edit.findViewById(R.id.approval_leave_type)).getText().toString());
        click(edit, R.id.approval_leave_cost_detail_ly);
        Activity editLines = next(edit);
        click(editLines, R.id.tv_add);
        editLine(editLines, 1, "Toner", "20");
        click(editLines, R.id.toolbar_right_text_bt);
        deliver(editLines, edit);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> "60".equals(amount.getText().toString())); // the amount follows the lines
        click(edit, R.id.toolbar_right_text_bt);
        idleUntil(edit::isFinishing);
        deliver(edit, detail);
        idleUntil(() -> texts(detail.findViewById(R.id.lin_cost_detail_add)).contains("Toner"));
        assertTrue(texts(detail.findViewById(R.id.lin_cost_detail_add)).contains("Paper"));
        assertTrue(texts(detail.findViewById(R.id.tv_type)).contains("60"));
    }

    @Test
    public void theApplicantUrgesHerRequestAndDeletesIt() {
        login("alice", "alice123");
        ApproveActivity_ approvals = openApprovals();
        submitLeave(approvals, "Dentist visit");
        Activity detail = openRow(approvals, 1, "Dentist visit");
        TextView replies = detail.findViewById(R.id.tv_all_feed);
        TextView chain = detail.findViewById(R.id.tv_approver);
        idleUntil(() -> "Bob Li".equals(chain.getText().toString()));
        more(detail, R.id.lin_cuiban);
        idleUntil(() -> replies.isShown() && replies.getText().toString().endsWith("(1)"));
        assertEquals(detail.getString(R.string.cuiban_success), com.zallevan.virsical.TestApp.lastToast());

        click(detail, R.id.lin_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        idleUntil(detail::isFinishing);
        returnToApprovals(detail); // the lists reload on every resume
        RecyclerView started = list(approvals, 1);
        idleUntil(() -> !texts(started).contains("Dentist visit"));
    }

    /** The date picker inside a picker dialog's views. */
    private static android.widget.DatePicker datePicker(android.view.View root) {
        if (root instanceof android.widget.DatePicker) {
            return (android.widget.DatePicker) root;
        }
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            android.widget.DatePicker found = datePicker(((android.view.ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void anEditedLeaveKeepsTheDatesItWasSentWith() {
        login("alice", "alice123");
        ApproveActivity_ approvals = openApprovals();
        Activity leave = startByType(approvals, "Leave");
        TextView leaveType = leave.findViewById(R.id.approval_leave_type);
        idleUntil(() -> "Annual leave".equals(leaveType.getText().toString()));
        type(leave, R.id.approval_leave_value_et, "Summer holiday");
        type(leave, R.id.approval_leave_day, "5");
        java.util.Calendar end = java.util.Calendar.getInstance();
        end.add(java.util.Calendar.DAY_OF_MONTH, 4);
        click(leave, R.id.approval_leave_end_ly);
        android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        datePicker(picker.getWindow().getDecorView()).updateDate(end.get(java.util.Calendar.YEAR), end.get(java.util.Calendar.MONTH), end.get(java.util.Calendar.DAY_OF_MONTH));
        picker.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick(); // the picker's OK
        idleUntil(() -> !picker.isShowing());
        click(leave, R.id.toolbar_right_text_bt);
        idleUntil(leave::isFinishing);
        returnToApprovals(leave);

        Activity detail = openRow(approvals, 1, "Summer holiday");
        TextView dates = detail.findViewById(R.id.tv_time);
        String sent = com.zallevan.virsical.util.TimeUtil.getDateStr(System.currentTimeMillis()) + "->"
                + com.zallevan.virsical.util.TimeUtil.getDateStr(end);
        idleUntil(() -> sent.equals(dates.getText().toString()));
        click(detail, R.id.lin_edit);
        Activity edit = next(detail);
        TextView days = edit.findViewById(R.id.approval_leave_day);
        idleUntil(() -> "5".equals(days.getText().toString()));
        type(edit, R.id.approval_leave_day, "4"); // only the day count changes
        click(edit, R.id.toolbar_right_text_bt);
        idleUntil(edit::isFinishing);
        deliver(edit, detail);
        idleUntil(() -> texts(detail.findViewById(R.id.tv_type)).contains("4"));
        assertEquals(sent, dates.getText().toString());
    }

    @Test
    public void anApprovedRequestLeavesTheApproversPendingList() {
        login("alice", "alice123");
        submitLeave(openApprovals(), "Garden day");
        login("bob", "bob123");
        ApproveActivity_ bobs = openApprovals();
        Activity detail = openRow(bobs, 0, "Garden day");
        TextView state = detail.findViewById(R.id.tv_request_state);
        idleUntil(() -> detail.findViewById(R.id.lin_agree).isShown());
        click(detail, R.id.lin_agree);
        idleUntil(() -> "Approved".equals(state.getText().toString()));
        detail.finish();
        returnToApprovals(detail); // the lists reload on every resume
        RecyclerView pending = list(bobs, 0);
        idleUntil(() -> !texts(pending).contains("Garden day"));
    }

    @Test
    public void agreeIsOfferedOnlyOnceTheDetailIsIn() {
        login("alice", "alice123");
        submitLeave(openApprovals(), "Moving day");
        login("bob", "bob123");
        ApproveActivity_ bobs = openApprovals();
        idleUntil(() -> texts(list(bobs, 0)).contains("Moving day"));
        com.android.volley.RequestQueue queue = com.zallevan.virsical.server.RequestManager.getQueue(bobs);
        queue.stop(); // the detail is slow to come
        Activity detail = openRow(bobs, 0, "Moving day");
        assertFalse(detail.findViewById(R.id.lin_agree).isShown());
        queue.start();
        idleUntil(() -> detail.findViewById(R.id.lin_agree).isShown());
    }

    @Test
    public void theApproverForwardsTheNextApprovesAndTakesTheApprovalBack() {
        login("alice", "alice123");
        submitLeave(openApprovals(), "Conference trip");

        login("bob", "bob123");
        idleUntil(() -> {
            com.zallevan.virsical.TestApp.startServices();
            return ContactsCacheManager.getInstance().getContactById("carol") != null;
        });
        Activity bobs = openRow(openApprovals(), 0, "Conference trip");
        TextView chain = bobs.findViewById(R.id.tv_approver);
        idleUntil(() -> "Bob Li".equals(chain.getText().toString()));
        more(bobs, R.id.lin_zhuanfa);
        android.content.Intent pick = shadowOf(bobs).getNextStartedActivityForResult().intent;
        assertEquals(BaseContactsActivity.ACTION_SELECT_NO_LOCAL, pick.getAction());
        shadowOf(bobs).receiveResult(pick, Activity.RESULT_OK, new android.content.Intent().putExtra(BaseContactsActivity.EXT_SELECTED_CONTACTS_KEY,
                BaseContactsActivity.Selected.saveSelected(java.util.Collections.singletonList(ContactsCacheManager.getInstance().getContactById("carol")))));
        idleUntil(() -> "Carol Wang".equals(chain.getText().toString()));
        assertFalse("no longer his to approve", bobs.findViewById(R.id.lin_agree).isShown());

        login("carol", "carol123");
        Activity carols = openRow(openApprovals(), 0, "Conference trip");
        TextView state = carols.findViewById(R.id.tv_request_state);
        idleUntil(() -> "Approving".equals(state.getText().toString()));
        click(carols, R.id.lin_agree);
        idleUntil(() -> "Approved".equals(state.getText().toString()) && carols.findViewById(R.id.lin_audit).isShown());
        click(carols, R.id.lin_audit);
        idleUntil(() -> "Approving".equals(state.getText().toString()) && carols.findViewById(R.id.lin_agree).isShown());
    }

    /** Taps the row of a form's field list and hands back what the field's editor returns. */
    private static void editField(Activity form, int row, String value) {
        android.widget.ListView fields = form.findViewById(R.id.approval_custom_listview);
        fields.performItemClick(fields.getChildAt(row), row, row);
        Activity editor = next(form);
        type(editor, R.id.group_name_et, value);
        click(editor, R.id.toolbar_right_text_bt);
        deliver(editor, form);
    }

    @Test
    public void customRequestNeedsItsRequiredFieldsAndIsEditedBeforeTheApproverSeesIt() {
        login("alice", "alice123");
        ApproveActivity_ approvals = openApprovals();
        Activity form = startByType(approvals, "Company car");
        android.widget.ListView fields = form.findViewById(R.id.approval_custom_listview);
        idleUntil(() -> fields.getChildCount() == 3 && texts(form.findViewById(R.id.approval_process_type)).contains("Carol"));
        assertTrue(texts(form.findViewById(R.id.tv_flow_explain)).contains("one day ahead"));

        click(form, R.id.toolbar_right_text_bt);
        assertEquals("Enter some content", false, form.isFinishing());
        type(form, R.id.approval_custom_value_et, "Airport run");
        click(form, R.id.toolbar_right_text_bt);
        assertTrue(com.zallevan.virsical.TestApp.lastToast().startsWith("Destination"));
        editField(form, 0, "Airport");
        click(form, R.id.toolbar_right_text_bt);
        assertTrue("a choice field must be chosen", com.zallevan.virsical.TestApp.lastToast().startsWith("Car"));
        fields.performItemClick(fields.getChildAt(2), 2, 2);
        android.widget.ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.approval_leave_dialog_listview);
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        click(form, R.id.toolbar_right_text_bt);
        idleUntil(form::isFinishing);
        returnToApprovals(form);

        RecyclerView started = list(approvals, 1);
        idleUntil(() -> texts(started).contains("Airport run"));
        started.getChildAt(0).performClick();
        Activity detail = next(approvals);
        idleUntil(() -> texts(detail.findViewById(R.id.lin_flow_detail)).contains("Airport"));
        click(detail, R.id.lin_edit);
        Activity edit = next(detail);
        idleUntil(() -> ((android.widget.ListView) edit.findViewById(R.id.approval_custom_listview)).getChildCount() == 3);
        assertTrue(texts(edit.findViewById(R.id.approval_custom_listview)).contains("Van"));
        editField(edit, 0, "Harbour");
        click(edit, R.id.toolbar_right_text_bt);
        idleUntil(edit::isFinishing);

        login("carol", "carol123");
        ApproveActivity_ carols = openApprovals();
        RecyclerView pending = list(carols, 0);
        idleUntil(() -> texts(pending).contains("Airport run"));
        pending.getChildAt(0).performClick();
        Activity seen = next(carols);
        idleUntil(() -> texts(seen.findViewById(R.id.lin_flow_detail)).contains("Harbour"));
        assertTrue(texts(seen.findViewById(R.id.lin_flow_detail)).contains("Van"));
    }

    @Test
    public void aPhotoRemovedWhileEditingACustomRequestIsGoneFromIt() throws Exception {
        login("alice", "alice123");
        ApproveActivity_ approvals = openApprovals();
        Activity form = startByType(approvals, "Company car");
        android.widget.ListView fields = form.findViewById(R.id.approval_custom_listview);
        idleUntil(() -> fields.getChildCount() == 3);
        type(form, R.id.approval_custom_value_et, "Station pickup");
        editField(form, 0, "Station");
        fields.performItemClick(fields.getChildAt(2), 2, 2);
        android.widget.ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.approval_leave_dialog_listview);
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        java.io.File photo = java.io.File.createTempFile("ticket", ".jpg");
        java.nio.file.Files.write(photo.toPath(), new byte[]{1, 2, 3});
        click(form, R.id.approval_custom_file_ly);
        ShadowDialog.getLatestDialog().findViewById(R.id.file_dialog_image).performClick();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, new android.content.Intent()
                .putStringArrayListExtra("select_result", new java.util.ArrayList<>(java.util.Collections.singletonList(photo.getPath()))));
        click(form, R.id.toolbar_right_text_bt);
        idleUntil(form::isFinishing);
        returnToApprovals(form);

        Activity detail = openRow(approvals, 1, "Station pickup");
        GridView photos = detail.findViewById(R.id.gv_approve_detail_img);
        idleUntil(() -> photos.getAdapter().getCount() == 1);
        click(detail, R.id.lin_edit);
        Activity edit = next(detail);
        GridView shown = edit.findViewById(R.id.approval_custom_image);
        idleUntil(() -> shown.getAdapter().getCount() == 1);
        shown.performItemClick(shown.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals(0, shown.getAdapter().getCount());
        click(edit, R.id.toolbar_right_text_bt);
        idleUntil(edit::isFinishing);
        deliver(edit, detail);
        idleUntil(() -> photos.getAdapter().getCount() == 0);
    }
}
