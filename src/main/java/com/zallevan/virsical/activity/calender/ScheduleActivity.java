package com.zallevan.virsical.activity.calender;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RadioGroup;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.calender.CalenderDataUpdate;
import com.zallevan.virsical.protocol.result.CalenderQuery;
import com.zallevan.virsical.protocol.result.DayCalenderData;
import com.zallevan.virsical.util.TimeUtil;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.VPermissionDialog;
import com.zallevan.virsical.view.VSelectDialog;
import com.zallevan.virsical.view.calendar.CalendarGridView;
import com.zallevan.virsical.view.calendar.CalendarGridViewPagerAdapter;
import com.zallevan.virsical.view.calendar.CalendarViewPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_schedule)
public class ScheduleActivity extends BaseActivityWithPattern {

    /**
     * Selected day in epoch milliseconds, shared by every instance because it is static; popupNew
     * sends it as the "chooseday" extra.
     */
    public static long chooseDay;

    public static final String repeatType = "repeatType";

    @ViewById(R.id.calendar_vp)
    CalendarViewPager calendarViewPager;

    @ViewById(R.id.mode_rg)
    RadioGroup radioGroup;

    private SchedulePagerAdapter scheduleAdapter;

    /**
     * Starts empty so getTodoSize returns 0 before loading finishes; setTodoList later replaces
     * the reference, and each newly built page receives whatever list is current.
     */
    private List<CalenderQuery> toDoList = new ArrayList<CalenderQuery>();

    /**
     * Request codes handed to the child screens; onActivityResult tells their results apart by
     * these values.
     */
    public static final int REQUEST_CODE_ADD_TODO = 100;

    public static final int REQUEST_CODE_ADD_OR_EDIT_TODO = 200;
    public static final int REQUEST_CODE_ADD_SCHEDULE = 300;

    @AfterViews
    void init() {
        initViews();
        calendarPermissions();
        initToolbar();
        getTodoData();
    }

    /**
     * Asks for both calendar permissions in one request; refusal or a partial grant is only logged
     * here.
     */
    private void calendarPermissions() {
        VPermissionDialog.withActivity(this)
                .withMessage(R.string.permission_reqeust_calendar_manage)
                .withPermissions(
                        Manifest.permission.READ_CALENDAR,
                        Manifest.permission.WRITE_CALENDAR)
                .withListener(new VPermissionDialog.Builder.DialogPermissionsListener() {

                    @Override
                    public void onUserRefused() {
                        Util.print("用户已取消获取权限");
                    }

                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (!report.areAllPermissionsGranted()) {
                            Util.print("缺少权限，用户未允许");
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                                   PermissionToken token) {

                        // Continues straight to the system request without showing extra
                        // rationale.
                        token.continuePermissionRequest();
                    }
                }).getPermission();
    }

    private void initToolbar() {
        setToolbarTitle(R.string.calendar_title_string);
        showToolbarRightImageBtn(R.drawable.home_btn_add02, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupNew();
            }
        });
    }

    @Override
    protected boolean showToolBar() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * A null response leaves the current list in place, and a failure is ignored, so the pages
     * keep the empty starting list in that case.
     */
    private void getTodoData() {
        CalenderDataUpdate.getInstance().getToDoLists(new CalenderDataUpdate.OnCalendarsUpdate() {

            @Override
            public void onUpdateSuccess(List<CalenderQuery> response) {
                if (response != null) {
                    scheduleAdapter.setTodoList(response);
                }
            }

            @Override
            public void onUpdateFailed(String error) {

            }

        });

    }

    /**
     * Pages are ScheduleFragment instances; activeFragments comes from the parent adapter and is
     * walked through size() and valueAt().
     */
    private class SchedulePagerAdapter extends CalendarGridViewPagerAdapter<DayCalenderData, ScheduleFragment> {

        public SchedulePagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public ScheduleFragment createCalendarCardFragment(Calendar startCalendar, Calendar endCalendar,
                                                           int position) {
            ScheduleFragment scheduleFragment = new ScheduleFragment();
            scheduleFragment.setTodo(toDoList);
            return scheduleFragment;
        }

        @Override
        public CalendarGridView.CalendarSign createSignByData(DayCalenderData dayData) {
            // Returns null for a missing day or a day without entries. Otherwise each entry with
            // isShareSchedule 0 turns on the grey second sign and each with 1 the first sign in
            // the meeting colour; other values add nothing. A day holding entries 0 and 1 shows
            // both signs, while one holding only 2 gets a sign with its date set and no flag.
            if (dayData == null) {
                return null;
            }

            CalendarGridView.CalendarSign calendarSign = null;
            if(dayData.getData() != null && dayData.getData().size() > 0){
                calendarSign = new CalendarGridView.CalendarSign();
                calendarSign.setCalendar(dayData.getDay());
                for (CalenderQuery calenderQuery : dayData.getData()) {
                    if (calenderQuery.getIsShareSchedule() == 0) {
                        calendarSign.setSecSign(true);
                        calendarSign.setSecColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.text_color_gary));
                    } else if (calenderQuery.getIsShareSchedule() == 1) {
                        calendarSign.setFirSign(true);
                        calendarSign.setFirColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.meeting_status_colse));
                    }
                }

            }

            return calendarSign;
        }

        /**
         * Forwards a child screen's result, with its request code, to every active page.
         */
        public void setInfo(Intent data, int requestCode) {
            for (int i = 0; i < activeFragments.size(); i++) {
                ScheduleFragment fragment = activeFragments.valueAt(i);
                fragment.setInfoResult(data, requestCode);
            }
        }

        public void setTodoList(List<CalenderQuery> response) {
            // The list is stored on the activity before the null check so that pages created later
            // also receive it.
            toDoList = response;
            if (activeFragments == null) {
                return;
            }
            for (int i = 0; i < activeFragments.size(); i++) {
                ScheduleFragment fragment = activeFragments.valueAt(i);
                fragment.setTodo(toDoList);
            }
        }

        /**
         * Asks every active page to reload its calendar data.
         */
        public void getInfo() {
            for (int i = 0; i < activeFragments.size(); i++) {
                ScheduleFragment fragment = activeFragments.valueAt(i);
                fragment.getCalendarData();
            }
        }

    }

    private void initViews() {
        scheduleAdapter = new SchedulePagerAdapter(getSupportFragmentManager());

        calendarViewPager.setAdapter(scheduleAdapter);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group,
                                         int checkedId) {
                // Each mode button maps to one adapter mode; any other id changes nothing.
                switch (checkedId) {
                    case R.id.mode_day_btn:
                        scheduleAdapter.changeToMode(CalendarGridView.MODE_DAY);
                        break;
                    case R.id.mode_week_btn:
                        scheduleAdapter.changeToMode(CalendarGridView.MODE_WEEK);
                        break;
                    case R.id.mode_month_btn:
                        scheduleAdapter.changeToMode(CalendarGridView.MODE_MONTH);
                        break;
                    default:
                        break;
                }
            }
        });

    }

    private void popupNew() {
        new VSelectDialog.Builder(ScheduleActivity.this)
                .setItems(
                        new String[]{
                                getString(R.string.new_calendar_title),
                                getString(R.string.new_todo_title)},
                        null,
                        new VSelectDialog.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // If the chosen day is today it is replaced by the current moment,
                                // keeping the date but taking the present time of day; another day
                                // keeps its stored value. With chooseDay at today's midnight and
                                // the clock at 15:30, the extra carries today at 15:30.
                                if (TimeUtil
                                        .isSameDayOfMillis(
                                                ScheduleActivity.chooseDay,
                                                System.currentTimeMillis())) {
                                    ScheduleActivity.chooseDay = System
                                            .currentTimeMillis();
                                }
                                Bundle bundle = new Bundle();
                                bundle.putLong("chooseday",
                                        chooseDay);
                                switch (which) {
                                    case 0:
                                        JumpToActivityforResult(
                                                NewScheduleActivity_.class,
                                                bundle,
                                                REQUEST_CODE_ADD_SCHEDULE
                                        );

                                        break;
                                    case 1:

                                        JumpToActivityforResult(
                                                NewTodoActivity_.class,
                                                bundle,
                                                REQUEST_CODE_ADD_TODO);

                                        break;
                                    default:

                                        break;
                                }
                            }
                        }).show();
    }

    /**
     * Keeps lists in a static map and puts only a random UUID under EXT_TODO_LIST_KEY in the
     * intent, so the list itself travels by reference within this process.
     */
    public static class staticDatas {
        private static final String EXT_TODO_LIST_KEY = "ext_todo_list_key";

        private static HashMap<String, List<CalenderQuery>> datas = new HashMap<String, List<CalenderQuery>>();

        public static Intent putTodo(List<CalenderQuery> todos, Intent i) {
            // A null list leaves the intent unchanged and the map untouched.
            if (todos != null) {
                String unique = UUID.randomUUID().toString();
                // Only the list passed last is kept; a recreated todo screen reads it again.
                datas.clear();
                datas.put(unique, todos);
                i.putExtra(EXT_TODO_LIST_KEY, unique);
            }
            return i;
        }

        public static List<CalenderQuery> loadTodo(Intent i) {
            // Gives null when the intent has no key or a later putTodo has cleared that entry.
            String key = i.getStringExtra(EXT_TODO_LIST_KEY);
            return datas.get(key);
        }
    }

    private int size;

    public int getTodoSize() {
        return toDoList.size();
    }


    /**
     * Holds the list passed to setDayListDate by reference; no copy is made.
     */
    List<CalenderQuery> lis = new ArrayList<CalenderQuery>();

    public void setDayListDate(List<CalenderQuery> dayListTodos) {
        lis = dayListTodos;
    }

    public List<CalenderQuery> getDayListData() {
        return lis;
    }

    /**
     * Writes the static chooseDay, so the change is seen by every instance and by popupNew.
     */
    public void setShooseDay(long shooseDay) {
        chooseDay = shooseDay;
    }

    public long getChooseDay() {
        return chooseDay;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK change nothing.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_CODE_ADD_OR_EDIT_TODO) {
            if (data != null) {
                scheduleAdapter.setTodoList((List<CalenderQuery>) data
                        .getSerializableExtra("ext_todo_list"));
            }
        } else if (requestCode == REQUEST_CODE_ADD_SCHEDULE) {
            scheduleAdapter.setInfo(data, requestCode);
        } else if (requestCode == REQUEST_CODE_ADD_TODO){
            scheduleAdapter.setInfo(data, requestCode);
        }

    }

    /**
     * Lets other code feed a result through the same path onActivityResult uses.
     */
    public void setResultInfo(Intent info, int requestCode) {
        scheduleAdapter.setInfo(info, requestCode);
    }

    /**
     * Triggers a reload of calendar data on every active page.
     */
    public void addOrEditInfo() {
        scheduleAdapter.getInfo();
    }
}
