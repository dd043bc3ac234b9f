/*
 * Lets the user edit a list of cost entries passed in under the "list" extra, then returns the
 * edited list as the activity result. init reads the list and wires the submit button, and
 * creatFirstView adds one default entry when the list is empty. tvAddClick appends more default
 * entries, and onActivityResult writes values returned by child screens into the entry at the
 * returned position. rightBtn checks every entry before returning the list with RESULT_OK and
 * finishing. After each change the same list goes back to the adapter, followed by
 * notifyDataSetChanged.
 */
package com.zallevan.virsical.approve.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.zallevan.virsical.R;
import com.zallevan.virsical.approve.adpter.CostDetailAdapter;
import com.zallevan.virsical.protocol.result.CostReplyDetail;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.NoScrollListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_approval_cost_detail)
public class CostDetailActivity extends ApproveBaseActivty {
  @ViewById(R.id.lv_cost_detail)
  NoScrollListView lv;
  private CostDetailAdapter adapter;
  private List<CostReplyDetail> lists;

  @AfterViews
  void init() {
    // Unchecked cast: the caller must supply a Serializable List of CostReplyDetail, and this same
    // object is later put back into the result bundle.
    lists = (List<CostReplyDetail>) getIntent().getSerializableExtra("list");
    setToolbarTitle(R.string.money_details);

    showToolbarRightBtn(R.string.btn_submit, new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        rightBtn();
      }
    });

    adapter = new CostDetailAdapter(this);
    lv.setAdapter(adapter);
    // Must come after the adapter is created, because creatFirstView hands the list to it.
    creatFirstView();
  }

  @Override
  protected boolean showToolBar() {
    return true;
  }

  @Override
  protected void onToolbarReturnClick() {
    // A result is set on toolbar return only when the list is empty; with entries present nothing
    // is set here before the base handling runs.
    if (lists.isEmpty()) {
      Bundle bundle = new Bundle();
      // The cast is needed because putSerializable takes a Serializable, not a List.
      bundle.putSerializable("list", (Serializable) lists);
      Intent in = new Intent();
      in.putExtras(bundle);
      setResult(RESULT_OK, in);
    }
    super.onToolbarReturnClick();
  }

  private void creatFirstView() {
    // An empty incoming list is replaced by a new ArrayList holding one default entry, so the
    // screen opens with at least one row.
    if (lists.isEmpty()) {
      lists = new ArrayList<CostReplyDetail>();
      lists.add(addData());
    }
    adapter.setList(lists);
    adapter.notifyDataSetChanged();
  }

  /**
   * Makes a blank entry with empty mark and use, money "0.00", and a start of now with an end one
   * hour later; it fails the amount check in rightBtn until a positive amount is entered.
   */
  private CostReplyDetail addData() {
    CostReplyDetail item = new CostReplyDetail();
    item.setMark("");
    item.setMoney("0.00");
    item.setUseFor("");
    item.setStartTime(getDefaultStartTime().getTimeInMillis());
    item.setEndTime(getDefaultEndTime().getTimeInMillis());
    return item;
  }

  private Calendar getDefaultStartTime() {
    return Calendar.getInstance();
  }

  private Calendar getDefaultEndTime() {
    Calendar c = Calendar.getInstance();
    // Adding to HOUR_OF_DAY rolls the date over, so a start at 23:30 gives an end at 00:30 on the
    // next day.
    c.add(Calendar.HOUR_OF_DAY, 1);
    return c;
  }

  /**
   * The checks run as three separate passes, so a blank use on any entry is reported before any
   * bad amount, and both before any time-order problem. The first failure shows a toast and
   * returns without setting a result.
   */
  private void rightBtn() {
    for (int i = 0; i < lists.size(); i++) {
      if (StringUtil.isBlank(lists.get(i).getUseFor())) {
        Util.sendToast(this, getString(R.string.use_to_not_empty));
        return;
      }
    }
    for (int i = 0; i < lists.size(); i++) {
      // Amounts are stored as strings and parsed here; the default "0.00" parses to 0 and is
      // rejected.
      if (Double.parseDouble(lists.get(i).getMoney()) <= 0) {
        Util.sendToast(this, getString(R.string.enter_valid_value));
        return;
      }
    }
    for (int i = 0; i < lists.size(); i++) {
      // Equal start and end times pass; only an end strictly earlier than the start is rejected.
      if (lists.get(i).getEndTime() < lists.get(i).getStartTime()) {
        Util.sendToast(this, getString(R.string.endtime_greater_starttime));
        return;
      }

    }

    Bundle bundle = new Bundle();
    bundle.putSerializable("list", (Serializable) lists);
    Intent in = new Intent();
    in.putExtras(bundle);
    setResult(RESULT_OK, in);
    finish();
  }

  @Click(R.id.tv_add)
  void tvAddClick() {
    // Appends to the same list the adapter already holds; setList and the notify then refresh the
    // rows.
    lists.add(addData());
    adapter.setList(lists);
    adapter.notifyDataSetChanged();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      // Position defaults to 0 when the extra is absent, which selects the first entry.
      int position = data.getIntExtra("position", 0);
      // The request code chooses which field of the entry at position is overwritten from the
      // returned extras; other codes are ignored.
      switch (requestCode) {
      case 6:
        // 费用
        CostReplyDetail item = lists.get(position);
        item.setMoney(data.getStringExtra("money"));
        adapter.setList(lists);
        adapter.notifyDataSetChanged();
        break;
      case 7:
        // 用于
        item = lists.get(position);
        item.setUseFor(data.getStringExtra("use"));
        adapter.setList(lists);
        adapter.notifyDataSetChanged();
        break;
      case 5:
        // 备注
        item = lists.get(position);
        item.setMark(data.getStringExtra("remark"));
        adapter.setList(lists);
        adapter.notifyDataSetChanged();
        break;
      default:
        break;
      }
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Returns true for every key whatever the base class returned. The result is set only when the
    // list is empty, and only after the base handling has already run.
    super.onKeyDown(keyCode, event);
    if (lists.isEmpty()) {
      Bundle bundle = new Bundle();
      bundle.putSerializable("list", (Serializable) lists);
      Intent in = new Intent();
      in.putExtras(bundle);
      setResult(RESULT_OK, in);
    }
    return true;
  }

}
