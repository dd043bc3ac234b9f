/*
 * Converts between a remind-type code from -1 to 6 and three option flags, and turns a code into a
 * comma-joined label. getSelectStatus and getTypeInt are exact inverses over the eight flag
 * combinations, with -1 for none and 0 for all three. getStrs rebuilds the shared static label
 * table from the application's string resources before each lookup.
 */
package com.zallevan.virsical.activity.meeting;

import android.content.Context;
import android.util.SparseArray;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseApplication;

/**
 * 会议提醒方式
 *
 */
public class MeetingRemindType {

    /**
     * Keyed by remind-type code, shared by all callers and filled only by initArray.
     */
    private static SparseArray<String> array = new SparseArray<String>();

    public static void initArray() {
        Context context = BaseApplication.getContext();
        array.clear();
        // Each label joins the strings of the ticked options, warning_01 for flag 0, warning_02
        // for flag 1 and warning_03 for flag 2, while -1 gets an empty label.
        array.put(0, context.getString(R.string.meeting_receipt_warning_01) + "," + context.getString(R.string.meeting_receipt_warning_02) + "," + context.getString(R.string.meeting_receipt_warning_03));
        array.put(-1, "");
        array.put(1, context.getString(R.string.meeting_receipt_warning_01));
        array.put(2, context.getString(R.string.meeting_receipt_warning_02));
        array.put(3, context.getString(R.string.meeting_receipt_warning_03));
        array.put(4, context.getString(R.string.meeting_receipt_warning_01) + "," + context.getString(R.string.meeting_receipt_warning_03));
        array.put(5, context.getString(R.string.meeting_receipt_warning_01) + "," + context.getString(R.string.meeting_receipt_warning_02));
        array.put(6, context.getString(R.string.meeting_receipt_warning_03) + "," + context.getString(R.string.meeting_receipt_warning_02));
    }

    public static boolean[] getSelectStatus(int remindType) {
        switch (remindType) {
            case -1:
                return new boolean[]{false, false, false};
            case 0:
                return new boolean[]{true, true, true};
            case 1:
                return new boolean[]{true, false, false};
            case 2:
                return new boolean[]{false, true, false};
            case 3:
                return new boolean[]{false, false, true};
            case 4:
                return new boolean[]{true, false, true};
            case 5:
                return new boolean[]{true, true, false};
            case 6:
                return new boolean[]{false, true, true};
        }
        // Any code outside -1 to 6 decodes as no options ticked, which getTypeInt turns back into
        // -1.
        return new boolean[]{false, false, false};
    }

    public static String getStrs(int remindType) {
        // A code outside -1 to 6 has no entry, and SparseArray.get then returns null.
        initArray();
        return array.get(remindType);
    }

    public static int getTypeInt(boolean[] selects) {
        // Only indices 0 to 2 are read, so the array needs at least three entries. Example:
        // {false, true, true} fails the first three checks and returns 6 at the fourth.
        boolean mail = selects[0];
        boolean msg = selects[1];
        boolean pepper = selects[2];
        if (mail && msg && pepper) {
            return 0;
        }
        if (mail && msg && !pepper) {
            return 5;
        }
        if (mail && !msg && pepper) {
            return 4;
        }
        if (!mail && msg && pepper) {
            return 6;
        }
        if (mail && !msg && !pepper) {
            return 1;
        }
        if (!mail && msg && !pepper) {
            return 2;
        }
        if (!mail && !msg && pepper) {
            return 3;
        }
        return -1;
    }
}
