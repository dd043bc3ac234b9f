/*
 * Lets the user pick either a message from a search result list or a date, and hands that choice
 * back to the caller as an activity result. init sets up a GroupAdapter-backed list and a
 * SearchToolbar whose callbacks switch the list and the no-result layout between visible and gone.
 * Tapping a row returns the MessageVO at that position under ACTION_SEARCH_MESSAGE. Tapping the
 * date row opens a date dialog, and the chosen Calendar returns under ACTION_SEARCH_DATE. Both
 * paths set RESULT_OK and finish, so callers tell the outcomes apart by the intent action.
 */
package com.zallevan.virsical.activity.message;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.adapter.GroupAdapter;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.message.MessageVO;
import com.zallevan.virsical.view.DatePickerDialog;
import com.zallevan.virsical.view.SearchToolbar;

import java.util.Calendar;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_message_search)
public class MessageSearchActivity extends BaseActivityWithPattern {
    /**
     * Extra key for the chosen MessageVO. It is present only when the result action is
     * ACTION_SEARCH_MESSAGE.
     */
    public static final String EXT_SELECT_MESSAGE_VO = "select.message";

    /**
     * Extra key for the chosen Calendar. It is paired with ACTION_SEARCH_DATE.
     */
    public static final String EXT_SELECT_DATE_CALENDAR = "select.calendar";

    public static final String ACTION_SEARCH_MESSAGE = "action_search_message";

    public static final String ACTION_SEARCH_DATE = "action_search_date";
    @ViewById(R.id.listview)
    protected ListView listView;
    @ViewById(R.id.relat_no_search)
    protected RelativeLayout noDataLayout;
    @ViewById(R.id.search_toolbar)
    protected SearchToolbar searchToolbar;
    @ViewById(R.id.search_date_ly)
    protected RelativeLayout dateSearchLayout;

    @Click(R.id.search_date_ly)
    protected void startSearchByDate() {
        alertDateDialog();
    }

    /**
     * The row-click handler uses the clicked position as an index into this list, so its order
     * must match the adapter's rows.
     */
    protected List<MessageVO> resultMsgVOs;
    private GroupAdapter groupAdapter;

    @AfterViews
    protected void init() {
        initList();
        initToolbar();
    }

    private void initToolbar() {
        searchToolbar.setHint(getString(R.string.search_message_hint));
        // The three callbacks own the visibility of the list and noDataLayout. After a clear, both
        // are hidden until the next search.
        searchToolbar.setOnSearch(new SearchToolbar.OnSearch() {
            @Override
            public void onSearchStr(final CharSequence s) {
                // 显示列表
                listView.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);

                searchGroup(s.toString());
            }

            @Override
            public void onSearchClear() {
                // 清空隐藏
                noDataLayout.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
            }

            // Finishing without setResult leaves the caller with RESULT_CANCELED.
            @Override
            public void onReturnClick() {
                // 退出当前页面
                finish();
            }
        });
    }

    private void showNoResult() {
        noDataLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    private void initList() {
        //创建适配器
        groupAdapter = new GroupAdapter(this);
        listView.setAdapter(groupAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // The action string, not the extra, is how the caller knows a message was picked
                // rather than a date.
                Intent intent = new Intent(ACTION_SEARCH_MESSAGE);
                intent.putExtra(EXT_SELECT_MESSAGE_VO, resultMsgVOs.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    private void searchGroup(String searchStr) {
    }

    private void alertDateDialog() {
        // The dialog is given the current time from Calendar.getInstance(). The picked Calendar
        // goes into the result as a Serializable extra.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, Calendar.getInstance(), new DatePickerDialog.ValueSetCallback() {
            @Override
            public void setValue(final Calendar value) {
                Intent intent = new Intent(ACTION_SEARCH_DATE);
                intent.putExtra(EXT_SELECT_DATE_CALENDAR, value);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        datePickerDialog.show();
    }
}
