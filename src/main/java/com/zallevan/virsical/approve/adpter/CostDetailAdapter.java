/*
 * Lists editable expense detail lines (CostReplyDetail) in a ListView, with a use, amount, start
 * and end time and remark on each row. Start and end times are edited in place with
 * DateTimePickerDialog, and the chosen millis are written straight into the item. Use, amount and
 * remark are edited in separate activities started for a result with the row position and current
 * value, so the host Activity must write the result into getList() and refresh the adapter. The
 * remove row deletes its item from the list. The Context must be an Activity for those launches to
 * work.
 */
package com.zallevan.virsical.approve.adpter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.approve.activity.CostRemarkActivity_;
import com.zallevan.virsical.approve.activity.MoneyActivity_;
import com.zallevan.virsical.approve.activity.UseToActivity_;
import com.zallevan.virsical.protocol.result.CostReplyDetail;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.TimeUtil;
import com.zallevan.virsical.view.DateTimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 费用明细列表适配器
 */
public class CostDetailAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Items are changed in place by the pickers and the remove action; setList keeps the caller's
	 * reference, so those edits are visible to the caller.
	 */
	private List<CostReplyDetail> list = new ArrayList<CostReplyDetail>();

	public CostDetailAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public List<CostReplyDetail> getList() {
		return list;
	}

	public void setList(List<CostReplyDetail> list) {
		// Does not notify; the caller must call notifyDataSetChanged after replacing the list.
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row inflates its layout and caches its views in a ViewHolder stored as the view's
		// tag; a recycled row reads the holder back from that tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_approval_cost_detail_add, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_use_to = (TextView) convertView.findViewById(R.id.tv_use_to);
			viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			viewHolder.tv_start = (TextView) convertView.findViewById(R.id.tv_start);
			viewHolder.tv_end = (TextView) convertView.findViewById(R.id.tv_end);
			viewHolder.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
			viewHolder.relat_end = (RelativeLayout) convertView.findViewById(R.id.relat_end);
			viewHolder.relat_start = (RelativeLayout) convertView.findViewById(R.id.relat_start);
			viewHolder.relat_money = (RelativeLayout) convertView.findViewById(R.id.relat_money);
			viewHolder.relat_remark = (RelativeLayout) convertView.findViewById(R.id.relat_remark);
			viewHolder.relat_use_to = (RelativeLayout) convertView.findViewById(R.id.relat_use_to);
			viewHolder.relat_remove = (RelativeLayout) convertView.findViewById(R.id.relat_remove);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}
		// Final so the listeners created below write to the item this row was bound to.
		final CostReplyDetail costDetail = list.get(position);
		// A blank use shows a prompt string in red; otherwise the value is shown in the common
		// blue. The colour is set in both cases because the view may be recycled.
		if (StringUtil.isBlank(costDetail.getUseFor())) {
			viewHolder.tv_use_to.setText(mContext.getString(R.string.approve_cost_w));
			viewHolder.tv_use_to.setTextColor(Color.parseColor("#ff0000"));
		} else {
			viewHolder.tv_use_to.setTextColor(mContext.getResources().getColor(R.color.common_color_blue));
			viewHolder.tv_use_to.setText(costDetail.getUseFor());
		}
		viewHolder.tv_start.setText(TimeUtil.getDateWeek(costDetail.getStartTime()));
		// The tag keeps the start millis so the picker opens at the time now shown, including one
		// picked earlier in this bind; the listener unboxes it as a long.
		viewHolder.tv_start.setTag(costDetail.getStartTime());
		// Final copy so the anonymous listeners and callbacks can reach this row's views.
		final ViewHolder holder = viewHolder;
		viewHolder.relat_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis((long) holder.tv_start.getTag());
				DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog(mContext, c, true,
						new DateTimePickerDialog.ValueSetCallback() {

							@Override
							public void setValue(Calendar c) {
								holder.tv_start.setText(TimeUtil.getDateWeek(c.getTimeInMillis()));
								holder.tv_start.setTag(c.getTimeInMillis());
								// Written back into the item so the list returned by getList
								// carries the new start time.
								costDetail.setStartTime(c.getTimeInMillis());
							}
						});
				dateTimePickerDialog.show();
			}
		});
		// The end time follows the same tag and picker pattern as the start time.
		viewHolder.tv_end.setText(TimeUtil.getDateWeek(costDetail.getEndTime()));
		viewHolder.tv_end.setTag(costDetail.getEndTime());
		viewHolder.relat_end.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis((long) holder.tv_end.getTag());
				DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog(mContext, c, true,
						new DateTimePickerDialog.ValueSetCallback() {

							@Override
							public void setValue(Calendar c) {
								holder.tv_end.setText(TimeUtil.getDateWeek(c.getTimeInMillis()));
								holder.tv_end.setTag(c.getTimeInMillis());
								costDetail.setEndTime(c.getTimeInMillis());
							}
						});
				dateTimePickerDialog.show();
			}
		});
		viewHolder.tv_money.setText(costDetail.getMoney());
		viewHolder.tv_remark.setText(costDetail.getMark());
		viewHolder.relat_use_to.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each editor activity gets its own request code (7 use, 6 amount, 5 remark) plus
				// the row position, so the result handler can tell which field of which item to
				// update.
				Intent it = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("position", position);
				bundle.putString("useTo", list.get(position).getUseFor());
				it.setClass(mContext, UseToActivity_.class);
				it.putExtras(bundle);
				((Activity) mContext).startActivityForResult(it, 7);
			}
		});
		viewHolder.relat_money.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("position", position);
				bundle.putString("money", list.get(position).getMoney());
				it.setClass(mContext, MoneyActivity_.class);
				it.putExtras(bundle);
				((Activity) mContext).startActivityForResult(it, 6);
			}
		});
		viewHolder.relat_remark.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("position", position);
				bundle.putString("remark", list.get(position).getMark());
				it.setClass(mContext, CostRemarkActivity_.class);
				it.putExtras(bundle);
				((Activity) mContext).startActivityForResult(it, 5);
			}
		});
		viewHolder.relat_remove.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Deletes by the position captured at bind time; notifyDataSetChanged then rebinds
				// all rows, so each listener gets its new position.
				list.remove(position);
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	/**
	 * Cached child views of one row, stored in the row's tag.
	 */
	private class ViewHolder {

		TextView tv_use_to;
		TextView tv_money;
		TextView tv_start;
		TextView tv_end;
		TextView tv_remark;
		RelativeLayout relat_start;
		RelativeLayout relat_end;
		RelativeLayout relat_use_to;
		RelativeLayout relat_money;
		RelativeLayout relat_remark;
		RelativeLayout relat_remove;
	}

}
