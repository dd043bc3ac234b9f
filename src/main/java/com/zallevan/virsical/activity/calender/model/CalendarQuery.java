/*
 * Static gateway to schedule data. Local reads go straight to SystemCalendarManager, and the
 * next-event helpers pass the current time. updateCalRecs instead posts a search to the server
 * and, on a zero result, hands the returned records to the callback and then saves each one
 * locally. Results reach callers either as return values or through LoadCalRecCallback.
 */
package com.zallevan.virsical.activity.calender.model;

import com.zallevan.virsical.activity.setting.LanguageSetting;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.calender.SystemCalendarManager;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.server.ObjectToMap;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.server.ReverseRegisterNetworkHelper;
import com.zallevan.virsical.util.JSONUtils;
import com.zallevan.virsical.util.Util;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CalendarQuery {

    private static final int CALENDAR_READ_LENGTH = 100;

    /**
     * 获取本地日程
     */
    public static List<CalendarRecord> getCalRecordsByDay(LoadCalRecCallback callback,
                                                          Calendar startTime) {
        // A null day returns null before any lookup, and the callback is not called.
        if (startTime == null) {
            return null;
        }

        List<CalendarRecord> calendarRecords = SystemCalendarManager.getCalendar(startTime);

        // When a callback is given, it runs synchronously with the same list that is then
        // returned.
        if (callback != null) {
            callback.calRecLoaded(calendarRecords);
        }

        return calendarRecords;
    }

    /**
     * 从服务器读取日程并同步到本地日程表
     */
    public static void updateCalRecs(final LoadCalRecCallback loadCalRecCallback) {
        // Records come back only through this listener, since updateCalRecs returns nothing;
        // loadCalRecCallback must be non-null because success calls it without a check.
        RequestListener requestListener = new RequestListener<JSONObject>() {
            @Override
            public void success(final JSONObject t) {
                CalendarsResult cr = JSONUtils.fromJson(t.toString(), CalendarsResult.class);
                // Only result 0 is handled. Any other result is dropped without calling the
                // callback or showing a toast.
                if (cr.getResult() == 0) {
                    List<CalendarRecord> calendarReords = cr.getCalList();
                    // The callback sees the records before they are written to the local calendar.
                    loadCalRecCallback.calRecLoaded(calendarReords);
                    updateCalendarToLocal(calendarReords);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // An error only shows the server's message as a toast; the callback is not called.
                Util.sendToast(BaseApplication.getContext(),
                        errorMessage);
            }
        };
        QueryCalendar query = new QueryCalendar();
        // The search starts from the current moment and sends CALENDAR_READ_LENGTH (100) as its
        // length.
        query.setStartTime(Calendar.getInstance().getTimeInMillis());
        query.setLength(CALENDAR_READ_LENGTH);
        String url = ServerUrlType.PUBLIC.getUrl() + "/helper/calendarInfo/search";
        try {
            Map map = ObjectToMap.getMapObject(query);
            // The token and language are added to the map built from the query object before
            // posting.
            map.put("tokenSn", PrefName.getTokenId() + "");
            map.put("lang", LanguageSetting.getCurrLangStr());
            ReverseRegisterNetworkHelper req = new ReverseRegisterNetworkHelper();
            req.setRequestListener(requestListener);
            req.sendPostRequest(url, map, BaseApplication.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected static void updateCalendarToLocal(List<CalendarRecord> calendarReords) {
        for (CalendarRecord record : calendarReords) {
            // Each record is saved in list order with two empty strings as its extra arguments.
            SystemCalendarManager.saveCalendar(record, "", "");
        }
    }

    public static boolean inOneDay(Calendar calendar1, Calendar calendar2) {
        // Compares year, month and day-of-month, each read in its own Calendar's time zone; 23:59
        // on one day and 00:01 on the next give false.
        return (calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                && calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH)
                && calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH));
    }

    public static boolean isExistCal(long id) {
        return SystemCalendarManager.isExistCal(id);
    }

    public static CalendarRecord getNextTodayEvent() {
        return SystemCalendarManager.getTodayNextCalendar(Calendar.getInstance());
    }

    public static List<CalendarRecord> getNextToday3Event() {
        return SystemCalendarManager.getTodayNext3Calendar(Calendar.getInstance());
    }

    public static List<CalendarRecord> getTodayNextEvents() {
        return SystemCalendarManager.getTodayNextEvents(Calendar.getInstance());
    }

    public static CalendarRecord getCalendarById(long calId) {
        return SystemCalendarManager.getCalendarByCustomId(calId);
    }

    public static List<CalendarRecord> searchCalendars(String queryText) {
        return SystemCalendarManager.searchCalendars(queryText);
    }

    /**
     * 日程数据读取接口
     */
    public interface LoadCalRecCallback {
        /**
         * Called by getCalRecordsByDay before it returns, and by updateCalRecs only on a zero
         * server result.
         */
        void calRecLoaded(List<CalendarRecord> calendarRecords);
    }

    public static List<CalendarRecord> getTodayRecords(LoadCalRecCallback loadCalRecCallback) {
        return null;
    }
}
