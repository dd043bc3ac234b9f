package com.zallevan.virsical.activity.calender;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.calender.adapter.TodoAdapter;
import com.zallevan.virsical.activity.calender.model.send.StateInfo;
import com.zallevan.virsical.activity.calender.model.send.StateList;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.calender.CalenderDataUpdate;
import com.zallevan.virsical.protocol.result.BaseResult;
import com.zallevan.virsical.protocol.result.CalenderQuery;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.JSONUtils;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.view.NoDataView;
import com.zallevan.virsical.view.SwitchGroupView;
import com.zallevan.virsical.view.VSelectDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_todo_list)
public class TodoListActivity extends BaseActivityWithPattern {

    /**
     * Request code for the create screen; a successful create reloads the unfinished tab if it is
     * showing.
     */
    private static final int REQUEST_CODE_ADD_NEW_TODO = 10;
    /**
     * Request code shared by taps on either list when opening the detail screen.
     */
    private static final int REQUEST_CODE_EDIT_TODO = 20;
    /**
     * Extra key under which setResultOkWithData returns the unfinished list.
     */
    public static final String EXT_TODO_LIST = "ext_todo_list";
    @ViewById(R.id.not_finish_lv)
    protected ListView notFinishListView;
    @ViewById(R.id.finish_lv)
    protected ListView finishListView;
    @ViewById(R.id.not_finish_no_data)
    protected NoDataView notFinishNoDataView;
    @ViewById(R.id.finish_no_data)
    protected NoDataView finishNoDataView;
    @ViewById(R.id.type_sg)
    protected SwitchGroupView switchGroupView;
    private StringBuffer stateId = new StringBuffer();
    /**
     * Becomes true after any successful load, delete or create, and then makes finishActivity
     * return RESULT_OK.
     */
    private boolean hasNew = false;
    /**
     * Day value forwarded to the create screen. It stays 0 when the extras lack it or the lookup
     * throws.
     */
    private long chooseday;

    @AfterViews
    protected void init() {
        initToolbar();
        // Both lookups share one catch. If loadTodo throws, notFinishList keeps its empty initial
        // list. If the extras are null, getLong throws and chooseday stays 0.
        try {
            notFinishList = ScheduleActivity.staticDatas
                    .loadTodo(getIntent());
            Bundle b = getIntent().getExtras();
            chooseday = b.getLong("chooseday");
        } catch (Exception e) {
            e.printStackTrace();
        }

        initGroup();
        initNotFinishListView();
        initFinishListView();

        // The unfinished tab is loaded explicitly here, because setting the checked index earlier
        // happens before any listener is attached.
        showNotFinish();
    }

    private TodoAdapter notFinishAdapter, finishAdapter;

    private void initGroup() {
        switchGroupView.setChecked(0);
        // Index 1 is labelled finished and index 0 unfinished; onCheck below uses the same
        // mapping.
        switchGroupView.setText(getString(R.string.todo_type_finish),
                1);
        switchGroupView.setText(getString(R.string.todo_type_not_finish),
                0);
        switchGroupView.setOnCheckChange(new SwitchGroupView.OnCheckChange() {

            @Override
            public void onCheck(int index) {
                switch (index) {
                    case 1:
                        showFinish();
                        break;
                    case 0:
                        showNotFinish();
                        break;
                }

            }
        });
    }

    private void initFinishListView() {
        finishListView = (ListView) findViewById(R.id.finish_lv);
        // The adapter is given finishList itself in showFinish, so positions in the click handlers
        // index the same list the adapter shows.
        finishAdapter = new TodoAdapter(this);
        finishListView.setAdapter(finishAdapter);
        finishListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                           long id) {

                // Long-pressing a finished item offers "set to unfinished" or delete; returning
                // true stops the normal click from also firing.
                popupDialogForFinish(finishList
                        .get(position));
                return true;
            }

        });
        // The finished list has no empty view attached, so this no-data view is toggled only by
        // the explicit visibility calls.
        finishNoDataView.setVisibility(View.VISIBLE);
        finishListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle b = new Bundle();
                b.putSerializable("CalenderQuery",
                        finishList.get(position));
                // The detail screen returns RESULT_OK only after a saved edit, which triggers the
                // edit branch in onActivityResult.
                JumpToActivityforResult(TodoDetailActivity_.class, b, REQUEST_CODE_EDIT_TODO);
            }

        });
    }

    private void initNotFinishListView() {
        notFinishListView = (ListView) findViewById(R.id.not_finish_lv);
        notFinishAdapter = new TodoAdapter(this);
        notFinishListView.setAdapter(notFinishAdapter);
        notFinishListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                           long id) {
                popupDialogForNotFinish(notFinishList
                        .get(position));
                return true;
            }

        });
        // With an empty view attached, the ListView itself shows notFinishNoDataView whenever the
        // adapter reports no items, in addition to the explicit calls below.
        notFinishListView.setEmptyView(notFinishNoDataView);
        notFinishListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle b = new Bundle();
                b.putSerializable("CalenderQuery",
                        notFinishList.get(position));
                JumpToActivityforResult(TodoDetailActivity_.class, b, REQUEST_CODE_EDIT_TODO);
            }

        });
    }

    private void popupDialogForFinish(final CalenderQuery calenderQuery) {
        String[] strs = {getString(R.string.todo_set_to_not_finish),
                getString(R.string.message_session_del_text)};
        new VSelectDialog.Builder(this).setItems(strs, null,
                new VSelectDialog.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // From the finished list, 0 means "make unfinished" for
                                // changeCalStatus, while delete uses 0 to mean "remove from
                                // finishList".
                                changeCalStatus(0, calenderQuery);
                                break;
                            case 1:
                                delete(0, calenderQuery);
                                break;
                        }
                    }
                }).show();
    }

    protected void popupDialogForNotFinish(final CalenderQuery calenderQuery) {
        String[] strs = {getString(R.string.todo_set_to_finish),
                getString(R.string.message_session_del_text)};
        new VSelectDialog.Builder(this).setItems(strs, null,
                new VSelectDialog.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                changeCalStatus(1, calenderQuery);
                                break;
                            case 1:
                                delete(1, calenderQuery);
                                break;
                        }
                    }
                }).show();
    }

    protected void initToolbar() {
        setToolbarTitle(R.string.new_todo_list);
        showToolbarRightImageBtn(R.drawable.home_btn_add02, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                // The create screen receives the day this list was opened for, or 0 if none was
                // passed.
                b.putLong("chooseday", chooseday);
                JumpToActivityforResult(NewTodoActivity_.class, b, REQUEST_CODE_ADD_NEW_TODO);
            }
        });
    }

    private void showNotFinish() {
        showProgBar(R.string.xlistview_header_hint_loading);
        CalenderDataUpdate.getInstance().getToDoLists(new CalenderDataUpdate.OnCalendarsUpdate() {
            @Override
            public void onUpdateSuccess(List<CalenderQuery> list) {
                hideProgBar();
                finishListView.setVisibility(View.GONE);
                notFinishListView.setVisibility(View.VISIBLE);
                finishNoDataView.setVisibility(View.GONE);
                // Clearing before addAll keeps repeated loads, such as after each create or edit,
                // from duplicating entries.
                notFinishList.clear();
                if (list != null && !list.isEmpty()) {
                    notFinishList.addAll(list);
                    notFinishNoDataView.setVisibility(View.GONE);
                } else {
                    notFinishNoDataView.setVisibility(View.VISIBLE);
                }
                notFinishAdapter.setTodoCals(notFinishList);
                notFinishAdapter.notifyDataSetChanged();
                // Only this tab's load records a result; the finished list is never sent back to
                // the caller.
                setResultOkWithData();
                hasNew = true;
            }

            @Override
            public void onUpdateFailed(String error) {
                hideProgBar();
                ToastUtils.sendErrorVToast(error);
                // On failure the list contents and the other tab's views are left as they were.
                notFinishNoDataView.setVisibility(View.VISIBLE);
            }
        });

    }

    List<CalenderQuery> notFinishList = new ArrayList<>();
    List<CalenderQuery> finishList = new ArrayList<>();

    private void showFinish() {
        showProgBar(R.string.xlistview_header_hint_loading);
        CalenderDataUpdate.getInstance().getHistoryToDoLists(new CalenderDataUpdate.OnCalendarsUpdate() {
            @Override
            public void onUpdateSuccess(List<CalenderQuery> list) {
                hideProgBar();
                finishListView.setVisibility(View.VISIBLE);
                notFinishListView.setVisibility(View.GONE);
                notFinishNoDataView.setVisibility(View.GONE);
                finishList.clear();
                if (list != null && !list.isEmpty()) {
                    finishList.addAll(list);
                    finishNoDataView.setVisibility(View.GONE);
                } else {
                    finishNoDataView.setVisibility(View.VISIBLE);
                }
                finishAdapter.setTodoCals(finishList);
                finishAdapter.notifyDataSetChanged();
                hasNew = true;
            }

            @Override
            public void onUpdateFailed(String error) {
                hideProgBar();
                ToastUtils.sendErrorVToast(error);
                finishNoDataView.setVisibility(View.VISIBLE);
            }
        });
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_ADD_NEW_TODO:
                hasNew = true;
                // Reloads happen only while the unfinished tab is showing. The finished tab
                // refetches anyway the next time it is selected.
                if (switchGroupView.getCheckedIndex() == 0) {
                    showNotFinish();
                }
                break;
            case REQUEST_CODE_EDIT_TODO:
                if (switchGroupView.getCheckedIndex() == 0) {
                    showNotFinish();
                }
                break;
            default:
                break;
        }
    }

    protected void delete(final int status, final CalenderQuery calenderQuery) {
        RequestListener<BaseResult> listener = new RequestListener<BaseResult>() {
            @Override
            public void success(BaseResult t) {
                // Here 0 means the finished list, matching the call from popupDialogForFinish. The
                // long-pressed object itself is removed from its list.
                if (status == 0) {
                    finishList.remove(calenderQuery);
                    finishAdapter.setTodoCals(finishList);
                    finishAdapter.notifyDataSetChanged();
                    if (finishList.isEmpty()) {
                        finishNoDataView.setVisibility(View.VISIBLE);
                    }
                } else {
                    notFinishList.remove(calenderQuery);
                    notFinishAdapter.setTodoCals(notFinishList);
                    notFinishAdapter.notifyDataSetChanged();
                    if (notFinishList.isEmpty()) {
                        notFinishNoDataView.setVisibility(View.VISIBLE);
                    }
                }
                ToastUtils.sendSuccessVToast(getString(R.string.calendar_delete_suseed));
                setResultOkWithData();
                hasNew = true;
            }


            @Override
            public void onError(String code, String msg) {
                // Failure leaves both lists untouched and shows a fixed message rather than the
                // server's.
                ToastUtils.sendErrorVToast(getString(R.string.calendar_delete_failed));
            }
        };
        String url = ServerUrlType.PUBLIC.getUrl() + "/helper/todo/delTodo";
        ObjectNetworkHelper helper = new ObjectNetworkHelper(listener);
        Map<String, String> maps = new HashMap<>();
        maps.put("todoId", calenderQuery.getTodoId() + "");
        helper.sendPostRequest(url, maps, this);
    }

    /**
     * 变更待办状态
     */
    private void changeCalStatus(final int status, final CalenderQuery calenderQuery) {
        Map<String, String> maps = new HashMap<>();
        StateList stateList = new StateList();
        stateList.setState(status);
        stateList.setTodoId(calenderQuery.getTodoId());
        List<StateList> stateLists = new ArrayList<>();
        stateLists.add(stateList);
        StateInfo info = new StateInfo();
        info.setStateList(stateLists);
        maps.put("stateInfo", JSONUtils.toJsonString(info));

        new ObjectNetworkHelper(new RequestListener<BaseResult>() {
            @Override
            public void success(@NonNull BaseResult t) {
                switch (status) {
                    case 0:
                        calenderQuery.setState(0);
                        notFinishList.add(calenderQuery);
                        finishList.remove(calenderQuery);
                        if (finishList.isEmpty()) {
                            finishNoDataView.setVisibility(View.VISIBLE);
                        }
                        finishAdapter.setTodoCals(finishList);
                        finishAdapter.notifyDataSetChanged();
                        break;
                    case 1:
                        calenderQuery.setState(1);
                        finishList.add(calenderQuery);
                        notFinishList.remove(calenderQuery);
                        if (notFinishList.isEmpty()) {
                            notFinishNoDataView.setVisibility(View.VISIBLE);
                        }
                        notFinishAdapter.setTodoCals(notFinishList);
                        notFinishAdapter.notifyDataSetChanged();
                        break;
                }
                // Both directions record a result, since the unfinished list has changed either
                // way.
                setResultOkWithData();
            }

            @Override
            public void onError(String code, String msg) {
                ToastUtils.sendErrorVToast(msg);
            }
        }).sendPostRequest(ServerUrlType.PUBLIC.getUrl() + "/helper/todo/changeState", maps, this);
    }


    private void setResultOkWithData() {
        Intent intent = new Intent();
        // The cast requires the list's runtime class to be Serializable, which holds for the
        // ArrayList created here; otherwise it throws ClassCastException.
        intent.putExtra(EXT_TODO_LIST, (Serializable) notFinishList);
        setResult(RESULT_OK, intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The result is set before the superclass handles the back key.
            finishActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishActivity() {
        if (hasNew) {
            Intent data = new Intent();
            // This result replaces any set earlier, so on exit the caller receives the unfinished
            // count and the "newtodo" flag instead of the EXT_TODO_LIST extra.
            data.putExtra("newtodosize", notFinishList.size());
            data.putExtra("newtodo", 1);
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    protected void onToolbarReturnClick() {
        // The result is recorded before the base toolbar return handling runs.
        finishActivity();
        super.onToolbarReturnClick();
    }

    @Override
    protected boolean showToolBar() {
        return true;
    }

}
