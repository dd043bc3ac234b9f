/*
 * Supplies fixed lists of reminder choices as Alert objects: getAlertTimeNotAllDay gives nine and
 * getAlertTimeAllDay gives seven, in the order added. Each call builds a new ArrayList with new
 * Alert objects, so a caller may change what it gets without affecting later calls.
 */
package com.zallevan.virsical.activity.calender.model;

import com.zallevan.virsical.protocol.send.Alert;

import java.util.ArrayList;
import java.util.List;

public class AlertTimeData {

    public static List<Alert> getAlertTimeNotAllDay() {
        List<Alert> alertTimes = new ArrayList<>();
        // In both lists every entry starts with 0L, and only the first entry passes true as its
        // last argument.
        alertTimes.add(new Alert(0L, 0, 0, true));
        alertTimes.add(new Alert(0L, 5, 1, false));
        alertTimes.add(new Alert(0L, 15, 1, false));
        alertTimes.add(new Alert(0L, 30, 1, false));
        alertTimes.add(new Alert(0L, 1, 2, false));
        alertTimes.add(new Alert(0L, 2, 2, false));
        alertTimes.add(new Alert(0L, 1, 3, false));
        alertTimes.add(new Alert(0L, 2, 3, false));
        alertTimes.add(new Alert(0L, 1, 4, false));
        return alertTimes;
    }

    public static List<Alert> getAlertTimeAllDay() {
        List<Alert> alertTimes = new ArrayList<>();
        alertTimes.add(new Alert(0L, 0, 0, true));
        alertTimes.add(new Alert(0L, 0, 3, false));
        alertTimes.add(new Alert(0L, 1, 3, false));
        alertTimes.add(new Alert(0L, 2, 3, false));
        alertTimes.add(new Alert(0L, 1, 4, false));
        alertTimes.add(new Alert(0L, 1, 5, false));
        alertTimes.add(new Alert(0L, 1, 6, false));
        return alertTimes;
    }
}
