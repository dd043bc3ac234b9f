/*
 * Response type whose data field is itself a list of CalContact, starting empty rather than null.
 */
package com.zallevan.virsical.protocol.result;

import java.util.ArrayList;
import java.util.List;

public class CalContactResult extends BaseResult {
    private List<CalContact> data = new ArrayList<>();

    public List<CalContact> getData() {
        return data;
    }

    public void setData(List<CalContact> data) {
        this.data = data;
    }
}
