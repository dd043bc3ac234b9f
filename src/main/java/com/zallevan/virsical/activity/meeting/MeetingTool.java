/*
 * Turns a reminder lead time, given as a string of minutes, into a count and a unit. The result is
 * either split across two TextViews or joined into one string, and both methods choose the unit
 * with the same thresholds and integer division.
 */
package com.zallevan.virsical.activity.meeting;

import android.content.Context;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.util.StringUtil;

public class MeetingTool
{
    /**
     * 设置提前通知的时间显示
     */
    public static void setNotifyText(String notifyTime, TextView notify_staticText, TextView remindTimeText)
    {
        // Blank input shows the no-reminder text and clears the unit view.
        if (StringUtil.isBlank(notifyTime))
        {
            notify_staticText.setText(R.string.no_meeting_notify);
            remindTimeText.setText("");
            return;
        }
        try
        {
            int value = Integer.parseInt(notifyTime);
            // For example, "45" gives 45 minutes, "90" gives 90/60 = 1 hour, and "2000" gives
            // 2000/60/24 = 1 day; remainders are dropped, and negative values fall into the minute
            // branch.
            if (value < 60)
            {
                notify_staticText.setText("" + value);
                remindTimeText.setText(R.string.wifi_history_duration_unit_minute);
            }
            else if (value < 24 * 60)
            {
                notify_staticText.setText("" + value / 60);
                remindTimeText.setText(R.string.wifi_history_duration_unit_hour);
            }
            else
            {
                notify_staticText.setText("" + value / 60 / 24);
                remindTimeText.setText(R.string.day);
            }
        }
        catch (NumberFormatException e)
        {
            // Text that is not an integer ends in the same no-reminder state as blank input.
            notify_staticText.setText(R.string.no_meeting_notify);
            remindTimeText.setText("");
            e.printStackTrace();
        }
    }

    public static String getNotifyString(String notifyTime, Context context)
    {
        String remindstr = "";
        try
        {
            // Null or blank input also throws NumberFormatException here, so it leads to the empty
            // string.
            int value = Integer.parseInt(notifyTime);
            if (value < 60)
            {
                remindstr = value + " " + context.getString(R.string.wifi_history_duration_unit_minute);
            }
            else if (value < 24 * 60)
            {
                remindstr = value / 60 + " " + context.getString(R.string.wifi_history_duration_unit_hour);
            }
            else
            {
                remindstr = value / 60 / 24 + " " + context.getString(R.string.day);
            }
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }
        // Empty when parsing failed; otherwise a count, a space and the localized unit.
        return remindstr;

    }
}
