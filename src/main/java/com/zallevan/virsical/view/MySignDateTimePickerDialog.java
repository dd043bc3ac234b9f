/*
 * Date-only picker dialog inflated from layout_select_date_dialog, with its own cancel and ok
 * buttons inside the layout. Ok passes the callback a Calendar carrying the picked date, then
 * dismisses. The window is centered and its background made transparent, so only the layout's own
 * drawing shows.
 */
package com.zallevan.virsical.view;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;

import com.zallevan.virsical.R;

import java.util.Calendar;
import java.util.TimeZone;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MySignDateTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

	public interface ValueSetCallback {
		void setValue(Calendar start);
	}

	private ValueSetCallback valueSetCallback;
	private DatePicker datePicker;
	private Context mContext;

	private android.view.View.OnClickListener timeZoneClick = new android.view.View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final String[] arr = mContext.getResources().getStringArray(R.array.time_zone_name);
			// The item listener is null, so picking a zone only closes the list.
			new AlertDialog.Builder(mContext).setItems(arr, null).show();
		}
	};

	protected MySignDateTimePickerDialog(Context context) {
		super(context);
	}

	protected MySignDateTimePickerDialog(Context context, int theme) {
		super(context, theme);
	}

	protected MySignDateTimePickerDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public MySignDateTimePickerDialog(Context context, Calendar start, ValueSetCallback valueSetCallback) {
		super(context);
		this.mContext = context;
		// With a null start, no layout or callback is set.
		if (start == null) {
			return;
		}
		this.valueSetCallback = valueSetCallback;

		View layout = getLayoutInflater().inflate(R.layout.layout_select_date_dialog, null);
		//初始化控件
		datePicker = (DatePicker) layout.findViewById(R.id.datePicker);

		// There is no change listener; the date is read only when ok is pressed.
		datePicker.init(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH), null);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			datePicker.setCalendarViewShown(false);
		}
		setView(layout);
		//获取窗口的属性,控制显示的位置
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.gravity = Gravity.CENTER;
		getWindow().setAttributes(params);
		// Without the transparent background, the default dialog frame would show around the
		// layout.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		//取消按钮点击事件
		layout.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		//确定按钮点击事件
		layout.findViewById(R.id.okBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback may be null; the dialog closes either way.
				if (MySignDateTimePickerDialog.this.valueSetCallback != null) {
					MySignDateTimePickerDialog.this.valueSetCallback.setValue(getStartValue());
				}
				//将对话框关闭
				dismiss();
			}
		});
	}

	public void modifyTimeZone(TimeZone timeZone) {
		String[] arr = mContext.getResources().getStringArray(R.array.time_zone_arrs);
		mContext.getResources().getStringArray(R.array.time_zone_name);
		for (int n = 0; n < arr.length && !arr[n].equals(timeZone.getID()); n++) {
		}
	}

	/**
	 * Only the date fields are set. Time of day, seconds and zone keep their values from
	 * getInstance, so a date picked at 14:05 carries 14:05 and the current seconds.
	 */
	private Calendar getStartValue() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, datePicker.getYear());
		calendar.set(Calendar.MONTH, datePicker.getMonth());
		calendar.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
		return calendar;
	}

	@Override
	public void onClick(DialogInterface dialog, int i) {
		if (valueSetCallback != null) {
			valueSetCallback.setValue(getStartValue());
		}
	}
}
