package com.zallevan.virsical.activity.calender.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.zallevan.virsical.R;
import com.zallevan.virsical.protocol.send.Alert;

import java.util.ArrayList;
import java.util.List;

/**
 * 提醒时间列表，选中的提醒打勾
 */
public class AlertTimeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Alert> alerts = new ArrayList<Alert>();

	public AlertTimeAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	public void setAlerts(List<Alert> alerts) {
		this.alerts = alerts;
	}

	@Override
	public int getCount() {
		return alerts == null ? 0 : alerts.size();
	}

	@Override
	public Object getItem(int position) {
		return alerts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.calendar_reminder_row, parent, false);
			// 由列表的点击事件切换选中状态
			convertView.setClickable(false);
			convertView.setFocusable(false);
		}
		CheckBox cb = (CheckBox) convertView;
		Alert alert = alerts.get(position);
		cb.setText(alert.getAlertStr());
		cb.setChecked(alert.isChecked());
		return convertView;
	}
}
