/*
 * Formats a reminder lead time, given as a string of minutes, into a number plus a unit of
 * minutes, hours or days. setNotifyText writes the two parts into two TextViews and shows the
 * no-reminder text for blank or non-numeric input. setNotifyString joins them with a space and
 * returns an empty string when parsing fails.
 */
package com.zallevan.virsical.meeting;

import android.content.Context;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.util.StringUtil;

/**
 * 会议工具类
 */
public class MeetingTool {

    public static void setNotifyText(String content, TextView tvText, TextView tvUnit) {
        if (StringUtil.isBlank(content)) {
            tvText.setText(R.string.no_meeting_notify);
            tvUnit.setText("");
            return;
        }
        try {
            int number = Integer.parseInt(content);
            // Integer division truncates: 90 shows as 1 hour, 1440 as 1 day and 2000 as 1 day
            // (2000 / 60 = 33, 33 / 24 = 1); negative values fall into the minute branch.
            if (number < 60) {
                tvText.setText(number + "");
                tvUnit.setText(R.string.wifi_history_duration_unit_minute);
            } else if (number < 1440) {
                tvText.setText(number / 60 + "");
                tvUnit.setText(R.string.wifi_history_duration_unit_hour);
            } else {
                tvText.setText(number / 60 / 24 + "");
                tvUnit.setText(R.string.day);
            }
        } catch (NumberFormatException e) {
            tvText.setText(R.string.no_meeting_notify);
            tvUnit.setText("");
            e.printStackTrace();
        }
    }

    /**
     * There is no blank check here, unlike setNotifyText; null or empty content fails parsing and
     * yields an empty string.
     */
    public static String setNotifyString(String content, Context ctx) {
        String s = "";
        try {
            int number = Integer.parseInt(content);
            if (number < 60) {
                s = number + " " + ctx.getString(R.string.wifi_history_duration_unit_minute);
            } else if (number < 1440) {
                s = number / 60 + " " + ctx.getString(R.string.wifi_history_duration_unit_hour);
            } else {
                s = number / 60 / 24 + " " + ctx.getString(R.string.day);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return s;
    }
}
