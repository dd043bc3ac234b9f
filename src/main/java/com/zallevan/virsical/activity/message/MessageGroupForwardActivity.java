/*
 * Shows the user's groups in a pull-to-refresh list so one can be picked as a forward target and
 * returned to the caller. initViews sets the title and adapter, hooks up back and row taps, and
 * posts the token and language to getMyGroups. On a successful, parseable response, groups is
 * replaced and handed to GroupAdapter. Tapping a row sets the group's name, id and icon as the
 * result and finishes the screen, and pulling down sends the request again.
 */
package com.zallevan.virsical.activity.message;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.adapter.GroupAdapter;
import com.zallevan.virsical.activity.setting.LanguageSetting;
import com.zallevan.virsical.base.BaseActivity;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.protocol.result.GroupInfo;
import com.zallevan.virsical.protocol.result.GroupsResult;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.server.ReverseRegisterNetworkHelper;
import com.zallevan.virsical.util.ObjectJsonMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * 转发至群
 */
@EActivity (R.layout.activity_group)
public class MessageGroupForwardActivity extends BaseActivity {

  private static final int ADD_APPLY_REQUEST_CODE = 2;

  @ViewById(R.id.group_listview)
  PullToRefreshListView listView;

  // Starts empty, so taps before the first response do nothing; each successful response replaces
  // the whole list rather than appending to it.
  private List<GroupInfo> groups = new ArrayList<GroupInfo>();
  private GroupAdapter adapter; // 群组adapter
  
  private View.OnClickListener listener = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      switch (v.getId()) {
        case R.id.toolbar_left_btn:
          finish();
          break;
      }
    }
  };

  @AfterViews
  void initViews() {
    initToolBar();
    setListener();
    startGroup();
  }

  private void initToolBar() {
    toolbar_title_tv.setText(getString(R.string.forward_group_title));
    adapter = new GroupAdapter(this);
    listView.setAdapter(adapter);
    listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

      @Override
      public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        inintData();
      }
    });
  }

  private void service() {
    // Rebinds the adapter to whatever list groups currently holds, since success assigns a new
    // list object instead of filling the old one.
    adapter.setGroups(groups);
    adapter.notifyDataSetChanged();
  }

  /**
   * 设置监听器
   */
  private void setListener() {
    toolbar_left_btn.setOnClickListener(listener);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The empty check stops taps from being handled before any groups have loaded.
        if (groups != null && groups.size() > 0) {
          try {
            Intent intent = new Intent();
            // Positions are offset by one from groups: a tap at position 1 reads groups.get(0). An
            // index that falls outside the list is caught below and only logged.
            intent.putExtra("name", groups.get(position - 1).getName());
            // The group id is returned under the key "userId", alongside "name" and "icon"; the
            // caller reads it back under that key.
            intent.putExtra("userId", groups.get(position - 1).getId());
            intent.putExtra("icon", groups.get(position - 1).getIcon());
            setResult(BaseActivity.RESULT_OK, intent);
            finish();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    });
  }

  /**
   * 群组
   */
  public void startGroup() {

    Map<String, Object> params = new HashMap<String, Object>();
    params.put("token", PrefName.getToken());
    params.put("lang", LanguageSetting.getCurrLangStr());

    ReverseRegisterNetworkHelper mRegNetworkHepler = new ReverseRegisterNetworkHelper();
    mRegNetworkHepler.setRequestListener(resultList);
    mRegNetworkHepler.sendPostRequest(PrefName.getServerUrl() + "/helper/group/getMyGroups", params, this);
  }

  RequestListener resultList = new RequestListener<JSONObject>() {

    @Override
    public void success(JSONObject registerResult) {
      // If parsing yields null, the previously shown list is kept; the refresh indicator is
      // stopped in both cases.
      GroupsResult objectBy = ObjectJsonMapper.getObjectBy(registerResult.toString(), GroupsResult.class);
      if (objectBy != null) {
        groups = objectBy.getResObjs();
        service();
      }
      listView.onRefreshComplete();
    }

    @Override
    public void onError(String status, String error) {
      // A failed request only stops the refresh indicator; no message is shown and the old list
      // remains.
      listView.onRefreshComplete();
    }
  };

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // BACK closes the screen and DEL is consumed; other keys keep their normal action.
    switch (keyCode) {
      case KeyEvent.KEYCODE_DEL:
        break;

      case KeyEvent.KEYCODE_BACK:
        finish();
        break;

      default:
        return super.onKeyDown(keyCode, event);
    }
    return true;
  }

  private void inintData() {
    // The refresh indicator is stopped before the request is sent. service() then rebinds the
    // current list straight away, and the list updates again when success arrives.
    listView.onRefreshComplete();
    startGroup();
    service();
  }
}
