/*
 * Shows one schedule read-only and lets its creator open it for editing. initToolbar runs after
 * the views are bound: it sets the title and edit button, reads the id and chooseday extras (or
 * the id query parameter of a launching URI), looks up the labels and loads the schedule through
 * CalenderDataUpdate. On success the record is kept in calInfo, and initViews fills in the name,
 * times, recurrence, creator, share count and reminders; for anyone other than the creator the
 * edit button is hidden. Edit results come back through onActivityResult, which either closes the
 * screen after a delete or redraws with the returned record.
 */
package com.zallevan.virsical.activity.calender;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.appstore.AppManager;
import com.zallevan.virsical.activity.calender.model.send.Recurrence;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.calender.CalenderDataUpdate;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.contacts.ContactsCacheManager;
import com.zallevan.virsical.protocol.result.CalenderQuery;
import com.zallevan.virsical.protocol.send.Alert;
import com.zallevan.virsical.util.MailUtil;
import com.zallevan.virsical.util.PhoneUtil;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.TimeUtil;
import com.zallevan.virsical.util.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 用于显示日程详情
 *
 */

@EActivity(R.layout.activity_schedule_detail)
public class DetailScheduleActivity extends BaseActivityWithPattern {

    /**
     * 编辑日程界面的requestCode
     */
    private static final int REQUEST_CODE_EDIT_CALENDAR = 10;

    @ViewById(R.id.repeat_overtime_ly)
    RelativeLayout repeat_overtime_ly;

    @ViewById(R.id.schedule_new_repet_overtime_value_tv)
    TextView tv_overtime;

    /**
     * Read from the launching extras and passed unchanged to the edit screen.
     */
    private long chooseday;

    /**
     * 日常的名字
     */
    public TextView nametv;
    /**
     * 日程的内容
     */
    public TextView contenttvt;
    /**
     * 开始时间
     */
    private TextView startTimetv;
    /**
     * 结束时间
     */
    private TextView endTimetv;
    /**
     * 日程的时间
     */
    private TextView datetv;
    /**
     * 日程重复数据
     */
    private TextView repeattv;
    /**
     * 日程的提醒时间
     */
    public TextView remindtv;
    /**
     * 日程的创建者
     */
    public TextView cretv;
    /**
     * 日程的分享用户
     */
    private TextView shartv;
    /**
     * Loaded in initViews; index 0 is the label shown when the schedule has no recurrence.
     */
    private String[] repeatTypes;

    /**
     * 日程详情
     */
    public CalenderQuery calInfo;

    /**
     * Shared instance assigned in init(), so getCalInfos must not run before init().
     */
    public CalenderDataUpdate calenderDataUpdate;
    /**
     * Stays 0 when the id extra is missing.
     */
    private int calId = 0;

    @Click(R.id.lin_share_user)
    void shareUserClick() {
        // Nothing opens when no schedule has been loaded yet or when nobody shares it.
        if (calInfo == null || calInfo.getShare() == null || calInfo.getShare().isEmpty())
            return;
        // The share list is cast to Serializable so it can travel as the ext_share_contacts extra.
        startActivity(new Intent(this, ShareUserActivity_.class)
                .putExtra("ext_share_contacts", (Serializable) calInfo.getShare()));
    }


    /**
     * 更新日程
     *
     * @param id
     */
    public void getCalInfos(int id) {
        // The progress bar stays up until one of the two callbacks hides it.
        showProgBar(BaseApplication.getContext().getString(R.string.update_calendar_info_progress));
        calenderDataUpdate.getCalInfo(id, new CalenderDataUpdate.OnCalendarInfoUpdate() {
            @Override
            public void onUpdateSuccess(CalenderQuery calInfo) {
                DetailScheduleActivity.this.calInfo = calInfo;
                // No schedule in the answer: like a failed load, the screen closes.
                if (calInfo == null) {
                    hideProgBar();
                    finish();
                    return;
                }
                // Only the creator may edit: the creator id is compared with the current user from
                // preferences, and the edit button is hidden on a mismatch.
                if (DetailScheduleActivity.this.calInfo != null && !DetailScheduleActivity.this.calInfo.getCreateUserId().equals(PrefName.getCurrUserId())) {
                    hideToolbarRightBtn();
                }
                // initViews needs a non-null calInfo, which the early return above guarantees.
                initViews();
                hideProgBar();
            }

            @Override
            public void onUpdateFailed(String ext_calendar_info_failed_ex) {
                hideProgBar();
                // A failed load leaves nothing to show, so the screen closes.
                finish();
            }
        });
    }

    @AfterViews
    void initToolbar() {
        setToolbarTitle(getString(R.string.new_todo_detail));
        showToolbarRightBtn(R.string.edit_caption, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startEditCalendar();
            }
        });

        // When the screen is opened from a URI, getExtras() is null. The NullPointerException
        // thrown by getLong is caught, and calId keeps the default read just before.
        try {
            calId = getIntent().getIntExtra("id", 0);
            chooseday = getIntent().getExtras().getLong("chooseday");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must run before getCalInfos, which uses the CalenderDataUpdate instance that init()
        // assigns.
        init();
        // Without extras, the id comes from the id query parameter of the intent's data URI.
        if (getIntent().getExtras() == null) {
            getCalInfos(Integer.parseInt(getIntent().getData().getQueryParameter("id")));
        } else {
            getCalInfos(calId);
        }
    }

    /**
     * 查询控件
     */
    private void init() {
        calenderDataUpdate = CalenderDataUpdate.getInstance();
        nametv = (TextView) this.findViewById(R.id.schedule_new_name_value);
        contenttvt = (TextView) this.findViewById(R.id.schedule_new_content_value);
        startTimetv = (TextView) this.findViewById(R.id.schedule_new_start_time_value);
        endTimetv = (TextView) this.findViewById(R.id.schedule_new_end_time_value);
        datetv = (TextView) this.findViewById(R.id.schedule_new_time_value);
        repeattv = (TextView) this.findViewById(R.id.schedule_new_repet_value_tv);
        remindtv = (TextView) this.findViewById(R.id.schedule_new_remind_time_sp);
        cretv = (TextView) this.findViewById(R.id.schedule_new_create_name_tv);
        shartv = (TextView) this.findViewById(R.id.schedule_new_sharer_name_tv);
    }

    private List<ContactsUser> getUserName(String ids) {
        return ContactsCacheManager.getInstance().getContactsByIds(ids);
    }

    public void initViews() {
        nametv.setText(calInfo.getSubject());
        // isAllDay 0 shows the date, weekday and time; 1 shows only the date; any other value
        // leaves both fields unchanged.
        switch (calInfo.getIsAllDay()) {
            case 0:
                startTimetv.setText(TimeUtil.getDateWeekTime(calInfo.getStartTime()));
                endTimetv.setText(TimeUtil.getDateWeekTime(calInfo.getEndTime()));
                break;
            case 1:
                startTimetv.setText(TimeUtil.getDateData(calInfo.getStartTime()));
                endTimetv.setText(TimeUtil.getDateData(calInfo.getEndTime()));
                break;
            default:
                break;
        }

        repeatTypes = getResources().getStringArray(R.array.task_repeat_types);

        // A missing recurrence counts as never repeating and shows the first repeat label.
        if (calInfo.getScheduleRecurrence() != null) {
            repeattv.setText(getRepeatStr());

        } else {
            repeattv.setText(repeatTypes[0]);

        }

        // The creator's name comes from the local contact cache; an unknown id leaves the field
        // unchanged.
        ContactsUser user = ContactsCacheManager.getInstance().getContactById(calInfo.getCreateUserId());
        if (user != null)
            cretv.setText(user.getUserName());

        List<?> list = calInfo.getShare();
        if (list == null || list.isEmpty()) {
            shartv.setText(getString(R.string.calendar_null));
        } else {
            // Shows the number of sharers followed by the person label, so three sharers give "3"
            // plus that label.
            shartv.setText(list.size() + getString(R.string.person));
        }

        // addAlertStr needs a non-empty list, which this check ensures.
        if (calInfo.getAlert() == null || calInfo.getAlert().isEmpty()) {
            remindtv.setText(getString(R.string.calendar_null));
        } else {
            List<Alert> alerts = calInfo.getAlert();
            remindtv.setText(addAlertStr(alerts));
        }

        // The view is hidden, but its listener is still set, so showing it later would open the
        // contact dialog.
        findViewById(R.id.smart_phone_tv).setVisibility(View.GONE);
        findViewById(R.id.smart_phone_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupContactDialog();
            }
        });

    }

    /**
     * 获取重复的提示字符串
     *
     * @return
     */
    private String getRepeatStr() {
        // Stays empty for a recurrence type outside 0 to 4.
        String result = "";
        Recurrence recu = calInfo.getScheduleRecurrence();
        int interval = calInfo.getScheduleRecurrence().getRecurrenceInterval();
        // Type 0 is never, 1 daily, 2 weekly with weekdays, 3 monthly on a day, 4 yearly on a
        // month and day. An interval of 1 omits the number; type 1 with interval 3 gives every +
        // "3" + the day label.
        switch (calInfo.getScheduleRecurrence().getType()) {
            case 0:
                result = getString(R.string.task_repeat_never);
                break;
            case 1:
                if (interval == 1) {
                    result = getString(R.string.every) + getString(R.string.day_tian);
                } else {
                    result = getString(R.string.every) + calInfo.getScheduleRecurrence().getRecurrenceInterval() + getString(R.string.day_tian);
                }
                break;
            case 2:
                if (interval == 1) {
                    result = getString(R.string.every) + getString(R.string.week_zhou) + getRecuWeek(recu.getDaysOfWeek());
                } else {
                    result = getString(R.string.every) + calInfo.getScheduleRecurrence().getRecurrenceInterval() + getString(R.string.week_zhou) + getRecuWeek(recu.getDaysOfWeek());
                }
                break;
            case 3:
                //间隔是不是为1
                if (interval == 1) {
                    result = getString(R.string.every) + getString(R.string.month_nian) + (recu.getDayOfMonth()) + getString(R.string.day_nian);
                } else {
                    result = getString(R.string.every) + (recu.getRecurrenceInterval() + getString(R.string.month_nian) + recu.getDayOfMonth() + getString(R.string.day_nian));
                }
                break;
            case 4:
                //间隔是不是为1
                if (interval == 1) {
                    // getMonth() is zero-based, so 1 is added: month 0 with day 15 reads every +
                    // year + "1" + month + "15" + day.
                    result = getString(R.string.every) + getString(R.string.year_nian) + (recu.getMonth() + 1) + getString(R.string.month_nian) + recu.getDayOfMonth() + getString(R.string.day_nian);
                } else {
                    result = getString(R.string.every) + (recu.getRecurrenceInterval() + getString(R.string.year_nian) + (recu.getMonth() + 1) + getString(R.string.month_nian) + recu.getDayOfMonth() + getString(R.string.day_nian));
                }
                break;
        }
        return result;
    }

    /**
     * 将星期序号（1 - 周日 … 7 - 周六，逗号分隔）转换为显示字符串
     *
     * @return.
     */
    private String getRecuWeek(String dweek) {
        // Each listed number becomes its weekday label followed by a comma, and values outside 1
        // to 7 are skipped. For example, "2,4,9" gives the mon label and the wed label, each with
        // a trailing comma.
        StringBuilder sb = new StringBuilder();
        String[] w = dweek.split(",");
        for (int i = 0; i < w.length; i++) {
            if (w[i].equals("1")) {
                sb.append(getString(R.string.meeting_cycle_sun) + ",");
            } else if (w[i].equals("2")) {
                sb.append(getString(R.string.meeting_cycle_mon) + ",");
            } else if (w[i].equals("3")) {
                sb.append(getString(R.string.meeting_cycle_tue) + ",");
            } else if (w[i].equals("4")) {
                sb.append(getString(R.string.meeting_cycle_wed) + ",");
            } else if (w[i].equals("5")) {
                sb.append(getString(R.string.meeting_cycle_thu) + ",");
            } else if (w[i].equals("6")) {
                sb.append(getString(R.string.meeting_cycle_fri) + ",");
            } else if (w[i].equals("7")) {
                sb.append(getString(R.string.meeting_cycle_sat) + ",");
            }
        }
        return sb.toString();
    }

    /**
     * 提醒
     *
     * @param list
     * @return.
     */
    public String addAlertStr(List<Alert> list) {
        // Each alert adds its text plus a comma, and the last comma is cut off by substring, which
        // needs a non-empty list. An unknown type adds only the comma. For example, alerts of type
        // 1 with 10 and type 3 with 0 give "10"+minute+before, then the same-day label.
        StringBuilder sb = new StringBuilder();
        for (Alert remind : list) {
            String result = "";
            // Alert types: 0 none, 1 minutes, 2 hours, 3 days, 4 weeks, 5 months, 6 years, each
            // counted by getBeforeTime() before the event.
            switch (remind.getTypeOfBeforeTime()) {
                case 0:
                    result = getString(R.string.no);
                    break;
                case 1:
                    result = remind.getBeforeTime() + getString(R.string.minute_zhong) + getString(R.string.time_before) + addHourMin(remind);
                    break;
                case 2:
                    result = remind.getBeforeTime() + getString(R.string.hour_shi) + getString(R.string.time_before) + addHourMin(remind);
                    break;
                case 3:
                    // Zero days before reads as the event's own day instead of a count of days.
                    if (remind.getBeforeTime() == 0) {
                        result = getString(R.string.cur_day) + addHourMin(remind);
                    } else {
                        result = remind.getBeforeTime() + getString(R.string.day_tian) + getString(R.string.time_before) + addHourMin(remind);
                    }
                    break;
                case 4:
                    result = remind.getBeforeTime() + getString(R.string.week_zhou) + getString(R.string.time_before) + addHourMin(remind);
                    break;
                case 5:
                    result = remind.getBeforeTime() + getString(R.string.month_nian) + getString(R.string.time_before) + addHourMin(remind);
                    break;
                case 6:
                    result = remind.getBeforeTime() + getString(R.string.year_nian) + getString(R.string.time_before) + addHourMin(remind);
                    break;
                default:
                    break;
            }
            sb.append(result + ",");
        }
        return sb.substring(0, sb.length() - 1);
    }

    /**
     * 添加小时分钟
     *
     * @return
     */
    private String addHourMin(Alert alert) {
        String result = "";
        // Only all-day events show a clock time, taken from the given alert in the default time
        // zone; 9:05 is shown as "(9:05)".
        if (calInfo.getIsAllDay() == 1) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(alert.getAlertTime());
            result = "(" + cal.get(Calendar.HOUR_OF_DAY) + ":" + String.format("%02d", cal.get(Calendar.MINUTE)) + ")";
        }
        return result;
    }

    /**
     * Items 2 and 3 reach the sharers by SMS or by mail; items 0 and 1 first require AppManager to
     * report isCaasActive, and otherwise show a toast.
     */
    protected void popupContactDialog() {
        // Looked up once when the dialog opens; null when the schedule has no share ids.
        final List<ContactsUser> sharedContacts = getShareContacts();
        new AlertDialog.Builder(this).setItems(getResources().getStringArray(R.array.caas_alert_types),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        String calendarText = calInfo.getReTitle();
                        switch (which) {
                            case 0:
                                if (AppManager.getInstance().isCaasActive()) {
                                    startActivity(intent);
                                } else {
                                    Util.sendToast(R.string.function_not_active);
                                }
                                break;
                            case 1:
                                if (AppManager.getInstance().isCaasActive()) {
                                    startActivity(intent);
                                } else {
                                    Util.sendToast(R.string.function_not_active);
                                }
                                break;
                            case 2:// SMS
                                // The SMS body is the title, a colon and the content, sent to the
                                // comma-joined mobiles of the sharers.
                                PhoneUtil.sendSms(DetailScheduleActivity.this,
                                        getMemberMobiles(sharedContacts),
                                        calendarText + ": " + calInfo.getContent());
                                break;
                            case 3:// Email
                                // The mail goes to every sharer's address, with the title as
                                // subject and the content as body.
                                MailUtil.sendMailTo(DetailScheduleActivity.this,
                                        getMemberMails(sharedContacts),
                                        calendarText,
                                        calInfo.getContent());
                                break;
                        }
                    }

                    private String getMemberMobiles(List<ContactsUser> toContacts) {
                        if (toContacts == null)
                            return null;
                        StringBuffer to = new StringBuffer();
                        for (ContactsUser user : toContacts) {
                            // A comma is written before each number and the first one is dropped:
                            // mobiles A and B build ",A,B" and return "A,B". An empty list returns
                            // null.
                            to.append(",");
                            to.append(user.getMobile());
                        }
                        if (to.length() > 1) {
                            return to.substring(1);
                        }
                        return null;
                    }

                    private String[] getMemberMails(List<ContactsUser> toContacts) {
                        if (toContacts == null)
                            return null;
                        String[] to = new String[toContacts.size()];
                        for (int i = 0; i < to.length; i++) {
                            to[i] = toContacts.get(i).getMail();
                        }
                        return to;
                    }

                }).show();
    }

    private List<ContactsUser> getShareContacts() {
        // Share ids are separated by semicolons, and ids missing from the contact cache are
        // skipped. A blank id string gives null rather than an empty list.
        if (StringUtil.isBlank(calInfo.getShareIds())) {
            return null;
        }
        List<ContactsUser> list = new ArrayList<>();
        String[] ss = calInfo.getShareIds().split(";");
        for (int i = 0; i < ss.length; i++) {
            ContactsUser user = ContactsCacheManager.getInstance().getContactById(ss[i]);
            if (user == null) {
                continue;
            }
            list.add(user);
        }
        return list;
    }

    /**
     * 编辑日程事件
     */
    private void startEditCalendar() {
        Bundle data = new Bundle();
        // The current record and chooseday go to the editor, whose answer arrives under
        // REQUEST_CODE_EDIT_CALENDAR.
        data.putSerializable("calInfo", calInfo);
        data.putLong("chooseday", chooseday);
        startActivityForResult(new Intent(this, NewScheduleActivity_.class).putExtras(data), REQUEST_CODE_EDIT_CALENDAR);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed edit leaves the screen as it is.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_EDIT_CALENDAR:
                // The edit result is passed on to whoever opened this screen, so it can refresh as
                // well.
                setResult(RESULT_OK, data);
                // The editor marks a deleted schedule by setting the intent type to
                // schedule.has.delete; with nothing left to show, the screen closes.
                if (data != null
                        && "schedule.has.delete".equals(data.getType())) {
                    finish();
                    return;
                }
                // Otherwise the edited record comes back in the ext.calendar.info extra and
                // replaces calInfo before the redraw.
                calInfo = (CalenderQuery) data.getSerializableExtra("ext.calendar.info");
                initViews();
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean showToolBar() {
        // Keeps the base toolbar visible for the title and the edit button.
        return true;
    }

}
