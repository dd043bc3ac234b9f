/*
 * Dialog for picking one date plus a start and an end time of day, in a chosen time zone, with its
 * layout built in code. The time-zone TextView keeps the selected TimeZone in its tag. Tapping it
 * lists time_zone_name, and the chosen index is looked up in the parallel time_zone_arrs. When the
 * button wired to this class is pressed, onClick builds two Calendars from the shared date, each
 * time picker and the tagged zone, then passes them to the callback.
 */
package com.zallevan.virsical.view;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zallevan.virsical.R;

import java.util.Calendar;
import java.util.TimeZone;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MeetingDateTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

	public interface ValueSetCallback {
		void setValue(Calendar start, Calendar end);
	}

	private ValueSetCallback valueSetCallback;
	private DatePicker datePicker;
	private TimePicker startTimePicker;
	private TimePicker endTimePicker;
	private TextView timeZoneTextView;
	private Context mContext;

	/**
	 * The list item picked goes to OnTimeZoneSelect, which passes its index to
	 * modifyTimeZone(int).
	 */
	private android.view.View.OnClickListener timeZoneClick = new android.view.View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final String[] arr = mContext.getResources().getStringArray(R.array.time_zone_name);
			new AlertDialog.Builder(mContext).setItems(arr, OnTimeZoneSelect).show();
		}
	};
	private android.content.DialogInterface.OnClickListener OnTimeZoneSelect = new android.content.DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			modifyTimeZone(which);
		}

	};

	protected MeetingDateTimePickerDialog(Context context) {
		super(context);
	}

	protected MeetingDateTimePickerDialog(Context context, int theme) {
		super(context, theme);
	}

	protected MeetingDateTimePickerDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public MeetingDateTimePickerDialog(Context context, Calendar start, Calendar end, ValueSetCallback valueSetCallback) {
		super(context);
		this.mContext = context;
		// With a null start or end, no views, buttons or callback are set, and the dialog shows
		// empty.
		if (start == null || end == null) {
			return;
		}
		this.valueSetCallback = valueSetCallback;
		LinearLayout layout = new LinearLayout(context);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		timeZoneTextView = new TextView(mContext);
		// A zone missing from the list is shown under the name at index 0, but the tag still holds
		// the real default zone.
		modifyTimeZone(TimeZone.getDefault());
		timeZoneTextView.setGravity(Gravity.CENTER);
		timeZoneTextView.setLayoutParams(lp);
		timeZoneTextView.setOnClickListener(timeZoneClick);
		layout.addView(timeZoneTextView);
		datePicker = (DatePicker) View.inflate(mContext, R.layout.datepicker_layout, null);

		// There is no change listener; the picked date is only read when the values are built.
		datePicker.init(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH), null);
		datePicker.setLayoutParams(lp);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			datePicker.setCalendarViewShown(false);
		}
		layout.addView(datePicker);
		LinearLayout timeLayout = new LinearLayout(mContext);
		timeLayout.setOrientation(LinearLayout.HORIZONTAL);
		timeLayout.setGravity(Gravity.CENTER_VERTICAL);
		// Zero width with weight 1 splits the row equally between the two time pickers, around the
		// separator.
		LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		startTimePicker = (TimePicker) View.inflate(mContext, R.layout.timepicker_layout, null);
		startTimePicker.setIs24HourView(true);
		startTimePicker.setCurrentHour(start.get(Calendar.HOUR_OF_DAY));
		startTimePicker.setCurrentMinute(start.get(Calendar.MINUTE));
		startTimePicker.setLayoutParams(tlp);
		timeLayout.addView(startTimePicker);
		TextView separate = new TextView(mContext);
		separate.setText("-");
		timeLayout.addView(separate);
		endTimePicker = (TimePicker) View.inflate(mContext, R.layout.timepicker_layout, null);
		endTimePicker.setIs24HourView(true);
		endTimePicker.setCurrentHour(end.get(Calendar.HOUR_OF_DAY));
		endTimePicker.setCurrentMinute(end.get(Calendar.MINUTE));
		endTimePicker.setLayoutParams(tlp);
		timeLayout.addView(endTimePicker);
		timeLayout.setLayoutParams(lp);
		layout.addView(timeLayout);

		setView(layout);
		// The positive slot gets the system cancel label and no listener, so it only closes the
		// dialog. The negative slot gets the ok label and routes to onClick, which reports the
		// values.
		setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
		setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.ok), this);
	}

	/**
	 * index must be valid in both arrays; they are read as parallel lists of ids and display
	 * names.
	 */
	public void modifyTimeZone(int index) {
		String[] zoneIds = mContext.getResources().getStringArray(R.array.time_zone_arrs);
		String[] zoneNames = mContext.getResources().getStringArray(R.array.time_zone_name);
		TimeZone timeZone = TimeZone.getTimeZone(zoneIds[index]);
		timeZoneTextView.setText(mContext.getString(R.string.time_zone) + ": " + zoneNames[index]);
		timeZoneTextView.setTag(timeZone);
	}

	public void modifyTimeZone(TimeZone timeZone) {
		String[] zoneIds = mContext.getResources().getStringArray(R.array.time_zone_arrs);
		String[] zoneNames = mContext.getResources().getStringArray(R.array.time_zone_name);
		// Falls back to index 0 when no id matches.
		int i = 0;
		for (int n = 0; n < zoneIds.length; n++) {
			if (zoneIds[n].equals(timeZone.getID())) {
				i = n;
				break;
			}
		}
		timeZoneTextView.setText(mContext.getString(R.string.time_zone) + ": " + zoneNames[i]);
		timeZoneTextView.setTag(timeZone);
	}

	/**
	 * setTimeZone runs before the fields are set, so they are read in the chosen zone. Example:
	 * 09:30 with the tag set to Asia/Tokyo gives the instant 00:30 UTC. Seconds and milliseconds
	 * are zeroed.
	 */
	private Calendar getStartValue() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeZone((TimeZone) timeZoneTextView.getTag());
		calendar.set(Calendar.YEAR, datePicker.getYear());
		calendar.set(Calendar.MONTH, datePicker.getMonth());
		calendar.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
		calendar.set(Calendar.HOUR_OF_DAY, startTimePicker.getCurrentHour());
		calendar.set(Calendar.MINUTE, startTimePicker.getCurrentMinute());
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}

	/**
	 * Uses the same date as the start, so an end time earlier than the start is not moved to the
	 * next day.
	 */
	private Calendar getEndValue() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeZone((TimeZone) timeZoneTextView.getTag());
		calendar.set(Calendar.YEAR, datePicker.getYear());
		calendar.set(Calendar.MONTH, datePicker.getMonth());
		calendar.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
		calendar.set(Calendar.HOUR_OF_DAY, endTimePicker.getCurrentHour());
		calendar.set(Calendar.MINUTE, endTimePicker.getCurrentMinute());
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}

	@Override
	public void onClick(DialogInterface dialog, int i) {
		if (valueSetCallback != null) {
			valueSetCallback.setValue(getStartValue(), getEndValue());
		}
	}
}
